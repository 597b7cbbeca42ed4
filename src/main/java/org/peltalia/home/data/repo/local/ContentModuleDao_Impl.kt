/*
 * Stores and loads content modules and their attached audio, text and widget headline records in
 * four SQLite tables through Room. On the write side, each entity is turned into positional
 * bindings on a prepared INSERT OR REPLACE statement. Nested Rec, Rating and TextRec objects are
 * flattened into their own columns, and a whole group of columns is bound NULL when the nested
 * object is absent. On the read side, each query looks up column indices once and then rebuilds
 * entities row by row, treating a nested object as absent only when every one of its columns is
 * NULL. Each write method opens its own transaction. The composite methods nest those calls inside
 * an outer transaction, so a failure in any step rolls back the whole batch. Statements are
 * borrowed from shared or pooled holders and handed back in finally blocks, except the observable
 * query, which keeps its statement until its Callable is finalized.
 */
package org.peltalia.home.data.repo.local

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RoomSQLiteQuery.acquire
import androidx.room.SharedSQLiteStatement
import androidx.room.util.CursorUtil.getColumnIndexOrThrow
import androidx.room.util.DBUtil.query
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.Date
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow
import org.peltalia.home.data.model.ContentModule
import org.peltalia.home.data.model.ModuleDisplayType
import org.peltalia.home.data.model.ModuleItemType
import org.peltalia.listening.data.model.CardType
import org.peltalia.listening.data.model.Converters
import org.peltalia.listening.data.model.ModuleAudioRec
import org.peltalia.listening.data.model.Rating
import org.peltalia.listening.data.model.Rec
import org.peltalia.reading.data.model.HeadlineWidgetTextRec
import org.peltalia.reading.data.model.ModuleTextRec
import org.peltalia.reading.data.model.RenderType
import org.peltalia.reading.data.model.TextRec

/**
 * Implements ContentModuleDao against the RoomDatabase passed in. Every field is assigned exactly
 * once in init, so the adapters and shared statements are built eagerly and live as long as this
 * object. All transactions here run on that single database instance. That is what lets
 * insertAndReplaceExistingWidgetHeadlineRecs, insertFullModules and deleteFullModules call the
 * single-table methods inside one outer transaction and have them commit or roll back together.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION")
public class ContentModuleDao_Impl(
  __db: RoomDatabase,
) : ContentModuleDao {
  /**
   * Database behind every statement, query and transaction in this class; the four insertion
   * adapters and four shared delete statements are constructed against this same instance.
   */
  private val __db: RoomDatabase

  /**
   * Writes ContentModule rows into content_module_table. Because the SQL uses INSERT OR REPLACE, a
   * row that collides on a unique or primary key is replaced by the new one instead of raising a
   * constraint error.
   */
  private val __insertionAdapterOfContentModule: EntityInsertionAdapter<ContentModule>

  /**
   * Writes ModuleAudioRec rows into content_module_audio_rec_table. The nested Rec and its Rating
   * are flattened into 60 positional columns.
   */
  private val __insertionAdapterOfModuleAudioRec: EntityInsertionAdapter<ModuleAudioRec>

  /**
   * Writes ModuleTextRec rows into content_module_text_rec_table. The nested TextRec is flattened
   * into the columns after the module ids and the id.
   */
  private val __insertionAdapterOfModuleTextRec: EntityInsertionAdapter<ModuleTextRec>

  /**
   * Writes HeadlineWidgetTextRec rows. This table has no moduleId or moduleListId column, so its
   * rows belong to no module list and can only be cleared all at once.
   */
  private val __insertionAdapterOfHeadlineWidgetTextRec: EntityInsertionAdapter<HeadlineWidgetTextRec>

  /**
   * Reusable DELETE on content_module_table limited to one moduleListId. Each use must pair
   * acquire with release, which deleteModules does in a finally block.
   */
  private val __preparedStmtOfDeleteModules: SharedSQLiteStatement

  /**
   * Reusable DELETE on content_module_audio_rec_table limited to one moduleListId, paired with
   * acquire and release in deleteAllAudio.
   */
  private val __preparedStmtOfDeleteAllAudio_1: SharedSQLiteStatement

  /**
   * Reusable DELETE on content_module_text_rec_table limited to one moduleListId, paired with
   * acquire and release in deleteAllText.
   */
  private val __preparedStmtOfDeleteAllText_1: SharedSQLiteStatement

  /**
   * DELETE with no WHERE clause and no placeholder. It empties the widget headline table, so
   * nothing is bound before it runs.
   */
  private val __preparedStmtOfDeleteAllWidgetHeadlineRecs: SharedSQLiteStatement
  /**
   * Each adapter and shared statement is built from the constructor parameter __db, which is the
   * same object stored in the field, so the order of these assignments does not matter.
   */
  init {
    this.__db = __db
    // createQuery supplies the SQL and bind is called once per entity to fill all 32 placeholders
    // by position. The order of names in the column list fixes the placeholder numbers. Adding,
    // removing or moving a column therefore means renumbering every bind call that follows it, and
    // the cursor reads in contentModulesAsFlow must still find the same column names.
    this.__insertionAdapterOfContentModule = object : EntityInsertionAdapter<ContentModule>(__db) {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `content_module_table` (`id`,`moduleListId`,`type`,`title`,`moduleItemType`,`displayType`,`ratingUrl`,`backgroundColor`,`moreLink`,`moreText`,`salutation`,`primaryText`,`secondaryText`,`images`,`donateButtonText`,`donateButtonLink`,`changeStationButtonText`,`changeStationLink`,`browseLink`,`browseText`,`headerButtonText`,`listeningRelation`,`mediaId`,`origin`,`rating`,`elapsed`,`duration`,`affiliations`,`channel`,`timestamp`,`cohort`,`playlist`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Fills positions 1 to 22 from ContentModule's own fields and positions 23 to 32 from its
      // Rating. Every position is set on every call, either to a value or to NULL. As a result,
      // nothing bound for an earlier entity can remain when the adapter reuses the statement for
      // the next one in a batch.
      protected override fun bind(statement: SupportSQLiteStatement, `value`: ContentModule) {
        // Each nullable String field maps to bindNull or bindString. The same two-branch pattern
        // repeats for every text column below, so a null Kotlin value always becomes SQL NULL,
        // never an empty string.
        if (value.id == null) {
          statement.bindNull(1)
        } else {
          statement.bindString(1, value.id)
        }
        // moduleListId is the key that deleteModules and contentModulesAsFlow filter on. A row
        // stored with NULL here is never matched by either of them, because `moduleListId = ?` is
        // never true for NULL.
        if (value.moduleListId == null) {
          statement.bindNull(2)
        } else {
          statement.bindString(2, value.moduleListId)
        }
        if (value.type == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, value.type)
        }
        if (value.title == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, value.title)
        }
        // moduleItemType is stored as the String returned by Converters.fromModuleItemType, and
        // NULL when that returns null. On read the text goes back through
        // Converters.toModuleItemType, so the two converters must agree on the text form.
        val _tmp: String? = Converters.fromModuleItemType(value.moduleItemType)
        if (_tmp == null) {
          statement.bindNull(5)
        } else {
          statement.bindString(5, _tmp)
        }
        // displayType uses the same scheme: it is written with Converters.fromModuleDisplayType
        // and parsed back with Converters.toModuleDisplayType.
        val _tmp_1: String? = Converters.fromModuleDisplayType(value.displayType)
        if (_tmp_1 == null) {
          statement.bindNull(6)
        } else {
          statement.bindString(6, _tmp_1)
        }
        if (value.ratingUrl == null) {
          statement.bindNull(7)
        } else {
          statement.bindString(7, value.ratingUrl)
        }
        if (value.backgroundColor == null) {
          statement.bindNull(8)
        } else {
          statement.bindString(8, value.backgroundColor)
        }
        if (value.moreLink == null) {
          statement.bindNull(9)
        } else {
          statement.bindString(9, value.moreLink)
        }
        if (value.moreText == null) {
          statement.bindNull(10)
        } else {
          statement.bindString(10, value.moreText)
        }
        if (value.salutation == null) {
          statement.bindNull(11)
        } else {
          statement.bindString(11, value.salutation)
        }
        if (value.primaryText == null) {
          statement.bindNull(12)
        } else {
          statement.bindString(12, value.primaryText)
        }
        if (value.secondaryText == null) {
          statement.bindNull(13)
        } else {
          statement.bindString(13, value.secondaryText)
        }
        // The images list is stored as the single String produced by Converters.toString, and as
        // NULL when that returns null. The read path hands the column text to
        // Converters.toListOfString.
        val _tmp_2: String? = Converters.toString(value.images)
        if (_tmp_2 == null) {
          statement.bindNull(14)
        } else {
          statement.bindString(14, _tmp_2)
        }
        if (value.donateButtonText == null) {
          statement.bindNull(15)
        } else {
          statement.bindString(15, value.donateButtonText)
        }
        if (value.donateButtonLink == null) {
          statement.bindNull(16)
        } else {
          statement.bindString(16, value.donateButtonLink)
        }
        if (value.changeStationButtonText == null) {
          statement.bindNull(17)
        } else {
          statement.bindString(17, value.changeStationButtonText)
        }
        if (value.changeStationLink == null) {
          statement.bindNull(18)
        } else {
          statement.bindString(18, value.changeStationLink)
        }
        if (value.browseLink == null) {
          statement.bindNull(19)
        } else {
          statement.bindString(19, value.browseLink)
        }
        if (value.browseText == null) {
          statement.bindNull(20)
        } else {
          statement.bindString(20, value.browseText)
        }
        if (value.headerButtonText == null) {
          statement.bindNull(21)
        } else {
          statement.bindString(21, value.headerButtonText)
        }
        if (value.listeningRelation == null) {
          statement.bindNull(22)
        } else {
          statement.bindString(22, value.listeningRelation)
        }
        // Rating occupies the unprefixed columns mediaId through playlist at positions 23 to 32.
        // contentModulesAsFlow looks these up by the same bare names. Any rename here has to be
        // matched there.
        val _tmprating: Rating? = value.rating
        if (_tmprating != null) {
          if (_tmprating.mediaId == null) {
            statement.bindNull(23)
          } else {
            statement.bindString(23, _tmprating.mediaId)
          }
          if (_tmprating.origin == null) {
            statement.bindNull(24)
          } else {
            statement.bindString(24, _tmprating.origin)
          }
          if (_tmprating.rating == null) {
            statement.bindNull(25)
          } else {
            statement.bindString(25, _tmprating.rating)
          }
          // elapsed and duration are bound with bindLong and no null branch, so they are non-null
          // numbers on Rating. A value such as 95 is widened to 95L before binding.
          statement.bindLong(26, _tmprating.elapsed.toLong())
          statement.bindLong(27, _tmprating.duration.toLong())
          // affiliations is serialised into one column by Converters.toString, the same way images
          // is. It is read back with Converters.toListOfString.
          val _tmp_3: String? = Converters.toString(_tmprating.affiliations)
          if (_tmp_3 == null) {
            statement.bindNull(28)
          } else {
            statement.bindString(28, _tmp_3)
          }
          if (_tmprating.channel == null) {
            statement.bindNull(29)
          } else {
            statement.bindString(29, _tmprating.channel)
          }
          if (_tmprating.timestamp == null) {
            statement.bindNull(30)
          } else {
            statement.bindString(30, _tmprating.timestamp)
          }
          if (_tmprating.cohort == null) {
            statement.bindNull(31)
          } else {
            statement.bindString(31, _tmprating.cohort)
          }
          if (_tmprating.playlist == null) {
            statement.bindNull(32)
          } else {
            statement.bindString(32, _tmprating.playlist)
          }
        } else {
          // Without a Rating, all ten rating positions are bound NULL. That all-NULL state is
          // exactly what the reader checks for when deciding the Rating is absent.
          statement.bindNull(23)
          statement.bindNull(24)
          statement.bindNull(25)
          statement.bindNull(26)
          statement.bindNull(27)
          statement.bindNull(28)
          statement.bindNull(29)
          statement.bindNull(30)
          statement.bindNull(31)
          statement.bindNull(32)
        }
      }
    }
    // INSERT OR REPLACE over 60 columns: moduleId, moduleListId and id, then Rec's fields, then
    // the ten rating_ prefixed Rating columns. nullif(?, 0) writes NULL instead of an id of 0.
    // When id is the table's INTEGER PRIMARY KEY, SQLite then assigns a new row id, so an entity
    // built with id 0 is added as a new row. A non-zero id replaces the row that already has that
    // key.
    this.__insertionAdapterOfModuleAudioRec = object : EntityInsertionAdapter<ModuleAudioRec>(__db) {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `content_module_audio_rec_table` (`moduleId`,`moduleListId`,`id`,`type`,`uid`,`inFlow`,`title`,`skippable`,`rationale`,`buttonText`,`slug`,`provider`,`description`,`duration`,`date`,`program`,`upLinkUrl`,`audioType`,`bestAudioUrl`,`recommendationsUrl`,`hlsUrl`,`providerLink`,`preferredShareLink`,`storyImageUrl`,`lockscreenImageUrl`,`featureCardImageUrl`,`logoUrl`,`glyphUrl`,`actionUrl`,`sponsorshipImageUrl`,`sponsorshipRelatedUrl`,`sponsorshipClickUrl`,`sponsorshipRelatedImpAudioUrls`,`sponsorshipRelatedImpPhoneUrls`,`webUrl`,`webButtonText`,`programMetaLink`,`pollingInterval`,`bingeAggId`,`stationImageUrl`,`storyImageProducer`,`storyImageProvider`,`label`,`readTranscriptUrl`,`readTranscriptButtonText`,`donationUrl`,`donationText`,`listeningContext`,`stationSquareLogoUrl`,`listeningRelation`,`rating_mediaId`,`rating_origin`,`rating_rating`,`rating_elapsed`,`rating_duration`,`rating_affiliations`,`rating_channel`,`rating_timestamp`,`rating_cohort`,`rating_playlist`) VALUES (?,?,nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Binds moduleId, moduleListId and id unconditionally, then either all of Rec's fields or
      // NULL for positions 4 to 60 when rec is null. For example, a ModuleAudioRec with id 0 and a
      // null rec stores only the two module ids, and the id is then chosen by SQLite as described
      // for the SQL.
      protected override fun bind(statement: SupportSQLiteStatement, `value`: ModuleAudioRec) {
        // moduleId is the key moduleAudioRecsForModule filters on. A NULL here means the row can
        // never be returned by that query.
        if (value.moduleId == null) {
          statement.bindNull(1)
        } else {
          statement.bindString(1, value.moduleId)
        }
        // moduleListId is what deleteAllAudio matches. A row with NULL here survives
        // deleteAllAudio and deleteFullModules.
        if (value.moduleListId == null) {
          statement.bindNull(2)
        } else {
          statement.bindString(2, value.moduleListId)
        }
        // id is a non-null Long and is bound as-is. Turning 0 into NULL happens in the SQL through
        // nullif, not in this bind call.
        statement.bindLong(3, value.id)
        val _tmprec: Rec? = value.rec
        if (_tmprec != null) {
          // Rec.type is turned into text by Converters.toString and read back through
          // Converters.toCardType, so those two must agree on each CardType's text.
          val _tmp: String? = Converters.toString(_tmprec.type)
          if (_tmp == null) {
            statement.bindNull(4)
          } else {
            statement.bindString(4, _tmp)
          }
          // uid is the lookup key for moduleAudioRec. A row whose uid is NULL cannot be found by
          // that method.
          if (_tmprec.uid == null) {
            statement.bindNull(5)
          } else {
            statement.bindString(5, _tmprec.uid)
          }
          // Booleans are stored as integers: true binds 1 and false binds 0. The readers treat any
          // non-zero value as true, so a value of 2 written by other code would also read as true.
          val _tmp_1: Int = if (_tmprec.inFlow) 1 else 0
          statement.bindLong(6, _tmp_1.toLong())
          if (_tmprec.title == null) {
            statement.bindNull(7)
          } else {
            statement.bindString(7, _tmprec.title)
          }
          val _tmp_2: Int = if (_tmprec.skippable) 1 else 0
          statement.bindLong(8, _tmp_2.toLong())
          if (_tmprec.rationale == null) {
            statement.bindNull(9)
          } else {
            statement.bindString(9, _tmprec.rationale)
          }
          if (_tmprec.buttonText == null) {
            statement.bindNull(10)
          } else {
            statement.bindString(10, _tmprec.buttonText)
          }
          if (_tmprec.slug == null) {
            statement.bindNull(11)
          } else {
            statement.bindString(11, _tmprec.slug)
          }
          if (_tmprec.provider == null) {
            statement.bindNull(12)
          } else {
            statement.bindString(12, _tmprec.provider)
          }
          if (_tmprec.description == null) {
            statement.bindNull(13)
          } else {
            statement.bindString(13, _tmprec.description)
          }
          // duration is a nullable number. null binds NULL; otherwise a value such as 1800 is
          // widened and bound as 1800L. The read keeps the NULL instead of substituting 0.
          if (_tmprec.duration == null) {
            statement.bindNull(14)
          } else {
            statement.bindLong(14, _tmprec.duration.toLong())
          }
          // date becomes a Long through Converters.dateToTimestamp and is bound NULL when that
          // returns null. The readers restore it with Converters.fromTimestamp.
          val _tmp_3: Long? = Converters.dateToTimestamp(_tmprec.date)
          if (_tmp_3 == null) {
            statement.bindNull(15)
          } else {
            statement.bindLong(15, _tmp_3)
          }
          if (_tmprec.program == null) {
            statement.bindNull(16)
          } else {
            statement.bindString(16, _tmprec.program)
          }
          if (_tmprec.upLinkUrl == null) {
            statement.bindNull(17)
          } else {
            statement.bindString(17, _tmprec.upLinkUrl)
          }
          if (_tmprec.audioType == null) {
            statement.bindNull(18)
          } else {
            statement.bindString(18, _tmprec.audioType)
          }
          if (_tmprec.bestAudioUrl == null) {
            statement.bindNull(19)
          } else {
            statement.bindString(19, _tmprec.bestAudioUrl)
          }
          if (_tmprec.recommendationsUrl == null) {
            statement.bindNull(20)
          } else {
            statement.bindString(20, _tmprec.recommendationsUrl)
          }
          if (_tmprec.hlsUrl == null) {
            statement.bindNull(21)
          } else {
            statement.bindString(21, _tmprec.hlsUrl)
          }
          if (_tmprec.providerLink == null) {
            statement.bindNull(22)
          } else {
            statement.bindString(22, _tmprec.providerLink)
          }
          if (_tmprec.preferredShareLink == null) {
            statement.bindNull(23)
          } else {
            statement.bindString(23, _tmprec.preferredShareLink)
          }
          if (_tmprec.storyImageUrl == null) {
            statement.bindNull(24)
          } else {
            statement.bindString(24, _tmprec.storyImageUrl)
          }
          if (_tmprec.lockscreenImageUrl == null) {
            statement.bindNull(25)
          } else {
            statement.bindString(25, _tmprec.lockscreenImageUrl)
          }
          if (_tmprec.featureCardImageUrl == null) {
            statement.bindNull(26)
          } else {
            statement.bindString(26, _tmprec.featureCardImageUrl)
          }
          if (_tmprec.logoUrl == null) {
            statement.bindNull(27)
          } else {
            statement.bindString(27, _tmprec.logoUrl)
          }
          if (_tmprec.glyphUrl == null) {
            statement.bindNull(28)
          } else {
            statement.bindString(28, _tmprec.glyphUrl)
          }
          if (_tmprec.actionUrl == null) {
            statement.bindNull(29)
          } else {
            statement.bindString(29, _tmprec.actionUrl)
          }
          if (_tmprec.sponsorshipImageUrl == null) {
            statement.bindNull(30)
          } else {
            statement.bindString(30, _tmprec.sponsorshipImageUrl)
          }
          if (_tmprec.sponsorshipRelatedUrl == null) {
            statement.bindNull(31)
          } else {
            statement.bindString(31, _tmprec.sponsorshipRelatedUrl)
          }
          if (_tmprec.sponsorshipClickUrl == null) {
            statement.bindNull(32)
          } else {
            statement.bindString(32, _tmprec.sponsorshipClickUrl)
          }
          // Each of the two sponsorship URL lists is serialised to one String by
          // Converters.toString and stored in its own column. They are read back separately
          // through Converters.toListOfString.
          val _tmp_4: String? = Converters.toString(_tmprec.sponsorshipRelatedImpAudioUrls)
          if (_tmp_4 == null) {
            statement.bindNull(33)
          } else {
            statement.bindString(33, _tmp_4)
          }
          val _tmp_5: String? = Converters.toString(_tmprec.sponsorshipRelatedImpPhoneUrls)
          if (_tmp_5 == null) {
            statement.bindNull(34)
          } else {
            statement.bindString(34, _tmp_5)
          }
          if (_tmprec.readStoryUrl == null) {
            statement.bindNull(35)
          } else {
            statement.bindString(35, _tmprec.readStoryUrl)
          }
          if (_tmprec.readStoryButtonText == null) {
            statement.bindNull(36)
          } else {
            statement.bindString(36, _tmprec.readStoryButtonText)
          }
          if (_tmprec.programMetaLink == null) {
            statement.bindNull(37)
          } else {
            statement.bindString(37, _tmprec.programMetaLink)
          }
          // pollingInterval follows the same nullable-number rule as duration: NULL stays NULL,
          // and any other value is widened to a long.
          if (_tmprec.pollingInterval == null) {
            statement.bindNull(38)
          } else {
            statement.bindLong(38, _tmprec.pollingInterval.toLong())
          }
          if (_tmprec.bingeAggId == null) {
            statement.bindNull(39)
          } else {
            statement.bindString(39, _tmprec.bingeAggId)
          }
          if (_tmprec.stationImageUrl == null) {
            statement.bindNull(40)
          } else {
            statement.bindString(40, _tmprec.stationImageUrl)
          }
          if (_tmprec.storyImageProducer == null) {
            statement.bindNull(41)
          } else {
            statement.bindString(41, _tmprec.storyImageProducer)
          }
          if (_tmprec.storyImageProvider == null) {
            statement.bindNull(42)
          } else {
            statement.bindString(42, _tmprec.storyImageProvider)
          }
          if (_tmprec.label == null) {
            statement.bindNull(43)
          } else {
            statement.bindString(43, _tmprec.label)
          }
          if (_tmprec.readTranscriptUrl == null) {
            statement.bindNull(44)
          } else {
            statement.bindString(44, _tmprec.readTranscriptUrl)
          }
          if (_tmprec.readTranscriptButtonText == null) {
            statement.bindNull(45)
          } else {
            statement.bindString(45, _tmprec.readTranscriptButtonText)
          }
          if (_tmprec.donationUrl == null) {
            statement.bindNull(46)
          } else {
            statement.bindString(46, _tmprec.donationUrl)
          }
          if (_tmprec.donationText == null) {
            statement.bindNull(47)
          } else {
            statement.bindString(47, _tmprec.donationText)
          }
          if (_tmprec.listeningContext == null) {
            statement.bindNull(48)
          } else {
            statement.bindString(48, _tmprec.listeningContext)
          }
          if (_tmprec.stationSquareLogoUrl == null) {
            statement.bindNull(49)
          } else {
            statement.bindString(49, _tmprec.stationSquareLogoUrl)
          }
          if (_tmprec.listeningRelation == null) {
            statement.bindNull(50)
          } else {
            statement.bindString(50, _tmprec.listeningRelation)
          }
          // The nested Rating fills positions 51 to 60, the rating_ prefixed columns. The prefix
          // keeps its duration apart from Rec's own duration column, which is stored unprefixed at
          // position 14.
          val _tmprating: Rating? = _tmprec.rating
          if (_tmprating != null) {
            if (_tmprating.mediaId == null) {
              statement.bindNull(51)
            } else {
              statement.bindString(51, _tmprating.mediaId)
            }
            if (_tmprating.origin == null) {
              statement.bindNull(52)
            } else {
              statement.bindString(52, _tmprating.origin)
            }
            if (_tmprating.rating == null) {
              statement.bindNull(53)
            } else {
              statement.bindString(53, _tmprating.rating)
            }
            // Rating's elapsed and duration are non-null here too, so they are always written as
            // numbers whenever a Rating exists.
            statement.bindLong(54, _tmprating.elapsed.toLong())
            statement.bindLong(55, _tmprating.duration.toLong())
            val _tmp_6: String? = Converters.toString(_tmprating.affiliations)
            if (_tmp_6 == null) {
              statement.bindNull(56)
            } else {
              statement.bindString(56, _tmp_6)
            }
            if (_tmprating.channel == null) {
              statement.bindNull(57)
            } else {
              statement.bindString(57, _tmprating.channel)
            }
            if (_tmprating.timestamp == null) {
              statement.bindNull(58)
            } else {
              statement.bindString(58, _tmprating.timestamp)
            }
            if (_tmprating.cohort == null) {
              statement.bindNull(59)
            } else {
              statement.bindString(59, _tmprating.cohort)
            }
            if (_tmprating.playlist == null) {
              statement.bindNull(60)
            } else {
              statement.bindString(60, _tmprating.playlist)
            }
          } else {
            // No Rating: positions 51 to 60 are NULL, which the readers turn back into a null
            // Rating before checking whether Rec requires it.
            statement.bindNull(51)
            statement.bindNull(52)
            statement.bindNull(53)
            statement.bindNull(54)
            statement.bindNull(55)
            statement.bindNull(56)
            statement.bindNull(57)
            statement.bindNull(58)
            statement.bindNull(59)
            statement.bindNull(60)
          }
        } else {
          // With no Rec, every position from 4 to 60 is NULL, including Rating's, leaving only
          // moduleId, moduleListId and id filled. All 57 of these columns must be NULL for the
          // readers to treat Rec as absent.
          statement.bindNull(4)
          statement.bindNull(5)
          statement.bindNull(6)
          statement.bindNull(7)
          statement.bindNull(8)
          statement.bindNull(9)
          statement.bindNull(10)
          statement.bindNull(11)
          statement.bindNull(12)
          statement.bindNull(13)
          statement.bindNull(14)
          statement.bindNull(15)
          statement.bindNull(16)
          statement.bindNull(17)
          statement.bindNull(18)
          statement.bindNull(19)
          statement.bindNull(20)
          statement.bindNull(21)
          statement.bindNull(22)
          statement.bindNull(23)
          statement.bindNull(24)
          statement.bindNull(25)
          statement.bindNull(26)
          statement.bindNull(27)
          statement.bindNull(28)
          statement.bindNull(29)
          statement.bindNull(30)
          statement.bindNull(31)
          statement.bindNull(32)
          statement.bindNull(33)
          statement.bindNull(34)
          statement.bindNull(35)
          statement.bindNull(36)
          statement.bindNull(37)
          statement.bindNull(38)
          statement.bindNull(39)
          statement.bindNull(40)
          statement.bindNull(41)
          statement.bindNull(42)
          statement.bindNull(43)
          statement.bindNull(44)
          statement.bindNull(45)
          statement.bindNull(46)
          statement.bindNull(47)
          statement.bindNull(48)
          statement.bindNull(49)
          statement.bindNull(50)
          statement.bindNull(51)
          statement.bindNull(52)
          statement.bindNull(53)
          statement.bindNull(54)
          statement.bindNull(55)
          statement.bindNull(56)
          statement.bindNull(57)
          statement.bindNull(58)
          statement.bindNull(59)
          statement.bindNull(60)
        }
      }
    }
    // Writes the 16 columns of content_module_text_rec_table: the two module ids, the id (with the
    // same nullif(?, 0) handling as the audio table), and the thirteen TextRec fields.
    this.__insertionAdapterOfModuleTextRec = object : EntityInsertionAdapter<ModuleTextRec>(__db) {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `content_module_text_rec_table` (`moduleId`,`moduleListId`,`id`,`uid`,`title`,`image`,`url`,`hasAudio`,`slug`,`badge`,`label`,`description`,`renderType`,`date`,`provider`,`wideImage`) VALUES (?,?,nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Positions 1 to 3 are always bound. Positions 4 to 16 come from textRec, or are all NULL
      // when textRec is null.
      protected override fun bind(statement: SupportSQLiteStatement, `value`: ModuleTextRec) {
        // moduleId is the filter used by moduleTextRecsForModule, and moduleListId is the one used
        // by deleteAllText. A NULL in either puts the row out of reach of the matching method.
        if (value.moduleId == null) {
          statement.bindNull(1)
        } else {
          statement.bindString(1, value.moduleId)
        }
        if (value.moduleListId == null) {
          statement.bindNull(2)
        } else {
          statement.bindString(2, value.moduleListId)
        }
        statement.bindLong(3, value.id)
        val _tmptextRec: TextRec? = value.textRec
        if (_tmptextRec != null) {
          if (_tmptextRec.uid == null) {
            statement.bindNull(4)
          } else {
            statement.bindString(4, _tmptextRec.uid)
          }
          if (_tmptextRec.title == null) {
            statement.bindNull(5)
          } else {
            statement.bindString(5, _tmptextRec.title)
          }
          if (_tmptextRec.image == null) {
            statement.bindNull(6)
          } else {
            statement.bindString(6, _tmptextRec.image)
          }
          if (_tmptextRec.url == null) {
            statement.bindNull(7)
          } else {
            statement.bindString(7, _tmptextRec.url)
          }
          // hasAudio is stored as 1 for true and 0 for false. moduleTextRecsForModule reads it
          // back as true for any non-zero value.
          val _tmp: Int = if (_tmptextRec.hasAudio) 1 else 0
          statement.bindLong(8, _tmp.toLong())
          if (_tmptextRec.slug == null) {
            statement.bindNull(9)
          } else {
            statement.bindString(9, _tmptextRec.slug)
          }
          if (_tmptextRec.badge == null) {
            statement.bindNull(10)
          } else {
            statement.bindString(10, _tmptextRec.badge)
          }
          if (_tmptextRec.label == null) {
            statement.bindNull(11)
          } else {
            statement.bindString(11, _tmptextRec.label)
          }
          if (_tmptextRec.description == null) {
            statement.bindNull(12)
          } else {
            statement.bindString(12, _tmptextRec.description)
          }
          // renderType is stored as the text from Converters.fromRenderType, or NULL when that
          // returns null, and parsed back with Converters.toRenderType.
          val _tmp_1: String? = Converters.fromRenderType(_tmptextRec.renderType)
          if (_tmp_1 == null) {
            statement.bindNull(13)
          } else {
            statement.bindString(13, _tmp_1)
          }
          // date is stored as the Long from Converters.dateToTimestamp and restored through
          // Converters.fromTimestamp.
          val _tmp_2: Long? = Converters.dateToTimestamp(_tmptextRec.date)
          if (_tmp_2 == null) {
            statement.bindNull(14)
          } else {
            statement.bindLong(14, _tmp_2)
          }
          if (_tmptextRec.provider == null) {
            statement.bindNull(15)
          } else {
            statement.bindString(15, _tmptextRec.provider)
          }
          if (_tmptextRec.wideImage == null) {
            statement.bindNull(16)
          } else {
            statement.bindString(16, _tmptextRec.wideImage)
          }
        } else {
          // A null textRec leaves all thirteen TextRec columns NULL, which is the pattern the
          // readers use to detect a missing TextRec.
          statement.bindNull(4)
          statement.bindNull(5)
          statement.bindNull(6)
          statement.bindNull(7)
          statement.bindNull(8)
          statement.bindNull(9)
          statement.bindNull(10)
          statement.bindNull(11)
          statement.bindNull(12)
          statement.bindNull(13)
          statement.bindNull(14)
          statement.bindNull(15)
          statement.bindNull(16)
        }
      }
    }
    // Fourteen columns: id with nullif(?, 0) handling, then the same thirteen TextRec fields as
    // the module text table. There are no module keys, so these rows are not tied to any module
    // list.
    this.__insertionAdapterOfHeadlineWidgetTextRec = object :
        EntityInsertionAdapter<HeadlineWidgetTextRec>(__db) {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `content_widget_headline_rec_table` (`id`,`uid`,`title`,`image`,`url`,`hasAudio`,`slug`,`badge`,`label`,`description`,`renderType`,`date`,`provider`,`wideImage`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Uses the same field-to-column mapping as the module text adapter, shifted down by two
      // because there is no moduleId or moduleListId. For example, uid is position 2 here and
      // position 4 there, and wideImage is 14 here and 16 there.
      protected override fun bind(statement: SupportSQLiteStatement,
          `value`: HeadlineWidgetTextRec) {
        statement.bindLong(1, value.id)
        val _tmptextRec: TextRec? = value.textRec
        if (_tmptextRec != null) {
          if (_tmptextRec.uid == null) {
            statement.bindNull(2)
          } else {
            statement.bindString(2, _tmptextRec.uid)
          }
          if (_tmptextRec.title == null) {
            statement.bindNull(3)
          } else {
            statement.bindString(3, _tmptextRec.title)
          }
          if (_tmptextRec.image == null) {
            statement.bindNull(4)
          } else {
            statement.bindString(4, _tmptextRec.image)
          }
          if (_tmptextRec.url == null) {
            statement.bindNull(5)
          } else {
            statement.bindString(5, _tmptextRec.url)
          }
          // hasAudio becomes 1 or 0, as in the module text adapter.
          val _tmp: Int = if (_tmptextRec.hasAudio) 1 else 0
          statement.bindLong(6, _tmp.toLong())
          if (_tmptextRec.slug == null) {
            statement.bindNull(7)
          } else {
            statement.bindString(7, _tmptextRec.slug)
          }
          if (_tmptextRec.badge == null) {
            statement.bindNull(8)
          } else {
            statement.bindString(8, _tmptextRec.badge)
          }
          if (_tmptextRec.label == null) {
            statement.bindNull(9)
          } else {
            statement.bindString(9, _tmptextRec.label)
          }
          if (_tmptextRec.description == null) {
            statement.bindNull(10)
          } else {
            statement.bindString(10, _tmptextRec.description)
          }
          val _tmp_1: String? = Converters.fromRenderType(_tmptextRec.renderType)
          if (_tmp_1 == null) {
            statement.bindNull(11)
          } else {
            statement.bindString(11, _tmp_1)
          }
          val _tmp_2: Long? = Converters.dateToTimestamp(_tmptextRec.date)
          if (_tmp_2 == null) {
            statement.bindNull(12)
          } else {
            statement.bindLong(12, _tmp_2)
          }
          if (_tmptextRec.provider == null) {
            statement.bindNull(13)
          } else {
            statement.bindString(13, _tmptextRec.provider)
          }
          if (_tmptextRec.wideImage == null) {
            statement.bindNull(14)
          } else {
            statement.bindString(14, _tmptextRec.wideImage)
          }
        } else {
          // A null textRec leaves only id bound. widgetHeadlineRecs reads such a row back as a
          // HeadlineWidgetTextRec whose textRec is null.
          statement.bindNull(2)
          statement.bindNull(3)
          statement.bindNull(4)
          statement.bindNull(5)
          statement.bindNull(6)
          statement.bindNull(7)
          statement.bindNull(8)
          statement.bindNull(9)
          statement.bindNull(10)
          statement.bindNull(11)
          statement.bindNull(12)
          statement.bindNull(13)
          statement.bindNull(14)
        }
      }
    }
    // DELETE used by deleteModules. Its single placeholder takes the moduleListId, and the
    // compiled statement is shared between calls.
    this.__preparedStmtOfDeleteModules = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String =
          "delete from content_module_table where moduleListId = ?"
    }
    this.__preparedStmtOfDeleteAllAudio_1 = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String =
          "delete from content_module_audio_rec_table where moduleListId = ?"
    }
    this.__preparedStmtOfDeleteAllText_1 = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String =
          "delete from content_module_text_rec_table where moduleListId = ?"
    }
    // Clears the whole widget headline table, whatever it contains. It is used alone by
    // deleteAllWidgetHeadlineRecs and as the first step of
    // insertAndReplaceExistingWidgetHeadlineRecs.
    this.__preparedStmtOfDeleteAllWidgetHeadlineRecs = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String =
          "delete from content_widget_headline_rec_table"
    }
  }

  /**
   * Writes one ContentModule in its own transaction. The adapter borrows its shared statement,
   * calls bind and executes the insert. If anything throws, setTransactionSuccessful is skipped
   * and endTransaction rolls the write back.
   */
  public override fun insert(module: ContentModule) {
    // Throws when called from a coroutine context inherited from a suspending Room transaction, a
    // context in which Room rejects this blocking access.
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfContentModule.insert(module)
      // Marking success must come before endTransaction. When this method is called inside an
      // outer transaction, this only marks the nested level, and the actual commit waits for the
      // outermost endTransaction.
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Same single-row transaction pattern, applied to content_module_audio_rec_table. A rec whose
   * rating is null still produces a row, with the ten rating_ columns NULL.
   */
  public override fun insert(audioRec: ModuleAudioRec) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      // insert acquires the adapter's shared statement, binds all 60 positions, executes it and
      // releases the statement.
      __insertionAdapterOfModuleAudioRec.insert(audioRec)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Same single-row transaction pattern for content_module_text_rec_table.
   */
  public override fun insert(textRec: ModuleTextRec) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfModuleTextRec.insert(textRec)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Inserts the whole list in one transaction, so either every headline is written or, if any
   * insert throws, none are. An empty list commits a transaction that writes nothing.
   */
  public override fun insertWidgetHeadlineRecs(headlines: List<HeadlineWidgetTextRec>) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      // The list overload binds and executes the shared statement once per element, in list order.
      // Two headlines with the same non-zero id therefore leave only the later one, because of
      // INSERT OR REPLACE.
      __insertionAdapterOfHeadlineWidgetTextRec.insert(headlines)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Deletes every headline and inserts the new list inside one outer transaction. The two inner
   * calls open nested transactions. The Android SQLite layer commits only when the outermost
   * transaction ends successfully, and it rolls back everything if any nested level ended without
   * success. So a failed insert never leaves the table committed in its emptied state.
   */
  public override fun insertAndReplaceExistingWidgetHeadlineRecs(headlines: List<HeadlineWidgetTextRec>) {
    // There is no assertNotSuspendingTransaction call here. Both inner calls run that check
    // themselves, after this outer transaction has already begun.
    __db.beginTransaction()
    try {
      // The delete has to run first. If the order were reversed, the freshly inserted headlines
      // would be erased as well.
      deleteAllWidgetHeadlineRecs()
      insertWidgetHeadlineRecs(headlines)
      // This runs only if both inner calls returned normally. An exception from either jumps
      // straight to the finally without it.
      __db.setTransactionSuccessful()
    } finally {
      // If no caller had a transaction open, this is the outermost endTransaction, so the commit
      // or rollback of both steps happens here.
      __db.endTransaction()
    }
  }

  /**
   * Wraps the inherited ContentModuleDao implementation of insertFullModules in one transaction.
   * Whatever database work that implementation does commits together or, if it throws, is rolled
   * back as a unit.
   */
  public override fun insertFullModules(modules: List<ContentModule>) {
    __db.beginTransaction()
    try {
      // super calls the interface's own body of this method. This override adds only the
      // surrounding transaction.
      super.insertFullModules(modules)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Removes every content_module_table row with the given moduleListId. A null id is bound as
   * NULL, and since `moduleListId = NULL` is never true in SQL, that call deletes nothing. The
   * number of deleted rows from executeUpdateDelete is not returned.
   */
  public override fun deleteModules(moduleListId: String?) {
    __db.assertNotSuspendingTransaction()
    // acquire hands out the shared compiled statement, or a fresh one if another caller currently
    // holds it. The outer finally passes it back through release even when the delete or the
    // transaction fails.
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteModules.acquire()
    if (moduleListId == null) {
      _stmt.bindNull(1)
    } else {
      _stmt.bindString(1, moduleListId)
    }
    try {
      // The transaction sits inside the try whose finally releases the statement, so the statement
      // is handed back only after endTransaction has run.
      __db.beginTransaction()
      try {
        // executeUpdateDelete runs the DELETE and returns the affected row count, which is dropped
        // here. With no matching rows it simply returns 0.
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfDeleteModules.release(_stmt)
    }
  }

  /**
   * Same shape as deleteModules, for content_module_audio_rec_table. A null moduleListId matches
   * no rows, and the shared statement is always released.
   */
  public override fun deleteAllAudio(moduleListId: String?) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteAllAudio_1.acquire()
    if (moduleListId == null) {
      _stmt.bindNull(1)
    } else {
      _stmt.bindString(1, moduleListId)
    }
    try {
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfDeleteAllAudio_1.release(_stmt)
    }
  }

  /**
   * Same shape as deleteModules, for content_module_text_rec_table, with the same
   * null-matches-nothing rule.
   */
  public override fun deleteAllText(moduleListId: String?) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteAllText_1.acquire()
    if (moduleListId == null) {
      _stmt.bindNull(1)
    } else {
      _stmt.bindString(1, moduleListId)
    }
    try {
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfDeleteAllText_1.release(_stmt)
    }
  }

  /**
   * Empties content_widget_headline_rec_table inside its own transaction. Nothing is bound because
   * the statement has no placeholder.
   */
  public override fun deleteAllWidgetHeadlineRecs() {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteAllWidgetHeadlineRecs.acquire()
    try {
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfDeleteAllWidgetHeadlineRecs.release(_stmt)
    }
  }

  /**
   * Removes the text recs, then the audio recs, then the modules for one moduleListId, all within
   * one outer transaction. Each helper opens a nested transaction. If any helper throws, the outer
   * endTransaction runs without success and all three deletions roll back. moduleListId is
   * non-null here, so every helper binds a string and never hits the NULL case.
   */
  public override fun deleteFullModules(moduleListId: String) {
    __db.beginTransaction()
    try {
      deleteAllText(moduleListId)
      deleteAllAudio(moduleListId)
      deleteModules(moduleListId)
      // Reached only if all three deletions returned normally, so a partial delete is never marked
      // successful.
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns a Flow that runs the SELECT when collected and again whenever Room's invalidation
   * tracker reports a change to content_module_table. Only that table is observed, so writes to
   * the audio, text or headline tables do not make it emit.
   */
  public override fun contentModulesAsFlow(moduleListId: String): Flow<List<ContentModule>> {
    val _sql: String = "select * from content_module_table where moduleListId = ?"
    // Takes a query object from RoomSQLiteQuery's pool with one argument slot and binds it once.
    // Every re-run of the Callable reuses this same bound query instead of acquiring a new one.
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    // moduleListId is non-null in this signature, so bindString is used with no NULL branch, and
    // slot 1 is the only placeholder.
    _statement.bindString(_argIndex, moduleListId)
    // false means the query is not wrapped in a transaction. The table array lists what to watch,
    // and the Callable does the actual work on each run.
    return CoroutinesRoom.createFlow(__db, false, arrayOf("content_module_table"), object :
        Callable<List<ContentModule>> {
      public override fun call(): List<ContentModule> {
        // DBUtil.query with maybeCopy false and no cancellation signal returns the live cursor.
        // The finally below closes it at the end of each run.
        val __cursor: Cursor = query(__db, _statement, false, null)
        try {
          // Column indices are resolved once per run, before the row loop. getColumnIndexOrThrow
          // throws when a name is missing from the result set, for example after a schema change
          // that renames a column, instead of returning -1.
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(__cursor, "id")
          val _cursorIndexOfModuleListId: Int = getColumnIndexOrThrow(__cursor, "moduleListId")
          val _cursorIndexOfType: Int = getColumnIndexOrThrow(__cursor, "type")
          val _cursorIndexOfTitle: Int = getColumnIndexOrThrow(__cursor, "title")
          val _cursorIndexOfModuleItemType: Int = getColumnIndexOrThrow(__cursor, "moduleItemType")
          val _cursorIndexOfDisplayType: Int = getColumnIndexOrThrow(__cursor, "displayType")
          val _cursorIndexOfRatingUrl: Int = getColumnIndexOrThrow(__cursor, "ratingUrl")
          val _cursorIndexOfBackgroundColor: Int = getColumnIndexOrThrow(__cursor, "backgroundColor")
          val _cursorIndexOfMoreLink: Int = getColumnIndexOrThrow(__cursor, "moreLink")
          val _cursorIndexOfMoreText: Int = getColumnIndexOrThrow(__cursor, "moreText")
          val _cursorIndexOfSalutation: Int = getColumnIndexOrThrow(__cursor, "salutation")
          val _cursorIndexOfPrimaryText: Int = getColumnIndexOrThrow(__cursor, "primaryText")
          val _cursorIndexOfSecondaryText: Int = getColumnIndexOrThrow(__cursor, "secondaryText")
          val _cursorIndexOfImages: Int = getColumnIndexOrThrow(__cursor, "images")
          val _cursorIndexOfDonateButtonText: Int = getColumnIndexOrThrow(__cursor, "donateButtonText")
          val _cursorIndexOfDonateButtonLink: Int = getColumnIndexOrThrow(__cursor, "donateButtonLink")
          val _cursorIndexOfChangeStationButtonText: Int = getColumnIndexOrThrow(__cursor, "changeStationButtonText")
          val _cursorIndexOfChangeStationLink: Int = getColumnIndexOrThrow(__cursor, "changeStationLink")
          val _cursorIndexOfBrowseLink: Int = getColumnIndexOrThrow(__cursor, "browseLink")
          val _cursorIndexOfBrowseText: Int = getColumnIndexOrThrow(__cursor, "browseText")
          val _cursorIndexOfHeaderButtonText: Int = getColumnIndexOrThrow(__cursor, "headerButtonText")
          val _cursorIndexOfListeningRelation: Int = getColumnIndexOrThrow(__cursor, "listeningRelation")
          // The Rating columns are looked up by their bare names (mediaId, origin and so on).
          // These match the unprefixed columns the ContentModule adapter writes.
          val _cursorIndexOfMediaId: Int = getColumnIndexOrThrow(__cursor, "mediaId")
          val _cursorIndexOfOrigin: Int = getColumnIndexOrThrow(__cursor, "origin")
          val _cursorIndexOfRating: Int = getColumnIndexOrThrow(__cursor, "rating")
          val _cursorIndexOfElapsed: Int = getColumnIndexOrThrow(__cursor, "elapsed")
          val _cursorIndexOfDuration: Int = getColumnIndexOrThrow(__cursor, "duration")
          val _cursorIndexOfAffiliations: Int = getColumnIndexOrThrow(__cursor, "affiliations")
          val _cursorIndexOfChannel: Int = getColumnIndexOrThrow(__cursor, "channel")
          val _cursorIndexOfTimestamp: Int = getColumnIndexOrThrow(__cursor, "timestamp")
          val _cursorIndexOfCohort: Int = getColumnIndexOrThrow(__cursor, "cohort")
          val _cursorIndexOfPlaylist: Int = getColumnIndexOrThrow(__cursor, "playlist")
          // The list is presized from getCount so it does not grow while rows are added. Zero
          // matching rows give an empty list, not null.
          val _result: MutableList<ContentModule> = ArrayList<ContentModule>(__cursor.getCount())
          // The cursor starts before the first row, so moveToNext visits each row exactly once and
          // returns false after the last one.
          while (__cursor.moveToNext()) {
            val _item: ContentModule
            val _tmpId: String?
            if (__cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null
            } else {
              _tmpId = __cursor.getString(_cursorIndexOfId)
            }
            val _tmpModuleListId: String?
            if (__cursor.isNull(_cursorIndexOfModuleListId)) {
              _tmpModuleListId = null
            } else {
              _tmpModuleListId = __cursor.getString(_cursorIndexOfModuleListId)
            }
            val _tmpType: String?
            if (__cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null
            } else {
              _tmpType = __cursor.getString(_cursorIndexOfType)
            }
            val _tmpTitle: String?
            if (__cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null
            } else {
              _tmpTitle = __cursor.getString(_cursorIndexOfTitle)
            }
            val _tmp: String?
            if (__cursor.isNull(_cursorIndexOfModuleItemType)) {
              _tmp = null
            } else {
              _tmp = __cursor.getString(_cursorIndexOfModuleItemType)
            }
            // moduleItemType is required: a NULL column makes the !! throw NullPointerException,
            // which ends this whole run. Otherwise the text is parsed by
            // Converters.toModuleItemType.
            val _tmpModuleItemType: ModuleItemType? = Converters.toModuleItemType(_tmp!!)
            val _tmp_1: String?
            if (__cursor.isNull(_cursorIndexOfDisplayType)) {
              _tmp_1 = null
            } else {
              _tmp_1 = __cursor.getString(_cursorIndexOfDisplayType)
            }
            // displayType has the same requirement: a NULL column throws at the !!, and any other
            // value goes through Converters.toModuleDisplayType.
            val _tmpDisplayType: ModuleDisplayType? = Converters.toModuleDisplayType(_tmp_1!!)
            val _tmpRatingUrl: String?
            if (__cursor.isNull(_cursorIndexOfRatingUrl)) {
              _tmpRatingUrl = null
            } else {
              _tmpRatingUrl = __cursor.getString(_cursorIndexOfRatingUrl)
            }
            val _tmpBackgroundColor: String?
            if (__cursor.isNull(_cursorIndexOfBackgroundColor)) {
              _tmpBackgroundColor = null
            } else {
              _tmpBackgroundColor = __cursor.getString(_cursorIndexOfBackgroundColor)
            }
            val _tmpMoreLink: String?
            if (__cursor.isNull(_cursorIndexOfMoreLink)) {
              _tmpMoreLink = null
            } else {
              _tmpMoreLink = __cursor.getString(_cursorIndexOfMoreLink)
            }
            val _tmpMoreText: String?
            if (__cursor.isNull(_cursorIndexOfMoreText)) {
              _tmpMoreText = null
            } else {
              _tmpMoreText = __cursor.getString(_cursorIndexOfMoreText)
            }
            val _tmpSalutation: String?
            if (__cursor.isNull(_cursorIndexOfSalutation)) {
              _tmpSalutation = null
            } else {
              _tmpSalutation = __cursor.getString(_cursorIndexOfSalutation)
            }
            val _tmpPrimaryText: String?
            if (__cursor.isNull(_cursorIndexOfPrimaryText)) {
              _tmpPrimaryText = null
            } else {
              _tmpPrimaryText = __cursor.getString(_cursorIndexOfPrimaryText)
            }
            val _tmpSecondaryText: String?
            if (__cursor.isNull(_cursorIndexOfSecondaryText)) {
              _tmpSecondaryText = null
            } else {
              _tmpSecondaryText = __cursor.getString(_cursorIndexOfSecondaryText)
            }
            val _tmp_2: String?
            if (__cursor.isNull(_cursorIndexOfImages)) {
              _tmp_2 = null
            } else {
              _tmp_2 = __cursor.getString(_cursorIndexOfImages)
            }
            // The raw text or null goes to Converters.toListOfString. The result is passed to
            // ContentModule without !!, so a null images list is accepted.
            val _tmpImages: List<String>? = Converters.toListOfString(_tmp_2)
            val _tmpDonateButtonText: String?
            if (__cursor.isNull(_cursorIndexOfDonateButtonText)) {
              _tmpDonateButtonText = null
            } else {
              _tmpDonateButtonText = __cursor.getString(_cursorIndexOfDonateButtonText)
            }
            val _tmpDonateButtonLink: String?
            if (__cursor.isNull(_cursorIndexOfDonateButtonLink)) {
              _tmpDonateButtonLink = null
            } else {
              _tmpDonateButtonLink = __cursor.getString(_cursorIndexOfDonateButtonLink)
            }
            val _tmpChangeStationButtonText: String?
            if (__cursor.isNull(_cursorIndexOfChangeStationButtonText)) {
              _tmpChangeStationButtonText = null
            } else {
              _tmpChangeStationButtonText = __cursor.getString(_cursorIndexOfChangeStationButtonText)
            }
            val _tmpChangeStationLink: String?
            if (__cursor.isNull(_cursorIndexOfChangeStationLink)) {
              _tmpChangeStationLink = null
            } else {
              _tmpChangeStationLink = __cursor.getString(_cursorIndexOfChangeStationLink)
            }
            val _tmpBrowseLink: String?
            if (__cursor.isNull(_cursorIndexOfBrowseLink)) {
              _tmpBrowseLink = null
            } else {
              _tmpBrowseLink = __cursor.getString(_cursorIndexOfBrowseLink)
            }
            val _tmpBrowseText: String?
            if (__cursor.isNull(_cursorIndexOfBrowseText)) {
              _tmpBrowseText = null
            } else {
              _tmpBrowseText = __cursor.getString(_cursorIndexOfBrowseText)
            }
            val _tmpHeaderButtonText: String?
            if (__cursor.isNull(_cursorIndexOfHeaderButtonText)) {
              _tmpHeaderButtonText = null
            } else {
              _tmpHeaderButtonText = __cursor.getString(_cursorIndexOfHeaderButtonText)
            }
            val _tmpListeningRelation: String?
            if (__cursor.isNull(_cursorIndexOfListeningRelation)) {
              _tmpListeningRelation = null
            } else {
              _tmpListeningRelation = __cursor.getString(_cursorIndexOfListeningRelation)
            }
            // Rating is treated as absent only when all ten of its columns are NULL. If even one
            // of them holds a value, a Rating is built, and then the !! on mediaId, origin,
            // rating, channel and timestamp require those five columns. For example, a row with
            // only cohort set throws NullPointerException instead of producing a partial Rating.
            val _tmpRating: Rating?
            if (__cursor.isNull(_cursorIndexOfMediaId) && __cursor.isNull(_cursorIndexOfOrigin)
                && __cursor.isNull(_cursorIndexOfRating) && __cursor.isNull(_cursorIndexOfElapsed)
                && __cursor.isNull(_cursorIndexOfDuration) &&
                __cursor.isNull(_cursorIndexOfAffiliations) &&
                __cursor.isNull(_cursorIndexOfChannel) && __cursor.isNull(_cursorIndexOfTimestamp)
                && __cursor.isNull(_cursorIndexOfCohort) && __cursor.isNull(_cursorIndexOfPlaylist))
                {
              _tmpRating = null
            } else {
              val _tmpMediaId: String?
              if (__cursor.isNull(_cursorIndexOfMediaId)) {
                _tmpMediaId = null
              } else {
                _tmpMediaId = __cursor.getString(_cursorIndexOfMediaId)
              }
              val _tmpOrigin: String?
              if (__cursor.isNull(_cursorIndexOfOrigin)) {
                _tmpOrigin = null
              } else {
                _tmpOrigin = __cursor.getString(_cursorIndexOfOrigin)
              }
              val _tmpRating_1: String?
              if (__cursor.isNull(_cursorIndexOfRating)) {
                _tmpRating_1 = null
              } else {
                _tmpRating_1 = __cursor.getString(_cursorIndexOfRating)
              }
              // elapsed and duration are read with getInt and no NULL check. An Android SQLite
              // cursor returns 0 for a NULL field, so a Rating whose elapsed column is NULL comes
              // back with elapsed 0.
              val _tmpElapsed: Int
              _tmpElapsed = __cursor.getInt(_cursorIndexOfElapsed)
              val _tmpDuration: Int
              _tmpDuration = __cursor.getInt(_cursorIndexOfDuration)
              val _tmp_3: String?
              if (__cursor.isNull(_cursorIndexOfAffiliations)) {
                _tmp_3 = null
              } else {
                _tmp_3 = __cursor.getString(_cursorIndexOfAffiliations)
              }
              // affiliations may come back null from Converters.toListOfString, and Rating takes
              // it without !!.
              val _tmpAffiliations: List<String>? = Converters.toListOfString(_tmp_3)
              val _tmpChannel: String?
              if (__cursor.isNull(_cursorIndexOfChannel)) {
                _tmpChannel = null
              } else {
                _tmpChannel = __cursor.getString(_cursorIndexOfChannel)
              }
              val _tmpTimestamp: String?
              if (__cursor.isNull(_cursorIndexOfTimestamp)) {
                _tmpTimestamp = null
              } else {
                _tmpTimestamp = __cursor.getString(_cursorIndexOfTimestamp)
              }
              val _tmpCohort: String?
              if (__cursor.isNull(_cursorIndexOfCohort)) {
                _tmpCohort = null
              } else {
                _tmpCohort = __cursor.getString(_cursorIndexOfCohort)
              }
              val _tmpPlaylist: String?
              if (__cursor.isNull(_cursorIndexOfPlaylist)) {
                _tmpPlaylist = null
              } else {
                _tmpPlaylist = __cursor.getString(_cursorIndexOfPlaylist)
              }
              // Five Rating fields are asserted non-null, while affiliations, cohort and playlist
              // may stay null. The argument order follows Rating's constructor, not the column
              // order.
              _tmpRating = Rating(_tmpMediaId!!, _tmpOrigin!!, _tmpRating_1!!, _tmpElapsed, _tmpDuration,
                  _tmpAffiliations, _tmpChannel!!, _tmpTimestamp!!, _tmpCohort, _tmpPlaylist)
            }
            // ContentModule needs id, moduleListId, type, title, both enum types, rating and
            // ratingUrl to be non-null, and the remaining fields are optional. A NULL in any
            // required one throws NullPointerException out of call(). The arguments follow the
            // constructor order, in which rating comes before ratingUrl even though ratingUrl is
            // the earlier column.
            _item =
                ContentModule(_tmpId!!, _tmpModuleListId!!, _tmpType!!, _tmpTitle!!, _tmpModuleItemType!!,
                _tmpDisplayType!!, _tmpRating!!, _tmpRatingUrl!!, _tmpBackgroundColor, _tmpMoreLink,
                _tmpMoreText, _tmpSalutation, _tmpPrimaryText, _tmpSecondaryText, _tmpImages,
                _tmpDonateButtonText, _tmpDonateButtonLink, _tmpChangeStationButtonText,
                _tmpChangeStationLink, _tmpBrowseLink, _tmpBrowseText, _tmpHeaderButtonText,
                _tmpListeningRelation)
            _result.add(_item)
          }
          // Returning from inside try still runs the finally, so the cursor is closed before the
          // list reaches the collector.
          return _result
        } finally {
          __cursor.close()
        }
      }

      // The pooled query is handed back only when this Callable object is garbage-collected,
      // because the Flow may re-run call() at any time while it is collected. Cancelling
      // collection does not return the query to the pool immediately.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Looks up one audio rec by uid and returns the first matching row, or null when nothing
   * matches. Further rows with the same uid are ignored, since the cursor never moves past the
   * first row. A null uid is bound as NULL, which `uid = ?` never matches, so the result is null.
   */
  public override fun moduleAudioRec(uid: String?): ModuleAudioRec? {
    val _sql: String = "select * from content_module_audio_rec_table where uid = ?"
    // Pooled query with one argument slot. Unlike the Flow query, it is released in this method's
    // finally together with the cursor.
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    if (uid == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindString(_argIndex, uid)
    }
    // The suspending-transaction check runs after the argument is bound but before the query
    // touches the database.
    __db.assertNotSuspendingTransaction()
    val __cursor: Cursor = query(__db, _statement, false, null)
    try {
      // All 60 column indices are resolved before reading the row. Rating's are found through
      // their rating_ prefix, and Rec's duration and rating_duration get separate indices,
      // _cursorIndexOfDuration and _cursorIndexOfDuration_1.
      val _cursorIndexOfModuleId: Int = getColumnIndexOrThrow(__cursor, "moduleId")
      val _cursorIndexOfModuleListId: Int = getColumnIndexOrThrow(__cursor, "moduleListId")
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(__cursor, "id")
      val _cursorIndexOfType: Int = getColumnIndexOrThrow(__cursor, "type")
      val _cursorIndexOfUid: Int = getColumnIndexOrThrow(__cursor, "uid")
      val _cursorIndexOfInFlow: Int = getColumnIndexOrThrow(__cursor, "inFlow")
      val _cursorIndexOfTitle: Int = getColumnIndexOrThrow(__cursor, "title")
      val _cursorIndexOfSkippable: Int = getColumnIndexOrThrow(__cursor, "skippable")
      val _cursorIndexOfRationale: Int = getColumnIndexOrThrow(__cursor, "rationale")
      val _cursorIndexOfButtonText: Int = getColumnIndexOrThrow(__cursor, "buttonText")
      val _cursorIndexOfSlug: Int = getColumnIndexOrThrow(__cursor, "slug")
      val _cursorIndexOfProvider: Int = getColumnIndexOrThrow(__cursor, "provider")
      val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(__cursor, "description")
      val _cursorIndexOfDuration: Int = getColumnIndexOrThrow(__cursor, "duration")
      val _cursorIndexOfDate: Int = getColumnIndexOrThrow(__cursor, "date")
      val _cursorIndexOfProgram: Int = getColumnIndexOrThrow(__cursor, "program")
      val _cursorIndexOfUpLinkUrl: Int = getColumnIndexOrThrow(__cursor, "upLinkUrl")
      val _cursorIndexOfAudioType: Int = getColumnIndexOrThrow(__cursor, "audioType")
      val _cursorIndexOfBestAudioUrl: Int = getColumnIndexOrThrow(__cursor, "bestAudioUrl")
      val _cursorIndexOfRecommendationsUrl: Int = getColumnIndexOrThrow(__cursor,
          "recommendationsUrl")
      val _cursorIndexOfHlsUrl: Int = getColumnIndexOrThrow(__cursor, "hlsUrl")
      val _cursorIndexOfProviderLink: Int = getColumnIndexOrThrow(__cursor, "providerLink")
      val _cursorIndexOfPreferredShareLink: Int = getColumnIndexOrThrow(__cursor,
          "preferredShareLink")
      val _cursorIndexOfStoryImageUrl: Int = getColumnIndexOrThrow(__cursor, "storyImageUrl")
      val _cursorIndexOfLockscreenImageUrl: Int = getColumnIndexOrThrow(__cursor,
          "lockscreenImageUrl")
      val _cursorIndexOfFeatureCardImageUrl: Int = getColumnIndexOrThrow(__cursor,
          "featureCardImageUrl")
      val _cursorIndexOfLogoUrl: Int = getColumnIndexOrThrow(__cursor, "logoUrl")
      val _cursorIndexOfGlyphUrl: Int = getColumnIndexOrThrow(__cursor, "glyphUrl")
      val _cursorIndexOfActionUrl: Int = getColumnIndexOrThrow(__cursor, "actionUrl")
      val _cursorIndexOfSponsorshipImageUrl: Int = getColumnIndexOrThrow(__cursor,
          "sponsorshipImageUrl")
      val _cursorIndexOfSponsorshipRelatedUrl: Int = getColumnIndexOrThrow(__cursor,
          "sponsorshipRelatedUrl")
      val _cursorIndexOfSponsorshipClickUrl: Int = getColumnIndexOrThrow(__cursor,
          "sponsorshipClickUrl")
      val _cursorIndexOfSponsorshipRelatedImpAudioUrls: Int = getColumnIndexOrThrow(__cursor,
          "sponsorshipRelatedImpAudioUrls")
      val _cursorIndexOfSponsorshipRelatedImpPhoneUrls: Int = getColumnIndexOrThrow(__cursor,
          "sponsorshipRelatedImpPhoneUrls")
      val _cursorIndexOfWebUrl: Int = getColumnIndexOrThrow(__cursor, "webUrl")
      val _cursorIndexOfWebButtonText: Int = getColumnIndexOrThrow(__cursor, "webButtonText")
      val _cursorIndexOfProgramMetaLink: Int = getColumnIndexOrThrow(__cursor, "programMetaLink")
      val _cursorIndexOfPollingInterval: Int = getColumnIndexOrThrow(__cursor, "pollingInterval")
      val _cursorIndexOfBingeAggId: Int = getColumnIndexOrThrow(__cursor, "bingeAggId")
      val _cursorIndexOfStationImageUrl: Int = getColumnIndexOrThrow(__cursor, "stationImageUrl")
      val _cursorIndexOfStoryImageProducer: Int = getColumnIndexOrThrow(__cursor,
          "storyImageProducer")
      val _cursorIndexOfStoryImageProvider: Int = getColumnIndexOrThrow(__cursor,
          "storyImageProvider")
      val _cursorIndexOfLabel: Int = getColumnIndexOrThrow(__cursor, "label")
      val _cursorIndexOfReadTranscriptUrl: Int = getColumnIndexOrThrow(__cursor,
          "readTranscriptUrl")
      val _cursorIndexOfReadTranscriptButtonText: Int = getColumnIndexOrThrow(__cursor,
          "readTranscriptButtonText")
      val _cursorIndexOfDonationUrl: Int = getColumnIndexOrThrow(__cursor, "donationUrl")
      val _cursorIndexOfDonationText: Int = getColumnIndexOrThrow(__cursor, "donationText")
      val _cursorIndexOfListeningContext: Int = getColumnIndexOrThrow(__cursor, "listeningContext")
      val _cursorIndexOfStationSquareLogoUrl: Int = getColumnIndexOrThrow(__cursor,
          "stationSquareLogoUrl")
      val _cursorIndexOfListeningRelation: Int = getColumnIndexOrThrow(__cursor, "listeningRelation")
      val _cursorIndexOfMediaId: Int = getColumnIndexOrThrow(__cursor, "rating_mediaId")
      val _cursorIndexOfOrigin: Int = getColumnIndexOrThrow(__cursor, "rating_origin")
      val _cursorIndexOfRating: Int = getColumnIndexOrThrow(__cursor, "rating_rating")
      val _cursorIndexOfElapsed: Int = getColumnIndexOrThrow(__cursor, "rating_elapsed")
      // The _1 suffix only separates this index from Rec's own duration column; mixing the two up
      // would put a rating duration into Rec or the reverse.
      val _cursorIndexOfDuration_1: Int = getColumnIndexOrThrow(__cursor, "rating_duration")
      val _cursorIndexOfAffiliations: Int = getColumnIndexOrThrow(__cursor, "rating_affiliations")
      val _cursorIndexOfChannel: Int = getColumnIndexOrThrow(__cursor, "rating_channel")
      val _cursorIndexOfTimestamp: Int = getColumnIndexOrThrow(__cursor, "rating_timestamp")
      val _cursorIndexOfCohort: Int = getColumnIndexOrThrow(__cursor, "rating_cohort")
      val _cursorIndexOfPlaylist: Int = getColumnIndexOrThrow(__cursor, "rating_playlist")
      val _result: ModuleAudioRec?
      if (__cursor.moveToFirst()) {
        val _tmpModuleId: String?
        if (__cursor.isNull(_cursorIndexOfModuleId)) {
          _tmpModuleId = null
        } else {
          _tmpModuleId = __cursor.getString(_cursorIndexOfModuleId)
        }
        val _tmpModuleListId: String?
        if (__cursor.isNull(_cursorIndexOfModuleListId)) {
          _tmpModuleListId = null
        } else {
          _tmpModuleListId = __cursor.getString(_cursorIndexOfModuleListId)
        }
        // Rec is null only if every one of its 57 columns, including the ten rating_ ones, is
        // NULL. This is the state the audio adapter writes for a null rec.
        val _tmpRec: Rec?
        if (__cursor.isNull(_cursorIndexOfType) && __cursor.isNull(_cursorIndexOfUid) &&
            __cursor.isNull(_cursorIndexOfInFlow) && __cursor.isNull(_cursorIndexOfTitle) &&
            __cursor.isNull(_cursorIndexOfSkippable) && __cursor.isNull(_cursorIndexOfRationale) &&
            __cursor.isNull(_cursorIndexOfButtonText) && __cursor.isNull(_cursorIndexOfSlug) &&
            __cursor.isNull(_cursorIndexOfProvider) && __cursor.isNull(_cursorIndexOfDescription) &&
            __cursor.isNull(_cursorIndexOfDuration) && __cursor.isNull(_cursorIndexOfDate) &&
            __cursor.isNull(_cursorIndexOfProgram) && __cursor.isNull(_cursorIndexOfUpLinkUrl) &&
            __cursor.isNull(_cursorIndexOfAudioType) && __cursor.isNull(_cursorIndexOfBestAudioUrl)
            && __cursor.isNull(_cursorIndexOfRecommendationsUrl) &&
            __cursor.isNull(_cursorIndexOfHlsUrl) && __cursor.isNull(_cursorIndexOfProviderLink) &&
            __cursor.isNull(_cursorIndexOfPreferredShareLink) &&
            __cursor.isNull(_cursorIndexOfStoryImageUrl) &&
            __cursor.isNull(_cursorIndexOfLockscreenImageUrl) &&
            __cursor.isNull(_cursorIndexOfFeatureCardImageUrl) &&
            __cursor.isNull(_cursorIndexOfLogoUrl) && __cursor.isNull(_cursorIndexOfGlyphUrl) &&
            __cursor.isNull(_cursorIndexOfActionUrl) &&
            __cursor.isNull(_cursorIndexOfSponsorshipImageUrl) &&
            __cursor.isNull(_cursorIndexOfSponsorshipRelatedUrl) &&
            __cursor.isNull(_cursorIndexOfSponsorshipClickUrl) &&
            __cursor.isNull(_cursorIndexOfSponsorshipRelatedImpAudioUrls) &&
            __cursor.isNull(_cursorIndexOfSponsorshipRelatedImpPhoneUrls) &&
            __cursor.isNull(_cursorIndexOfWebUrl) && __cursor.isNull(_cursorIndexOfWebButtonText) &&
            __cursor.isNull(_cursorIndexOfProgramMetaLink) &&
            __cursor.isNull(_cursorIndexOfPollingInterval) &&
            __cursor.isNull(_cursorIndexOfBingeAggId) &&
            __cursor.isNull(_cursorIndexOfStationImageUrl) &&
            __cursor.isNull(_cursorIndexOfStoryImageProducer) &&
            __cursor.isNull(_cursorIndexOfStoryImageProvider) &&
            __cursor.isNull(_cursorIndexOfLabel) &&
            __cursor.isNull(_cursorIndexOfReadTranscriptUrl) &&
            __cursor.isNull(_cursorIndexOfReadTranscriptButtonText) &&
            __cursor.isNull(_cursorIndexOfDonationUrl) && __cursor.isNull(_cursorIndexOfDonationText)
            && __cursor.isNull(_cursorIndexOfListeningContext) &&
            __cursor.isNull(_cursorIndexOfStationSquareLogoUrl) &&
            __cursor.isNull(_cursorIndexOfListeningRelation) &&
            __cursor.isNull(_cursorIndexOfMediaId) && __cursor.isNull(_cursorIndexOfOrigin) &&
            __cursor.isNull(_cursorIndexOfRating) && __cursor.isNull(_cursorIndexOfElapsed) &&
            __cursor.isNull(_cursorIndexOfDuration_1) &&
            __cursor.isNull(_cursorIndexOfAffiliations) && __cursor.isNull(_cursorIndexOfChannel) &&
            __cursor.isNull(_cursorIndexOfTimestamp) && __cursor.isNull(_cursorIndexOfCohort) &&
            __cursor.isNull(_cursorIndexOfPlaylist)) {
          _tmpRec = null
        } else {
          val _tmpType: String?
          if (__cursor.isNull(_cursorIndexOfType)) {
            _tmpType = null
          } else {
            _tmpType = __cursor.getString(_cursorIndexOfType)
          }
          // type is required: a NULL throws at the !! before any conversion. Otherwise
          // Converters.toCardType maps the stored text back to a CardType.
          val _tmpType_1: CardType? = Converters.toCardType(_tmpType!!)
          val _tmpUid: String?
          if (__cursor.isNull(_cursorIndexOfUid)) {
            _tmpUid = null
          } else {
            _tmpUid = __cursor.getString(_cursorIndexOfUid)
          }
          // inFlow is read with getInt and compared with 0. A stored 1 gives true and 0 gives
          // false. A NULL, which an Android SQLite cursor reads as 0, also gives false.
          val _tmpInFlow: Boolean
          val _tmp: Int
          _tmp = __cursor.getInt(_cursorIndexOfInFlow)
          _tmpInFlow = _tmp != 0
          val _tmpTitle: String?
          if (__cursor.isNull(_cursorIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = __cursor.getString(_cursorIndexOfTitle)
          }
          val _tmpSkippable: Boolean
          val _tmp_1: Int
          _tmp_1 = __cursor.getInt(_cursorIndexOfSkippable)
          _tmpSkippable = _tmp_1 != 0
          val _tmpRationale: String?
          if (__cursor.isNull(_cursorIndexOfRationale)) {
            _tmpRationale = null
          } else {
            _tmpRationale = __cursor.getString(_cursorIndexOfRationale)
          }
          val _tmpButtonText: String?
          if (__cursor.isNull(_cursorIndexOfButtonText)) {
            _tmpButtonText = null
          } else {
            _tmpButtonText = __cursor.getString(_cursorIndexOfButtonText)
          }
          val _tmpSlug: String?
          if (__cursor.isNull(_cursorIndexOfSlug)) {
            _tmpSlug = null
          } else {
            _tmpSlug = __cursor.getString(_cursorIndexOfSlug)
          }
          val _tmpProvider: String?
          if (__cursor.isNull(_cursorIndexOfProvider)) {
            _tmpProvider = null
          } else {
            _tmpProvider = __cursor.getString(_cursorIndexOfProvider)
          }
          val _tmpDescription: String?
          if (__cursor.isNull(_cursorIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = __cursor.getString(_cursorIndexOfDescription)
          }
          // duration keeps its NULL. Unlike the boolean columns it is read into a nullable Int, so
          // no 0 is substituted.
          val _tmpDuration: Int?
          if (__cursor.isNull(_cursorIndexOfDuration)) {
            _tmpDuration = null
          } else {
            _tmpDuration = __cursor.getInt(_cursorIndexOfDuration)
          }
          val _tmp_2: Long?
          if (__cursor.isNull(_cursorIndexOfDate)) {
            _tmp_2 = null
          } else {
            _tmp_2 = __cursor.getLong(_cursorIndexOfDate)
          }
          // date is rebuilt by Converters.fromTimestamp from the stored Long, or from null when
          // the column is NULL.
          val _tmpDate: Date? = Converters.fromTimestamp(_tmp_2)
          val _tmpProgram: String?
          if (__cursor.isNull(_cursorIndexOfProgram)) {
            _tmpProgram = null
          } else {
            _tmpProgram = __cursor.getString(_cursorIndexOfProgram)
          }
          val _tmpUpLinkUrl: String?
          if (__cursor.isNull(_cursorIndexOfUpLinkUrl)) {
            _tmpUpLinkUrl = null
          } else {
            _tmpUpLinkUrl = __cursor.getString(_cursorIndexOfUpLinkUrl)
          }
          val _tmpAudioType: String?
          if (__cursor.isNull(_cursorIndexOfAudioType)) {
            _tmpAudioType = null
          } else {
            _tmpAudioType = __cursor.getString(_cursorIndexOfAudioType)
          }
          val _tmpBestAudioUrl: String?
          if (__cursor.isNull(_cursorIndexOfBestAudioUrl)) {
            _tmpBestAudioUrl = null
          } else {
            _tmpBestAudioUrl = __cursor.getString(_cursorIndexOfBestAudioUrl)
          }
          val _tmpRecommendationsUrl: String?
          if (__cursor.isNull(_cursorIndexOfRecommendationsUrl)) {
            _tmpRecommendationsUrl = null
          } else {
            _tmpRecommendationsUrl = __cursor.getString(_cursorIndexOfRecommendationsUrl)
          }
          val _tmpHlsUrl: String?
          if (__cursor.isNull(_cursorIndexOfHlsUrl)) {
            _tmpHlsUrl = null
          } else {
            _tmpHlsUrl = __cursor.getString(_cursorIndexOfHlsUrl)
          }
          val _tmpProviderLink: String?
          if (__cursor.isNull(_cursorIndexOfProviderLink)) {
            _tmpProviderLink = null
          } else {
            _tmpProviderLink = __cursor.getString(_cursorIndexOfProviderLink)
          }
          val _tmpPreferredShareLink: String?
          if (__cursor.isNull(_cursorIndexOfPreferredShareLink)) {
            _tmpPreferredShareLink = null
          } else {
            _tmpPreferredShareLink = __cursor.getString(_cursorIndexOfPreferredShareLink)
          }
          val _tmpStoryImageUrl: String?
          if (__cursor.isNull(_cursorIndexOfStoryImageUrl)) {
            _tmpStoryImageUrl = null
          } else {
            _tmpStoryImageUrl = __cursor.getString(_cursorIndexOfStoryImageUrl)
          }
          val _tmpLockscreenImageUrl: String?
          if (__cursor.isNull(_cursorIndexOfLockscreenImageUrl)) {
            _tmpLockscreenImageUrl = null
          } else {
            _tmpLockscreenImageUrl = __cursor.getString(_cursorIndexOfLockscreenImageUrl)
          }
          val _tmpFeatureCardImageUrl: String?
          if (__cursor.isNull(_cursorIndexOfFeatureCardImageUrl)) {
            _tmpFeatureCardImageUrl = null
          } else {
            _tmpFeatureCardImageUrl = __cursor.getString(_cursorIndexOfFeatureCardImageUrl)
          }
          val _tmpLogoUrl: String?
          if (__cursor.isNull(_cursorIndexOfLogoUrl)) {
            _tmpLogoUrl = null
          } else {
            _tmpLogoUrl = __cursor.getString(_cursorIndexOfLogoUrl)
          }
          val _tmpGlyphUrl: String?
          if (__cursor.isNull(_cursorIndexOfGlyphUrl)) {
            _tmpGlyphUrl = null
          } else {
            _tmpGlyphUrl = __cursor.getString(_cursorIndexOfGlyphUrl)
          }
          val _tmpActionUrl: String?
          if (__cursor.isNull(_cursorIndexOfActionUrl)) {
            _tmpActionUrl = null
          } else {
            _tmpActionUrl = __cursor.getString(_cursorIndexOfActionUrl)
          }
          val _tmpSponsorshipImageUrl: String?
          if (__cursor.isNull(_cursorIndexOfSponsorshipImageUrl)) {
            _tmpSponsorshipImageUrl = null
          } else {
            _tmpSponsorshipImageUrl = __cursor.getString(_cursorIndexOfSponsorshipImageUrl)
          }
          val _tmpSponsorshipRelatedUrl: String?
          if (__cursor.isNull(_cursorIndexOfSponsorshipRelatedUrl)) {
            _tmpSponsorshipRelatedUrl = null
          } else {
            _tmpSponsorshipRelatedUrl = __cursor.getString(_cursorIndexOfSponsorshipRelatedUrl)
          }
          val _tmpSponsorshipClickUrl: String?
          if (__cursor.isNull(_cursorIndexOfSponsorshipClickUrl)) {
            _tmpSponsorshipClickUrl = null
          } else {
            _tmpSponsorshipClickUrl = __cursor.getString(_cursorIndexOfSponsorshipClickUrl)
          }
          val _tmp_3: String?
          if (__cursor.isNull(_cursorIndexOfSponsorshipRelatedImpAudioUrls)) {
            _tmp_3 = null
          } else {
            _tmp_3 = __cursor.getString(_cursorIndexOfSponsorshipRelatedImpAudioUrls)
          }
          // Each sponsorship list comes from its own column through Converters.toListOfString and
          // may be null, since Rec takes both without !!.
          val _tmpSponsorshipRelatedImpAudioUrls: List<String>? = Converters.toListOfString(_tmp_3)
          val _tmp_4: String?
          if (__cursor.isNull(_cursorIndexOfSponsorshipRelatedImpPhoneUrls)) {
            _tmp_4 = null
          } else {
            _tmp_4 = __cursor.getString(_cursorIndexOfSponsorshipRelatedImpPhoneUrls)
          }
          val _tmpSponsorshipRelatedImpPhoneUrls: List<String>? = Converters.toListOfString(_tmp_4)
          val _tmpWebUrl: String?
          if (__cursor.isNull(_cursorIndexOfWebUrl)) {
            _tmpWebUrl = null
          } else {
            _tmpWebUrl = __cursor.getString(_cursorIndexOfWebUrl)
          }
          val _tmpWebButtonText: String?
          if (__cursor.isNull(_cursorIndexOfWebButtonText)) {
            _tmpWebButtonText = null
          } else {
            _tmpWebButtonText = __cursor.getString(_cursorIndexOfWebButtonText)
          }
          val _tmpProgramMetaLink: String?
          if (__cursor.isNull(_cursorIndexOfProgramMetaLink)) {
            _tmpProgramMetaLink = null
          } else {
            _tmpProgramMetaLink = __cursor.getString(_cursorIndexOfProgramMetaLink)
          }
          // pollingInterval stays null when the column is NULL; otherwise it is the stored integer
          // read through getInt.
          val _tmpPollingInterval: Int?
          if (__cursor.isNull(_cursorIndexOfPollingInterval)) {
            _tmpPollingInterval = null
          } else {
            _tmpPollingInterval = __cursor.getInt(_cursorIndexOfPollingInterval)
          }
          val _tmpBingeAggId: String?
          if (__cursor.isNull(_cursorIndexOfBingeAggId)) {
            _tmpBingeAggId = null
          } else {
            _tmpBingeAggId = __cursor.getString(_cursorIndexOfBingeAggId)
          }
          val _tmpStationImageUrl: String?
          if (__cursor.isNull(_cursorIndexOfStationImageUrl)) {
            _tmpStationImageUrl = null
          } else {
            _tmpStationImageUrl = __cursor.getString(_cursorIndexOfStationImageUrl)
          }
          val _tmpStoryImageProducer: String?
          if (__cursor.isNull(_cursorIndexOfStoryImageProducer)) {
            _tmpStoryImageProducer = null
          } else {
            _tmpStoryImageProducer = __cursor.getString(_cursorIndexOfStoryImageProducer)
          }
          val _tmpStoryImageProvider: String?
          if (__cursor.isNull(_cursorIndexOfStoryImageProvider)) {
            _tmpStoryImageProvider = null
          } else {
            _tmpStoryImageProvider = __cursor.getString(_cursorIndexOfStoryImageProvider)
          }
          val _tmpLabel: String?
          if (__cursor.isNull(_cursorIndexOfLabel)) {
            _tmpLabel = null
          } else {
            _tmpLabel = __cursor.getString(_cursorIndexOfLabel)
          }
          val _tmpReadTranscriptUrl: String?
          if (__cursor.isNull(_cursorIndexOfReadTranscriptUrl)) {
            _tmpReadTranscriptUrl = null
          } else {
            _tmpReadTranscriptUrl = __cursor.getString(_cursorIndexOfReadTranscriptUrl)
          }
          val _tmpReadTranscriptButtonText: String?
          if (__cursor.isNull(_cursorIndexOfReadTranscriptButtonText)) {
            _tmpReadTranscriptButtonText = null
          } else {
            _tmpReadTranscriptButtonText = __cursor.getString(_cursorIndexOfReadTranscriptButtonText)
          }
          val _tmpDonationUrl: String?
          if (__cursor.isNull(_cursorIndexOfDonationUrl)) {
            _tmpDonationUrl = null
          } else {
            _tmpDonationUrl = __cursor.getString(_cursorIndexOfDonationUrl)
          }
          val _tmpDonationText: String?
          if (__cursor.isNull(_cursorIndexOfDonationText)) {
            _tmpDonationText = null
          } else {
            _tmpDonationText = __cursor.getString(_cursorIndexOfDonationText)
          }
          val _tmpListeningContext: String?
          if (__cursor.isNull(_cursorIndexOfListeningContext)) {
            _tmpListeningContext = null
          } else {
            _tmpListeningContext = __cursor.getString(_cursorIndexOfListeningContext)
          }
          val _tmpStationSquareLogoUrl: String?
          if (__cursor.isNull(_cursorIndexOfStationSquareLogoUrl)) {
            _tmpStationSquareLogoUrl = null
          } else {
            _tmpStationSquareLogoUrl = __cursor.getString(_cursorIndexOfStationSquareLogoUrl)
          }
          val _tmpListeningRelation: String?
          if (__cursor.isNull(_cursorIndexOfListeningRelation)) {
            _tmpListeningRelation = null
          } else {
            _tmpListeningRelation = __cursor.getString(_cursorIndexOfListeningRelation)
          }
          // Same all-NULL rule for Rating as in contentModulesAsFlow, applied here to the rating_
          // prefixed columns.
          val _tmpRating: Rating?
          if (__cursor.isNull(_cursorIndexOfMediaId) && __cursor.isNull(_cursorIndexOfOrigin) &&
              __cursor.isNull(_cursorIndexOfRating) && __cursor.isNull(_cursorIndexOfElapsed) &&
              __cursor.isNull(_cursorIndexOfDuration_1) &&
              __cursor.isNull(_cursorIndexOfAffiliations) &&
              __cursor.isNull(_cursorIndexOfChannel) && __cursor.isNull(_cursorIndexOfTimestamp) &&
              __cursor.isNull(_cursorIndexOfCohort) && __cursor.isNull(_cursorIndexOfPlaylist)) {
            _tmpRating = null
          } else {
            val _tmpMediaId: String?
            if (__cursor.isNull(_cursorIndexOfMediaId)) {
              _tmpMediaId = null
            } else {
              _tmpMediaId = __cursor.getString(_cursorIndexOfMediaId)
            }
            val _tmpOrigin: String?
            if (__cursor.isNull(_cursorIndexOfOrigin)) {
              _tmpOrigin = null
            } else {
              _tmpOrigin = __cursor.getString(_cursorIndexOfOrigin)
            }
            val _tmpRating_1: String?
            if (__cursor.isNull(_cursorIndexOfRating)) {
              _tmpRating_1 = null
            } else {
              _tmpRating_1 = __cursor.getString(_cursorIndexOfRating)
            }
            // _tmpDuration_1 holds rating_duration and stays apart from Rec's own nullable
            // _tmpDuration.
            val _tmpElapsed: Int
            _tmpElapsed = __cursor.getInt(_cursorIndexOfElapsed)
            val _tmpDuration_1: Int
            _tmpDuration_1 = __cursor.getInt(_cursorIndexOfDuration_1)
            val _tmp_5: String?
            if (__cursor.isNull(_cursorIndexOfAffiliations)) {
              _tmp_5 = null
            } else {
              _tmp_5 = __cursor.getString(_cursorIndexOfAffiliations)
            }
            val _tmpAffiliations: List<String>? = Converters.toListOfString(_tmp_5)
            val _tmpChannel: String?
            if (__cursor.isNull(_cursorIndexOfChannel)) {
              _tmpChannel = null
            } else {
              _tmpChannel = __cursor.getString(_cursorIndexOfChannel)
            }
            val _tmpTimestamp: String?
            if (__cursor.isNull(_cursorIndexOfTimestamp)) {
              _tmpTimestamp = null
            } else {
              _tmpTimestamp = __cursor.getString(_cursorIndexOfTimestamp)
            }
            val _tmpCohort: String?
            if (__cursor.isNull(_cursorIndexOfCohort)) {
              _tmpCohort = null
            } else {
              _tmpCohort = __cursor.getString(_cursorIndexOfCohort)
            }
            val _tmpPlaylist: String?
            if (__cursor.isNull(_cursorIndexOfPlaylist)) {
              _tmpPlaylist = null
            } else {
              _tmpPlaylist = __cursor.getString(_cursorIndexOfPlaylist)
            }
            _tmpRating = Rating(_tmpMediaId!!, _tmpOrigin!!, _tmpRating_1!!, _tmpElapsed, _tmpDuration_1,
                _tmpAffiliations, _tmpChannel!!, _tmpTimestamp!!, _tmpCohort, _tmpPlaylist)
          }
          // Rec requires type, uid, title, rationale, rating and bestAudioUrl to be non-null, and
          // a NULL in any of them throws NullPointerException. The arguments follow Rec's
          // constructor order, in which rating is seventh, between rationale and buttonText,
          // rather than last as it is in the table.
          _tmpRec =
              Rec(_tmpType_1!!, _tmpUid!!, _tmpInFlow, _tmpTitle!!, _tmpSkippable, _tmpRationale!!,
              _tmpRating!!, _tmpButtonText, _tmpSlug, _tmpProvider, _tmpDescription, _tmpDuration,
              _tmpDate, _tmpProgram, _tmpUpLinkUrl, _tmpAudioType, _tmpBestAudioUrl!!,
              _tmpRecommendationsUrl, _tmpHlsUrl, _tmpProviderLink, _tmpPreferredShareLink,
              _tmpStoryImageUrl, _tmpLockscreenImageUrl, _tmpFeatureCardImageUrl, _tmpLogoUrl,
              _tmpGlyphUrl, _tmpActionUrl, _tmpSponsorshipImageUrl, _tmpSponsorshipRelatedUrl,
              _tmpSponsorshipClickUrl, _tmpSponsorshipRelatedImpAudioUrls,
              _tmpSponsorshipRelatedImpPhoneUrls, _tmpWebUrl, _tmpWebButtonText,
              _tmpProgramMetaLink, _tmpPollingInterval, _tmpBingeAggId, _tmpStationImageUrl,
              _tmpStoryImageProducer, _tmpStoryImageProvider, _tmpLabel, _tmpReadTranscriptUrl,
              _tmpReadTranscriptButtonText, _tmpDonationUrl, _tmpDonationText,
              _tmpListeningContext, _tmpStationSquareLogoUrl, _tmpListeningRelation)
        }
        // moduleId, moduleListId and rec are constructor arguments and must be present. A Rec
        // rebuilt as null makes the !! throw here.
        _result = ModuleAudioRec(_tmpModuleId!!, _tmpModuleListId!!, _tmpRec!!)
        // id is a settable property rather than a constructor argument, so it is filled after
        // construction from the stored id column.
        _result.id = __cursor.getLong(_cursorIndexOfId)
      } else {
        _result = null
      }
      return _result
    } finally {
      // The cursor is closed and the pooled query released on every exit, including a null return
      // and an exception thrown by one of the !! checks above.
      __cursor.close()
      _statement.release()
    }
  }

  /**
   * Returns every audio rec whose moduleId equals the argument. The query has no ORDER BY, so rows
   * come back in whatever order SQLite yields. An unknown or null moduleId yields an empty list.
   * Each row is decoded exactly as in moduleAudioRec.
   */
  public override fun moduleAudioRecsForModule(moduleId: String?): List<ModuleAudioRec> {
    val _sql: String = "select * from content_module_audio_rec_table where moduleId = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    if (moduleId == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindString(_argIndex, moduleId)
    }
    __db.assertNotSuspendingTransaction()
    val __cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfModuleId: Int = getColumnIndexOrThrow(__cursor, "moduleId")
      val _cursorIndexOfModuleListId: Int = getColumnIndexOrThrow(__cursor, "moduleListId")
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(__cursor, "id")
      val _cursorIndexOfType: Int = getColumnIndexOrThrow(__cursor, "type")
      val _cursorIndexOfUid: Int = getColumnIndexOrThrow(__cursor, "uid")
      val _cursorIndexOfInFlow: Int = getColumnIndexOrThrow(__cursor, "inFlow")
      val _cursorIndexOfTitle: Int = getColumnIndexOrThrow(__cursor, "title")
      val _cursorIndexOfSkippable: Int = getColumnIndexOrThrow(__cursor, "skippable")
      val _cursorIndexOfRationale: Int = getColumnIndexOrThrow(__cursor, "rationale")
      val _cursorIndexOfButtonText: Int = getColumnIndexOrThrow(__cursor, "buttonText")
      val _cursorIndexOfSlug: Int = getColumnIndexOrThrow(__cursor, "slug")
      val _cursorIndexOfProvider: Int = getColumnIndexOrThrow(__cursor, "provider")
      val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(__cursor, "description")
      val _cursorIndexOfDuration: Int = getColumnIndexOrThrow(__cursor, "duration")
      val _cursorIndexOfDate: Int = getColumnIndexOrThrow(__cursor, "date")
      val _cursorIndexOfProgram: Int = getColumnIndexOrThrow(__cursor, "program")
      val _cursorIndexOfUpLinkUrl: Int = getColumnIndexOrThrow(__cursor, "upLinkUrl")
      val _cursorIndexOfAudioType: Int = getColumnIndexOrThrow(__cursor, "audioType")
      val _cursorIndexOfBestAudioUrl: Int = getColumnIndexOrThrow(__cursor, "bestAudioUrl")
      val _cursorIndexOfRecommendationsUrl: Int = getColumnIndexOrThrow(__cursor,
          "recommendationsUrl")
      val _cursorIndexOfHlsUrl: Int = getColumnIndexOrThrow(__cursor, "hlsUrl")
      val _cursorIndexOfProviderLink: Int = getColumnIndexOrThrow(__cursor, "providerLink")
      val _cursorIndexOfPreferredShareLink: Int = getColumnIndexOrThrow(__cursor,
          "preferredShareLink")
      val _cursorIndexOfStoryImageUrl: Int = getColumnIndexOrThrow(__cursor, "storyImageUrl")
      val _cursorIndexOfLockscreenImageUrl: Int = getColumnIndexOrThrow(__cursor,
          "lockscreenImageUrl")
      val _cursorIndexOfFeatureCardImageUrl: Int = getColumnIndexOrThrow(__cursor,
          "featureCardImageUrl")
      val _cursorIndexOfLogoUrl: Int = getColumnIndexOrThrow(__cursor, "logoUrl")
      val _cursorIndexOfGlyphUrl: Int = getColumnIndexOrThrow(__cursor, "glyphUrl")
      val _cursorIndexOfActionUrl: Int = getColumnIndexOrThrow(__cursor, "actionUrl")
      val _cursorIndexOfSponsorshipImageUrl: Int = getColumnIndexOrThrow(__cursor,
          "sponsorshipImageUrl")
      val _cursorIndexOfSponsorshipRelatedUrl: Int = getColumnIndexOrThrow(__cursor,
          "sponsorshipRelatedUrl")
      val _cursorIndexOfSponsorshipClickUrl: Int = getColumnIndexOrThrow(__cursor,
          "sponsorshipClickUrl")
      val _cursorIndexOfSponsorshipRelatedImpAudioUrls: Int = getColumnIndexOrThrow(__cursor,
          "sponsorshipRelatedImpAudioUrls")
      val _cursorIndexOfSponsorshipRelatedImpPhoneUrls: Int = getColumnIndexOrThrow(__cursor,
          "sponsorshipRelatedImpPhoneUrls")
      val _cursorIndexOfWebUrl: Int = getColumnIndexOrThrow(__cursor, "webUrl")
      val _cursorIndexOfWebButtonText: Int = getColumnIndexOrThrow(__cursor, "webButtonText")
      val _cursorIndexOfProgramMetaLink: Int = getColumnIndexOrThrow(__cursor, "programMetaLink")
      val _cursorIndexOfPollingInterval: Int = getColumnIndexOrThrow(__cursor, "pollingInterval")
      val _cursorIndexOfBingeAggId: Int = getColumnIndexOrThrow(__cursor, "bingeAggId")
      val _cursorIndexOfStationImageUrl: Int = getColumnIndexOrThrow(__cursor, "stationImageUrl")
      val _cursorIndexOfStoryImageProducer: Int = getColumnIndexOrThrow(__cursor,
          "storyImageProducer")
      val _cursorIndexOfStoryImageProvider: Int = getColumnIndexOrThrow(__cursor,
          "storyImageProvider")
      val _cursorIndexOfLabel: Int = getColumnIndexOrThrow(__cursor, "label")
      val _cursorIndexOfReadTranscriptUrl: Int = getColumnIndexOrThrow(__cursor,
          "readTranscriptUrl")
      val _cursorIndexOfReadTranscriptButtonText: Int = getColumnIndexOrThrow(__cursor,
          "readTranscriptButtonText")
      val _cursorIndexOfDonationUrl: Int = getColumnIndexOrThrow(__cursor, "donationUrl")
      val _cursorIndexOfDonationText: Int = getColumnIndexOrThrow(__cursor, "donationText")
      val _cursorIndexOfListeningContext: Int = getColumnIndexOrThrow(__cursor, "listeningContext")
      val _cursorIndexOfStationSquareLogoUrl: Int = getColumnIndexOrThrow(__cursor,
          "stationSquareLogoUrl")
      val _cursorIndexOfListeningRelation: Int = getColumnIndexOrThrow(__cursor, "listeningRelation")
      val _cursorIndexOfMediaId: Int = getColumnIndexOrThrow(__cursor, "rating_mediaId")
      val _cursorIndexOfOrigin: Int = getColumnIndexOrThrow(__cursor, "rating_origin")
      val _cursorIndexOfRating: Int = getColumnIndexOrThrow(__cursor, "rating_rating")
      val _cursorIndexOfElapsed: Int = getColumnIndexOrThrow(__cursor, "rating_elapsed")
      val _cursorIndexOfDuration_1: Int = getColumnIndexOrThrow(__cursor, "rating_duration")
      val _cursorIndexOfAffiliations: Int = getColumnIndexOrThrow(__cursor, "rating_affiliations")
      val _cursorIndexOfChannel: Int = getColumnIndexOrThrow(__cursor, "rating_channel")
      val _cursorIndexOfTimestamp: Int = getColumnIndexOrThrow(__cursor, "rating_timestamp")
      val _cursorIndexOfCohort: Int = getColumnIndexOrThrow(__cursor, "rating_cohort")
      val _cursorIndexOfPlaylist: Int = getColumnIndexOrThrow(__cursor, "rating_playlist")
      // Presized from the row count. An empty result returns an empty list.
      val _result: MutableList<ModuleAudioRec> = ArrayList<ModuleAudioRec>(__cursor.getCount())
      while (__cursor.moveToNext()) {
        val _item: ModuleAudioRec
        val _tmpModuleId: String?
        if (__cursor.isNull(_cursorIndexOfModuleId)) {
          _tmpModuleId = null
        } else {
          _tmpModuleId = __cursor.getString(_cursorIndexOfModuleId)
        }
        val _tmpModuleListId: String?
        if (__cursor.isNull(_cursorIndexOfModuleListId)) {
          _tmpModuleListId = null
        } else {
          _tmpModuleListId = __cursor.getString(_cursorIndexOfModuleListId)
        }
        // Same absence rule and the same required fields as in moduleAudioRec. A single row that
        // breaks them makes the whole call throw, and no partial list is returned.
        val _tmpRec: Rec?
        if (__cursor.isNull(_cursorIndexOfType) && __cursor.isNull(_cursorIndexOfUid) &&
            __cursor.isNull(_cursorIndexOfInFlow) && __cursor.isNull(_cursorIndexOfTitle) &&
            __cursor.isNull(_cursorIndexOfSkippable) && __cursor.isNull(_cursorIndexOfRationale) &&
            __cursor.isNull(_cursorIndexOfButtonText) && __cursor.isNull(_cursorIndexOfSlug) &&
            __cursor.isNull(_cursorIndexOfProvider) && __cursor.isNull(_cursorIndexOfDescription) &&
            __cursor.isNull(_cursorIndexOfDuration) && __cursor.isNull(_cursorIndexOfDate) &&
            __cursor.isNull(_cursorIndexOfProgram) && __cursor.isNull(_cursorIndexOfUpLinkUrl) &&
            __cursor.isNull(_cursorIndexOfAudioType) && __cursor.isNull(_cursorIndexOfBestAudioUrl)
            && __cursor.isNull(_cursorIndexOfRecommendationsUrl) &&
            __cursor.isNull(_cursorIndexOfHlsUrl) && __cursor.isNull(_cursorIndexOfProviderLink) &&
            __cursor.isNull(_cursorIndexOfPreferredShareLink) &&
            __cursor.isNull(_cursorIndexOfStoryImageUrl) &&
            __cursor.isNull(_cursorIndexOfLockscreenImageUrl) &&
            __cursor.isNull(_cursorIndexOfFeatureCardImageUrl) &&
            __cursor.isNull(_cursorIndexOfLogoUrl) && __cursor.isNull(_cursorIndexOfGlyphUrl) &&
            __cursor.isNull(_cursorIndexOfActionUrl) &&
            __cursor.isNull(_cursorIndexOfSponsorshipImageUrl) &&
            __cursor.isNull(_cursorIndexOfSponsorshipRelatedUrl) &&
            __cursor.isNull(_cursorIndexOfSponsorshipClickUrl) &&
            __cursor.isNull(_cursorIndexOfSponsorshipRelatedImpAudioUrls) &&
            __cursor.isNull(_cursorIndexOfSponsorshipRelatedImpPhoneUrls) &&
            __cursor.isNull(_cursorIndexOfWebUrl) && __cursor.isNull(_cursorIndexOfWebButtonText) &&
            __cursor.isNull(_cursorIndexOfProgramMetaLink) &&
            __cursor.isNull(_cursorIndexOfPollingInterval) &&
            __cursor.isNull(_cursorIndexOfBingeAggId) &&
            __cursor.isNull(_cursorIndexOfStationImageUrl) &&
            __cursor.isNull(_cursorIndexOfStoryImageProducer) &&
            __cursor.isNull(_cursorIndexOfStoryImageProvider) &&
            __cursor.isNull(_cursorIndexOfLabel) &&
            __cursor.isNull(_cursorIndexOfReadTranscriptUrl) &&
            __cursor.isNull(_cursorIndexOfReadTranscriptButtonText) &&
            __cursor.isNull(_cursorIndexOfDonationUrl) && __cursor.isNull(_cursorIndexOfDonationText)
            && __cursor.isNull(_cursorIndexOfListeningContext) &&
            __cursor.isNull(_cursorIndexOfStationSquareLogoUrl) &&
            __cursor.isNull(_cursorIndexOfListeningRelation) &&
            __cursor.isNull(_cursorIndexOfMediaId) && __cursor.isNull(_cursorIndexOfOrigin) &&
            __cursor.isNull(_cursorIndexOfRating) && __cursor.isNull(_cursorIndexOfElapsed) &&
            __cursor.isNull(_cursorIndexOfDuration_1) &&
            __cursor.isNull(_cursorIndexOfAffiliations) && __cursor.isNull(_cursorIndexOfChannel) &&
            __cursor.isNull(_cursorIndexOfTimestamp) && __cursor.isNull(_cursorIndexOfCohort) &&
            __cursor.isNull(_cursorIndexOfPlaylist)) {
          _tmpRec = null
        } else {
          val _tmpType: String?
          if (__cursor.isNull(_cursorIndexOfType)) {
            _tmpType = null
          } else {
            _tmpType = __cursor.getString(_cursorIndexOfType)
          }
          val _tmpType_1: CardType? = Converters.toCardType(_tmpType!!)
          val _tmpUid: String?
          if (__cursor.isNull(_cursorIndexOfUid)) {
            _tmpUid = null
          } else {
            _tmpUid = __cursor.getString(_cursorIndexOfUid)
          }
          val _tmpInFlow: Boolean
          val _tmp: Int
          _tmp = __cursor.getInt(_cursorIndexOfInFlow)
          _tmpInFlow = _tmp != 0
          val _tmpTitle: String?
          if (__cursor.isNull(_cursorIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = __cursor.getString(_cursorIndexOfTitle)
          }
          val _tmpSkippable: Boolean
          val _tmp_1: Int
          _tmp_1 = __cursor.getInt(_cursorIndexOfSkippable)
          _tmpSkippable = _tmp_1 != 0
          val _tmpRationale: String?
          if (__cursor.isNull(_cursorIndexOfRationale)) {
            _tmpRationale = null
          } else {
            _tmpRationale = __cursor.getString(_cursorIndexOfRationale)
          }
          val _tmpButtonText: String?
          if (__cursor.isNull(_cursorIndexOfButtonText)) {
            _tmpButtonText = null
          } else {
            _tmpButtonText = __cursor.getString(_cursorIndexOfButtonText)
          }
          val _tmpSlug: String?
          if (__cursor.isNull(_cursorIndexOfSlug)) {
            _tmpSlug = null
          } else {
            _tmpSlug = __cursor.getString(_cursorIndexOfSlug)
          }
          val _tmpProvider: String?
          if (__cursor.isNull(_cursorIndexOfProvider)) {
            _tmpProvider = null
          } else {
            _tmpProvider = __cursor.getString(_cursorIndexOfProvider)
          }
          val _tmpDescription: String?
          if (__cursor.isNull(_cursorIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = __cursor.getString(_cursorIndexOfDescription)
          }
          val _tmpDuration: Int?
          if (__cursor.isNull(_cursorIndexOfDuration)) {
            _tmpDuration = null
          } else {
            _tmpDuration = __cursor.getInt(_cursorIndexOfDuration)
          }
          val _tmp_2: Long?
          if (__cursor.isNull(_cursorIndexOfDate)) {
            _tmp_2 = null
          } else {
            _tmp_2 = __cursor.getLong(_cursorIndexOfDate)
          }
          val _tmpDate: Date? = Converters.fromTimestamp(_tmp_2)
          val _tmpProgram: String?
          if (__cursor.isNull(_cursorIndexOfProgram)) {
            _tmpProgram = null
          } else {
            _tmpProgram = __cursor.getString(_cursorIndexOfProgram)
          }
          val _tmpUpLinkUrl: String?
          if (__cursor.isNull(_cursorIndexOfUpLinkUrl)) {
            _tmpUpLinkUrl = null
          } else {
            _tmpUpLinkUrl = __cursor.getString(_cursorIndexOfUpLinkUrl)
          }
          val _tmpAudioType: String?
          if (__cursor.isNull(_cursorIndexOfAudioType)) {
            _tmpAudioType = null
          } else {
            _tmpAudioType = __cursor.getString(_cursorIndexOfAudioType)
          }
          val _tmpBestAudioUrl: String?
          if (__cursor.isNull(_cursorIndexOfBestAudioUrl)) {
            _tmpBestAudioUrl = null
          } else {
            _tmpBestAudioUrl = __cursor.getString(_cursorIndexOfBestAudioUrl)
          }
          val _tmpRecommendationsUrl: String?
          if (__cursor.isNull(_cursorIndexOfRecommendationsUrl)) {
            _tmpRecommendationsUrl = null
          } else {
            _tmpRecommendationsUrl = __cursor.getString(_cursorIndexOfRecommendationsUrl)
          }
          val _tmpHlsUrl: String?
          if (__cursor.isNull(_cursorIndexOfHlsUrl)) {
            _tmpHlsUrl = null
          } else {
            _tmpHlsUrl = __cursor.getString(_cursorIndexOfHlsUrl)
          }
          val _tmpProviderLink: String?
          if (__cursor.isNull(_cursorIndexOfProviderLink)) {
            _tmpProviderLink = null
          } else {
            _tmpProviderLink = __cursor.getString(_cursorIndexOfProviderLink)
          }
          val _tmpPreferredShareLink: String?
          if (__cursor.isNull(_cursorIndexOfPreferredShareLink)) {
            _tmpPreferredShareLink = null
          } else {
            _tmpPreferredShareLink = __cursor.getString(_cursorIndexOfPreferredShareLink)
          }
          val _tmpStoryImageUrl: String?
          if (__cursor.isNull(_cursorIndexOfStoryImageUrl)) {
            _tmpStoryImageUrl = null
          } else {
            _tmpStoryImageUrl = __cursor.getString(_cursorIndexOfStoryImageUrl)
          }
          val _tmpLockscreenImageUrl: String?
          if (__cursor.isNull(_cursorIndexOfLockscreenImageUrl)) {
            _tmpLockscreenImageUrl = null
          } else {
            _tmpLockscreenImageUrl = __cursor.getString(_cursorIndexOfLockscreenImageUrl)
          }
          val _tmpFeatureCardImageUrl: String?
          if (__cursor.isNull(_cursorIndexOfFeatureCardImageUrl)) {
            _tmpFeatureCardImageUrl = null
          } else {
            _tmpFeatureCardImageUrl = __cursor.getString(_cursorIndexOfFeatureCardImageUrl)
          }
          val _tmpLogoUrl: String?
          if (__cursor.isNull(_cursorIndexOfLogoUrl)) {
            _tmpLogoUrl = null
          } else {
            _tmpLogoUrl = __cursor.getString(_cursorIndexOfLogoUrl)
          }
          val _tmpGlyphUrl: String?
          if (__cursor.isNull(_cursorIndexOfGlyphUrl)) {
            _tmpGlyphUrl = null
          } else {
            _tmpGlyphUrl = __cursor.getString(_cursorIndexOfGlyphUrl)
          }
          val _tmpActionUrl: String?
          if (__cursor.isNull(_cursorIndexOfActionUrl)) {
            _tmpActionUrl = null
          } else {
            _tmpActionUrl = __cursor.getString(_cursorIndexOfActionUrl)
          }
          val _tmpSponsorshipImageUrl: String?
          if (__cursor.isNull(_cursorIndexOfSponsorshipImageUrl)) {
            _tmpSponsorshipImageUrl = null
          } else {
            _tmpSponsorshipImageUrl = __cursor.getString(_cursorIndexOfSponsorshipImageUrl)
          }
          val _tmpSponsorshipRelatedUrl: String?
          if (__cursor.isNull(_cursorIndexOfSponsorshipRelatedUrl)) {
            _tmpSponsorshipRelatedUrl = null
          } else {
            _tmpSponsorshipRelatedUrl = __cursor.getString(_cursorIndexOfSponsorshipRelatedUrl)
          }
          val _tmpSponsorshipClickUrl: String?
          if (__cursor.isNull(_cursorIndexOfSponsorshipClickUrl)) {
            _tmpSponsorshipClickUrl = null
          } else {
            _tmpSponsorshipClickUrl = __cursor.getString(_cursorIndexOfSponsorshipClickUrl)
          }
          val _tmp_3: String?
          if (__cursor.isNull(_cursorIndexOfSponsorshipRelatedImpAudioUrls)) {
            _tmp_3 = null
          } else {
            _tmp_3 = __cursor.getString(_cursorIndexOfSponsorshipRelatedImpAudioUrls)
          }
          val _tmpSponsorshipRelatedImpAudioUrls: List<String>? = Converters.toListOfString(_tmp_3)
          val _tmp_4: String?
          if (__cursor.isNull(_cursorIndexOfSponsorshipRelatedImpPhoneUrls)) {
            _tmp_4 = null
          } else {
            _tmp_4 = __cursor.getString(_cursorIndexOfSponsorshipRelatedImpPhoneUrls)
          }
          val _tmpSponsorshipRelatedImpPhoneUrls: List<String>? = Converters.toListOfString(_tmp_4)
          val _tmpWebUrl: String?
          if (__cursor.isNull(_cursorIndexOfWebUrl)) {
            _tmpWebUrl = null
          } else {
            _tmpWebUrl = __cursor.getString(_cursorIndexOfWebUrl)
          }
          val _tmpWebButtonText: String?
          if (__cursor.isNull(_cursorIndexOfWebButtonText)) {
            _tmpWebButtonText = null
          } else {
            _tmpWebButtonText = __cursor.getString(_cursorIndexOfWebButtonText)
          }
          val _tmpProgramMetaLink: String?
          if (__cursor.isNull(_cursorIndexOfProgramMetaLink)) {
            _tmpProgramMetaLink = null
          } else {
            _tmpProgramMetaLink = __cursor.getString(_cursorIndexOfProgramMetaLink)
          }
          val _tmpPollingInterval: Int?
          if (__cursor.isNull(_cursorIndexOfPollingInterval)) {
            _tmpPollingInterval = null
          } else {
            _tmpPollingInterval = __cursor.getInt(_cursorIndexOfPollingInterval)
          }
          val _tmpBingeAggId: String?
          if (__cursor.isNull(_cursorIndexOfBingeAggId)) {
            _tmpBingeAggId = null
          } else {
            _tmpBingeAggId = __cursor.getString(_cursorIndexOfBingeAggId)
          }
          val _tmpStationImageUrl: String?
          if (__cursor.isNull(_cursorIndexOfStationImageUrl)) {
            _tmpStationImageUrl = null
          } else {
            _tmpStationImageUrl = __cursor.getString(_cursorIndexOfStationImageUrl)
          }
          val _tmpStoryImageProducer: String?
          if (__cursor.isNull(_cursorIndexOfStoryImageProducer)) {
            _tmpStoryImageProducer = null
          } else {
            _tmpStoryImageProducer = __cursor.getString(_cursorIndexOfStoryImageProducer)
          }
          val _tmpStoryImageProvider: String?
          if (__cursor.isNull(_cursorIndexOfStoryImageProvider)) {
            _tmpStoryImageProvider = null
          } else {
            _tmpStoryImageProvider = __cursor.getString(_cursorIndexOfStoryImageProvider)
          }
          val _tmpLabel: String?
          if (__cursor.isNull(_cursorIndexOfLabel)) {
            _tmpLabel = null
          } else {
            _tmpLabel = __cursor.getString(_cursorIndexOfLabel)
          }
          val _tmpReadTranscriptUrl: String?
          if (__cursor.isNull(_cursorIndexOfReadTranscriptUrl)) {
            _tmpReadTranscriptUrl = null
          } else {
            _tmpReadTranscriptUrl = __cursor.getString(_cursorIndexOfReadTranscriptUrl)
          }
          val _tmpReadTranscriptButtonText: String?
          if (__cursor.isNull(_cursorIndexOfReadTranscriptButtonText)) {
            _tmpReadTranscriptButtonText = null
          } else {
            _tmpReadTranscriptButtonText = __cursor.getString(_cursorIndexOfReadTranscriptButtonText)
          }
          val _tmpDonationUrl: String?
          if (__cursor.isNull(_cursorIndexOfDonationUrl)) {
            _tmpDonationUrl = null
          } else {
            _tmpDonationUrl = __cursor.getString(_cursorIndexOfDonationUrl)
          }
          val _tmpDonationText: String?
          if (__cursor.isNull(_cursorIndexOfDonationText)) {
            _tmpDonationText = null
          } else {
            _tmpDonationText = __cursor.getString(_cursorIndexOfDonationText)
          }
          val _tmpListeningContext: String?
          if (__cursor.isNull(_cursorIndexOfListeningContext)) {
            _tmpListeningContext = null
          } else {
            _tmpListeningContext = __cursor.getString(_cursorIndexOfListeningContext)
          }
          val _tmpStationSquareLogoUrl: String?
          if (__cursor.isNull(_cursorIndexOfStationSquareLogoUrl)) {
            _tmpStationSquareLogoUrl = null
          } else {
            _tmpStationSquareLogoUrl = __cursor.getString(_cursorIndexOfStationSquareLogoUrl)
          }
          val _tmpListeningRelation: String?
          if (__cursor.isNull(_cursorIndexOfListeningRelation)) {
            _tmpListeningRelation = null
          } else {
            _tmpListeningRelation = __cursor.getString(_cursorIndexOfListeningRelation)
          }
          val _tmpRating: Rating?
          if (__cursor.isNull(_cursorIndexOfMediaId) && __cursor.isNull(_cursorIndexOfOrigin) &&
              __cursor.isNull(_cursorIndexOfRating) && __cursor.isNull(_cursorIndexOfElapsed) &&
              __cursor.isNull(_cursorIndexOfDuration_1) &&
              __cursor.isNull(_cursorIndexOfAffiliations) &&
              __cursor.isNull(_cursorIndexOfChannel) && __cursor.isNull(_cursorIndexOfTimestamp) &&
              __cursor.isNull(_cursorIndexOfCohort) && __cursor.isNull(_cursorIndexOfPlaylist)) {
            _tmpRating = null
          } else {
            val _tmpMediaId: String?
            if (__cursor.isNull(_cursorIndexOfMediaId)) {
              _tmpMediaId = null
            } else {
              _tmpMediaId = __cursor.getString(_cursorIndexOfMediaId)
            }
            val _tmpOrigin: String?
            if (__cursor.isNull(_cursorIndexOfOrigin)) {
              _tmpOrigin = null
            } else {
              _tmpOrigin = __cursor.getString(_cursorIndexOfOrigin)
            }
            val _tmpRating_1: String?
            if (__cursor.isNull(_cursorIndexOfRating)) {
              _tmpRating_1 = null
            } else {
              _tmpRating_1 = __cursor.getString(_cursorIndexOfRating)
            }
            val _tmpElapsed: Int
            _tmpElapsed = __cursor.getInt(_cursorIndexOfElapsed)
            val _tmpDuration_1: Int
            _tmpDuration_1 = __cursor.getInt(_cursorIndexOfDuration_1)
            val _tmp_5: String?
            if (__cursor.isNull(_cursorIndexOfAffiliations)) {
              _tmp_5 = null
            } else {
              _tmp_5 = __cursor.getString(_cursorIndexOfAffiliations)
            }
            val _tmpAffiliations: List<String>? = Converters.toListOfString(_tmp_5)
            val _tmpChannel: String?
            if (__cursor.isNull(_cursorIndexOfChannel)) {
              _tmpChannel = null
            } else {
              _tmpChannel = __cursor.getString(_cursorIndexOfChannel)
            }
            val _tmpTimestamp: String?
            if (__cursor.isNull(_cursorIndexOfTimestamp)) {
              _tmpTimestamp = null
            } else {
              _tmpTimestamp = __cursor.getString(_cursorIndexOfTimestamp)
            }
            val _tmpCohort: String?
            if (__cursor.isNull(_cursorIndexOfCohort)) {
              _tmpCohort = null
            } else {
              _tmpCohort = __cursor.getString(_cursorIndexOfCohort)
            }
            val _tmpPlaylist: String?
            if (__cursor.isNull(_cursorIndexOfPlaylist)) {
              _tmpPlaylist = null
            } else {
              _tmpPlaylist = __cursor.getString(_cursorIndexOfPlaylist)
            }
            _tmpRating = Rating(_tmpMediaId!!, _tmpOrigin!!, _tmpRating_1!!, _tmpElapsed, _tmpDuration_1,
                _tmpAffiliations, _tmpChannel!!, _tmpTimestamp!!, _tmpCohort, _tmpPlaylist)
          }
          _tmpRec =
              Rec(_tmpType_1!!, _tmpUid!!, _tmpInFlow, _tmpTitle!!, _tmpSkippable, _tmpRationale!!,
              _tmpRating!!, _tmpButtonText, _tmpSlug, _tmpProvider, _tmpDescription, _tmpDuration,
              _tmpDate, _tmpProgram, _tmpUpLinkUrl, _tmpAudioType, _tmpBestAudioUrl!!,
              _tmpRecommendationsUrl, _tmpHlsUrl, _tmpProviderLink, _tmpPreferredShareLink,
              _tmpStoryImageUrl, _tmpLockscreenImageUrl, _tmpFeatureCardImageUrl, _tmpLogoUrl,
              _tmpGlyphUrl, _tmpActionUrl, _tmpSponsorshipImageUrl, _tmpSponsorshipRelatedUrl,
              _tmpSponsorshipClickUrl, _tmpSponsorshipRelatedImpAudioUrls,
              _tmpSponsorshipRelatedImpPhoneUrls, _tmpWebUrl, _tmpWebButtonText,
              _tmpProgramMetaLink, _tmpPollingInterval, _tmpBingeAggId, _tmpStationImageUrl,
              _tmpStoryImageProducer, _tmpStoryImageProvider, _tmpLabel, _tmpReadTranscriptUrl,
              _tmpReadTranscriptButtonText, _tmpDonationUrl, _tmpDonationText,
              _tmpListeningContext, _tmpStationSquareLogoUrl, _tmpListeningRelation)
        }
        // Each item gets its id after construction, as in moduleAudioRec, before it is added to
        // the list.
        _item = ModuleAudioRec(_tmpModuleId!!, _tmpModuleListId!!, _tmpRec!!)
        _item.id = __cursor.getLong(_cursorIndexOfId)
        _result.add(_item)
      }
      // The list is returned only after the loop has read every row. The finally then closes the
      // cursor and releases the query.
      return _result
    } finally {
      __cursor.close()
      _statement.release()
    }
  }

  /**
   * Returns all text recs for one moduleId, with no ORDER BY and the same null-argument behaviour
   * as the audio variant. Each row becomes a ModuleTextRec whose TextRec is rebuilt from thirteen
   * columns.
   */
  public override fun moduleTextRecsForModule(moduleId: String?): List<ModuleTextRec> {
    val _sql: String = "select * from content_module_text_rec_table where moduleId = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    if (moduleId == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindString(_argIndex, moduleId)
    }
    __db.assertNotSuspendingTransaction()
    val __cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfModuleId: Int = getColumnIndexOrThrow(__cursor, "moduleId")
      val _cursorIndexOfModuleListId: Int = getColumnIndexOrThrow(__cursor, "moduleListId")
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(__cursor, "id")
      val _cursorIndexOfUid: Int = getColumnIndexOrThrow(__cursor, "uid")
      val _cursorIndexOfTitle: Int = getColumnIndexOrThrow(__cursor, "title")
      val _cursorIndexOfImage: Int = getColumnIndexOrThrow(__cursor, "image")
      val _cursorIndexOfUrl: Int = getColumnIndexOrThrow(__cursor, "url")
      val _cursorIndexOfHasAudio: Int = getColumnIndexOrThrow(__cursor, "hasAudio")
      val _cursorIndexOfSlug: Int = getColumnIndexOrThrow(__cursor, "slug")
      val _cursorIndexOfBadge: Int = getColumnIndexOrThrow(__cursor, "badge")
      val _cursorIndexOfLabel: Int = getColumnIndexOrThrow(__cursor, "label")
      val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(__cursor, "description")
      val _cursorIndexOfRenderType: Int = getColumnIndexOrThrow(__cursor, "renderType")
      val _cursorIndexOfDate: Int = getColumnIndexOrThrow(__cursor, "date")
      val _cursorIndexOfProvider: Int = getColumnIndexOrThrow(__cursor, "provider")
      val _cursorIndexOfWideImage: Int = getColumnIndexOrThrow(__cursor, "wideImage")
      // Presized from getCount, so an empty result gives an empty list.
      val _result: MutableList<ModuleTextRec> = ArrayList<ModuleTextRec>(__cursor.getCount())
      while (__cursor.moveToNext()) {
        val _item: ModuleTextRec
        val _tmpModuleId: String?
        if (__cursor.isNull(_cursorIndexOfModuleId)) {
          _tmpModuleId = null
        } else {
          _tmpModuleId = __cursor.getString(_cursorIndexOfModuleId)
        }
        val _tmpModuleListId: String?
        if (__cursor.isNull(_cursorIndexOfModuleListId)) {
          _tmpModuleListId = null
        } else {
          _tmpModuleListId = __cursor.getString(_cursorIndexOfModuleListId)
        }
        // TextRec becomes null only when all thirteen of its columns are NULL. If any one of them
        // holds a value, the full TextRec is built and its required fields are checked.
        val _tmpTextRec: TextRec?
        if (__cursor.isNull(_cursorIndexOfUid) && __cursor.isNull(_cursorIndexOfTitle) &&
            __cursor.isNull(_cursorIndexOfImage) && __cursor.isNull(_cursorIndexOfUrl) &&
            __cursor.isNull(_cursorIndexOfHasAudio) && __cursor.isNull(_cursorIndexOfSlug) &&
            __cursor.isNull(_cursorIndexOfBadge) && __cursor.isNull(_cursorIndexOfLabel) &&
            __cursor.isNull(_cursorIndexOfDescription) &&
            __cursor.isNull(_cursorIndexOfRenderType) && __cursor.isNull(_cursorIndexOfDate) &&
            __cursor.isNull(_cursorIndexOfProvider) && __cursor.isNull(_cursorIndexOfWideImage)) {
          _tmpTextRec = null
        } else {
          val _tmpUid: String?
          if (__cursor.isNull(_cursorIndexOfUid)) {
            _tmpUid = null
          } else {
            _tmpUid = __cursor.getString(_cursorIndexOfUid)
          }
          val _tmpTitle: String?
          if (__cursor.isNull(_cursorIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = __cursor.getString(_cursorIndexOfTitle)
          }
          val _tmpImage: String?
          if (__cursor.isNull(_cursorIndexOfImage)) {
            _tmpImage = null
          } else {
            _tmpImage = __cursor.getString(_cursorIndexOfImage)
          }
          val _tmpUrl: String?
          if (__cursor.isNull(_cursorIndexOfUrl)) {
            _tmpUrl = null
          } else {
            _tmpUrl = __cursor.getString(_cursorIndexOfUrl)
          }
          // hasAudio is true for any non-zero stored integer and false for 0. A NULL reads as 0
          // and therefore as false.
          val _tmpHasAudio: Boolean
          val _tmp: Int
          _tmp = __cursor.getInt(_cursorIndexOfHasAudio)
          _tmpHasAudio = _tmp != 0
          val _tmpSlug: String?
          if (__cursor.isNull(_cursorIndexOfSlug)) {
            _tmpSlug = null
          } else {
            _tmpSlug = __cursor.getString(_cursorIndexOfSlug)
          }
          val _tmpBadge: String?
          if (__cursor.isNull(_cursorIndexOfBadge)) {
            _tmpBadge = null
          } else {
            _tmpBadge = __cursor.getString(_cursorIndexOfBadge)
          }
          val _tmpLabel: String?
          if (__cursor.isNull(_cursorIndexOfLabel)) {
            _tmpLabel = null
          } else {
            _tmpLabel = __cursor.getString(_cursorIndexOfLabel)
          }
          val _tmpDescription: String?
          if (__cursor.isNull(_cursorIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = __cursor.getString(_cursorIndexOfDescription)
          }
          val _tmp_1: String?
          if (__cursor.isNull(_cursorIndexOfRenderType)) {
            _tmp_1 = null
          } else {
            _tmp_1 = __cursor.getString(_cursorIndexOfRenderType)
          }
          // renderType is required: a NULL throws at the !!, and any other value is parsed by
          // Converters.toRenderType.
          val _tmpRenderType: RenderType? = Converters.toRenderType(_tmp_1!!)
          val _tmp_2: Long?
          if (__cursor.isNull(_cursorIndexOfDate)) {
            _tmp_2 = null
          } else {
            _tmp_2 = __cursor.getLong(_cursorIndexOfDate)
          }
          val _tmpDate: Date? = Converters.fromTimestamp(_tmp_2)
          val _tmpProvider: String?
          if (__cursor.isNull(_cursorIndexOfProvider)) {
            _tmpProvider = null
          } else {
            _tmpProvider = __cursor.getString(_cursorIndexOfProvider)
          }
          val _tmpWideImage: String?
          if (__cursor.isNull(_cursorIndexOfWideImage)) {
            _tmpWideImage = null
          } else {
            _tmpWideImage = __cursor.getString(_cursorIndexOfWideImage)
          }
          // TextRec requires uid, title, description, renderType, date and provider, while image,
          // url, slug, badge, label and wideImage may be null. Because date is asserted, a NULL
          // date column throws even though Converters.fromTimestamp was handed the null.
          _tmpTextRec = TextRec(_tmpUid!!, _tmpTitle!!, _tmpImage, _tmpUrl, _tmpHasAudio, _tmpSlug,
              _tmpBadge, _tmpLabel, _tmpDescription!!, _tmpRenderType!!, _tmpDate!!, _tmpProvider!!,
              _tmpWideImage)
        }
        // moduleId, moduleListId and textRec must all be present. id is set afterwards from the id
        // column.
        _item = ModuleTextRec(_tmpModuleId!!, _tmpModuleListId!!, _tmpTextRec!!)
        _item.id = __cursor.getLong(_cursorIndexOfId)
        _result.add(_item)
      }
      return _result
    } finally {
      __cursor.close()
      _statement.release()
    }
  }

  /**
   * Loads every headline row with no filter or ORDER BY, so the result order is whatever SQLite
   * returns. Each row becomes a HeadlineWidgetTextRec.
   */
  public override fun widgetHeadlineRecs(): List<HeadlineWidgetTextRec> {
    val _sql: String = "select * from content_widget_headline_rec_table"
    // Zero argument slots, because the SQL has no placeholder. The query is still taken from the
    // pool and released in the finally.
    val _statement: RoomSQLiteQuery = acquire(_sql, 0)
    __db.assertNotSuspendingTransaction()
    val __cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(__cursor, "id")
      val _cursorIndexOfUid: Int = getColumnIndexOrThrow(__cursor, "uid")
      val _cursorIndexOfTitle: Int = getColumnIndexOrThrow(__cursor, "title")
      val _cursorIndexOfImage: Int = getColumnIndexOrThrow(__cursor, "image")
      val _cursorIndexOfUrl: Int = getColumnIndexOrThrow(__cursor, "url")
      val _cursorIndexOfHasAudio: Int = getColumnIndexOrThrow(__cursor, "hasAudio")
      val _cursorIndexOfSlug: Int = getColumnIndexOrThrow(__cursor, "slug")
      val _cursorIndexOfBadge: Int = getColumnIndexOrThrow(__cursor, "badge")
      val _cursorIndexOfLabel: Int = getColumnIndexOrThrow(__cursor, "label")
      val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(__cursor, "description")
      val _cursorIndexOfRenderType: Int = getColumnIndexOrThrow(__cursor, "renderType")
      val _cursorIndexOfDate: Int = getColumnIndexOrThrow(__cursor, "date")
      val _cursorIndexOfProvider: Int = getColumnIndexOrThrow(__cursor, "provider")
      val _cursorIndexOfWideImage: Int = getColumnIndexOrThrow(__cursor, "wideImage")
      val _result: MutableList<HeadlineWidgetTextRec> =
          ArrayList<HeadlineWidgetTextRec>(__cursor.getCount())
      while (__cursor.moveToNext()) {
        val _item: HeadlineWidgetTextRec
        // Same TextRec decoding as moduleTextRecsForModule: all thirteen columns NULL means
        // absent, and otherwise the same six fields are required.
        val _tmpTextRec: TextRec?
        if (__cursor.isNull(_cursorIndexOfUid) && __cursor.isNull(_cursorIndexOfTitle) &&
            __cursor.isNull(_cursorIndexOfImage) && __cursor.isNull(_cursorIndexOfUrl) &&
            __cursor.isNull(_cursorIndexOfHasAudio) && __cursor.isNull(_cursorIndexOfSlug) &&
            __cursor.isNull(_cursorIndexOfBadge) && __cursor.isNull(_cursorIndexOfLabel) &&
            __cursor.isNull(_cursorIndexOfDescription) &&
            __cursor.isNull(_cursorIndexOfRenderType) && __cursor.isNull(_cursorIndexOfDate) &&
            __cursor.isNull(_cursorIndexOfProvider) && __cursor.isNull(_cursorIndexOfWideImage)) {
          _tmpTextRec = null
        } else {
          val _tmpUid: String?
          if (__cursor.isNull(_cursorIndexOfUid)) {
            _tmpUid = null
          } else {
            _tmpUid = __cursor.getString(_cursorIndexOfUid)
          }
          val _tmpTitle: String?
          if (__cursor.isNull(_cursorIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = __cursor.getString(_cursorIndexOfTitle)
          }
          val _tmpImage: String?
          if (__cursor.isNull(_cursorIndexOfImage)) {
            _tmpImage = null
          } else {
            _tmpImage = __cursor.getString(_cursorIndexOfImage)
          }
          val _tmpUrl: String?
          if (__cursor.isNull(_cursorIndexOfUrl)) {
            _tmpUrl = null
          } else {
            _tmpUrl = __cursor.getString(_cursorIndexOfUrl)
          }
          val _tmpHasAudio: Boolean
          val _tmp: Int
          _tmp = __cursor.getInt(_cursorIndexOfHasAudio)
          _tmpHasAudio = _tmp != 0
          val _tmpSlug: String?
          if (__cursor.isNull(_cursorIndexOfSlug)) {
            _tmpSlug = null
          } else {
            _tmpSlug = __cursor.getString(_cursorIndexOfSlug)
          }
          val _tmpBadge: String?
          if (__cursor.isNull(_cursorIndexOfBadge)) {
            _tmpBadge = null
          } else {
            _tmpBadge = __cursor.getString(_cursorIndexOfBadge)
          }
          val _tmpLabel: String?
          if (__cursor.isNull(_cursorIndexOfLabel)) {
            _tmpLabel = null
          } else {
            _tmpLabel = __cursor.getString(_cursorIndexOfLabel)
          }
          val _tmpDescription: String?
          if (__cursor.isNull(_cursorIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = __cursor.getString(_cursorIndexOfDescription)
          }
          val _tmp_1: String?
          if (__cursor.isNull(_cursorIndexOfRenderType)) {
            _tmp_1 = null
          } else {
            _tmp_1 = __cursor.getString(_cursorIndexOfRenderType)
          }
          val _tmpRenderType: RenderType? = Converters.toRenderType(_tmp_1!!)
          val _tmp_2: Long?
          if (__cursor.isNull(_cursorIndexOfDate)) {
            _tmp_2 = null
          } else {
            _tmp_2 = __cursor.getLong(_cursorIndexOfDate)
          }
          val _tmpDate: Date? = Converters.fromTimestamp(_tmp_2)
          val _tmpProvider: String?
          if (__cursor.isNull(_cursorIndexOfProvider)) {
            _tmpProvider = null
          } else {
            _tmpProvider = __cursor.getString(_cursorIndexOfProvider)
          }
          val _tmpWideImage: String?
          if (__cursor.isNull(_cursorIndexOfWideImage)) {
            _tmpWideImage = null
          } else {
            _tmpWideImage = __cursor.getString(_cursorIndexOfWideImage)
          }
          _tmpTextRec = TextRec(_tmpUid!!, _tmpTitle!!, _tmpImage, _tmpUrl, _tmpHasAudio, _tmpSlug,
              _tmpBadge, _tmpLabel, _tmpDescription!!, _tmpRenderType!!, _tmpDate!!, _tmpProvider!!,
              _tmpWideImage)
        }
        // Unlike the module text read, the TextRec is passed without !!. A row with every TextRec
        // column NULL becomes a headline with a null textRec instead of an error.
        _item = HeadlineWidgetTextRec(_tmpTextRec)
        // id is filled after construction from the stored column, as in the other readers.
        _item.id = __cursor.getLong(_cursorIndexOfId)
        _result.add(_item)
      }
      return _result
    } finally {
      // The cursor is closed and the pooled query returned on both the normal and the exceptional
      // path.
      __cursor.close()
      _statement.release()
    }
  }
}
