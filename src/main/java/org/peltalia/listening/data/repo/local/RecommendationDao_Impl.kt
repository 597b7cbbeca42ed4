package org.peltalia.listening.data.repo.local

import android.database.Cursor
import androidx.lifecycle.LiveData
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RoomSQLiteQuery.acquire
import androidx.room.SharedSQLiteStatement
import androidx.room.util.CursorUtil
import androidx.room.util.CursorUtil.getColumnIndexOrThrow
import androidx.room.util.DBUtil
import androidx.room.util.DBUtil.query
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.Date
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.Flow
import org.peltalia.listening.data.model.ActiveRec
import org.peltalia.listening.data.model.CardType
import org.peltalia.listening.data.model.Converters
import org.peltalia.listening.data.model.FlowRec
import org.peltalia.listening.data.model.ListenLaterRec
import org.peltalia.listening.data.model.PlaylistRec
import org.peltalia.listening.data.model.Rating
import org.peltalia.listening.data.model.Rec


/**
 * Room DAO for the FlowRec, ActiveRec, ListenLaterRec and PlaylistRec tables. Every write here
 * runs inside its own database transaction. Each bind position must match its column's place in
 * the paired SQL string.
 */
class RecommendationDao_Impl(__db: RoomDatabase) : RecommendationDao {
  val __db: RoomDatabase

  val __insertionAdapterOfFlowRec: EntityInsertionAdapter<FlowRec>

  val __insertionAdapterOfActiveRec: EntityInsertionAdapter<ActiveRec>

  val __insertionAdapterOfListenLaterRec: EntityInsertionAdapter<ListenLaterRec>

  val __insertionAdapterOfPlaylistRec: EntityInsertionAdapter<PlaylistRec>

  val __updateAdapterOfActiveRec: EntityDeletionOrUpdateAdapter<ActiveRec>

  val __preparedStmtOfDeleteAllFlowRecs: SharedSQLiteStatement

  val __preparedStmtOfDeleteFlowRec: SharedSQLiteStatement

  val __preparedStmtOfDeleteActiveRec: SharedSQLiteStatement

  val __preparedStmtOfDeleteListenLaterRec: SharedSQLiteStatement

  val __preparedStmtOfDeleteFromPlaylist: SharedSQLiteStatement

  val __preparedStmtOfDeletePlaylist: SharedSQLiteStatement

  /**
   * The adapters and shared statements are built once here and reused for every call. A statement
   * string changes only if the matching createQuery is edited.
   */
  init {
    this.__db = __db
    AtomicBoolean(false)
    AtomicBoolean(false)
    // FlowRec rows flatten the embedded rec, and its nested rating, into columns prefixed rec_ and
    // rec_rating_. That gives 58 placeholders in total.
    this.__insertionAdapterOfFlowRec = object : EntityInsertionAdapter<FlowRec>(__db) {
      override fun createQuery(): String {
        // nullif(?, 0) turns a bound id of 0 into NULL. A record whose id was never set is then
        // not stored under the literal key 0. OR REPLACE overwrites any existing row that has the
        // same key.
        return "INSERT OR REPLACE INTO `FlowRec` (`id`,`rec_type`,`rec_uid`,`rec_inFlow`,`rec_title`,`rec_skippable`,`rec_rationale`,`rec_buttonText`,`rec_slug`,`rec_provider`,`rec_description`,`rec_duration`,`rec_date`,`rec_program`,`rec_upLinkUrl`,`rec_audioType`,`rec_bestAudioUrl`,`rec_recommendationsUrl`,`rec_hlsUrl`,`rec_providerLink`,`rec_preferredShareLink`,`rec_storyImageUrl`,`rec_lockscreenImageUrl`,`rec_featureCardImageUrl`,`rec_logoUrl`,`rec_glyphUrl`,`rec_actionUrl`,`rec_sponsorshipImageUrl`,`rec_sponsorshipRelatedUrl`,`rec_sponsorshipClickUrl`,`rec_sponsorshipRelatedImpAudioUrls`,`rec_sponsorshipRelatedImpPhoneUrls`,`rec_webUrl`,`rec_webButtonText`,`rec_programMetaLink`,`rec_pollingInterval`,`rec_bingeAggId`,`rec_stationImageUrl`,`rec_storyImageProducer`,`rec_storyImageProvider`,`rec_label`,`rec_readTranscriptUrl`,`rec_readTranscriptButtonText`,`rec_donationUrl`,`rec_donationText`,`rec_listeningContext`,`rec_stationSquareLogoUrl`,`rec_listeningRelation`,`rec_rating_mediaId`,`rec_rating_origin`,`rec_rating_rating`,`rec_rating_elapsed`,`rec_rating_duration`,`rec_rating_affiliations`,`rec_rating_channel`,`rec_rating_timestamp`,`rec_rating_cohort`,`rec_rating_playlist`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
      }

      // Positions: 1 is id, 2 to 48 are the rec fields, and 49 to 58 are the rating fields.
      // Inserting or removing a column means renumbering every later bind.
      override fun bind(statement: SupportSQLiteStatement, value: FlowRec) {
        // A nonzero id here replaces any FlowRec row already stored under that id.
        statement.bindLong(1, value.id.toLong())
        val _tmpRec = value.rec
        if (_tmpRec != null) {
          // type is stored as text through Converters. When the converter returns null, the column
          // is NULL.
          val _tmp = Converters.toString(_tmpRec.type)
          if (_tmp == null) {
            statement.bindNull(2)
          } else {
            statement.bindString(2, _tmp)
          }
          val _tmp_1 = _tmpRec.uid
          if (_tmp_1 == null) {
            statement.bindNull(3)
          } else {
            statement.bindString(3, _tmp_1)
          }
          // Booleans are stored as 1 or 0, so a true inFlow is written as 1.
          val _tmp_2 = if (_tmpRec.inFlow) 1 else 0
          statement.bindLong(4, _tmp_2.toLong())
          val _tmp_3 = _tmpRec.title
          if (_tmp_3 == null) {
            statement.bindNull(5)
          } else {
            statement.bindString(5, _tmp_3)
          }
          val _tmp_4 = if (_tmpRec.skippable) 1 else 0
          statement.bindLong(6, _tmp_4.toLong())
          val _tmp_5 = _tmpRec.rationale
          if (_tmp_5 == null) {
            statement.bindNull(7)
          } else {
            statement.bindString(7, _tmp_5)
          }
          val _tmp_6 = _tmpRec.buttonText
          if (_tmp_6 == null) {
            statement.bindNull(8)
          } else {
            statement.bindString(8, _tmp_6)
          }
          val _tmp_7 = _tmpRec.slug
          if (_tmp_7 == null) {
            statement.bindNull(9)
          } else {
            statement.bindString(9, _tmp_7)
          }
          val _tmp_8 = _tmpRec.provider
          if (_tmp_8 == null) {
            statement.bindNull(10)
          } else {
            statement.bindString(10, _tmp_8)
          }
          val _tmp_9 = _tmpRec.description
          if (_tmp_9 == null) {
            statement.bindNull(11)
          } else {
            statement.bindString(11, _tmp_9)
          }
          // duration is widened to Long for binding. A null duration becomes NULL, not 0.
          val _tmp_10 = _tmpRec.duration
          if (_tmp_10 == null) {
            statement.bindNull(12)
          } else {
            statement.bindLong(12, _tmp_10.toLong())
          }
          val _tmp_11 = _tmpRec.date
          // date is stored as the Long timestamp from Converters.dateToTimestamp. A null result
          // leaves the column NULL.
          val _tmp_12 = Converters.dateToTimestamp(_tmp_11)
          if (_tmp_12 == null) {
            statement.bindNull(13)
          } else {
            statement.bindLong(13, _tmp_12)
          }
          val _tmp_13 = _tmpRec.program
          if (_tmp_13 == null) {
            statement.bindNull(14)
          } else {
            statement.bindString(14, _tmp_13)
          }
          val _tmp_14 = _tmpRec.upLinkUrl
          if (_tmp_14 == null) {
            statement.bindNull(15)
          } else {
            statement.bindString(15, _tmp_14)
          }
          val _tmp_15 = _tmpRec.audioType
          if (_tmp_15 == null) {
            statement.bindNull(16)
          } else {
            statement.bindString(16, _tmp_15)
          }
          val _tmp_16 = _tmpRec.bestAudioUrl
          if (_tmp_16 == null) {
            statement.bindNull(17)
          } else {
            statement.bindString(17, _tmp_16)
          }
          val _tmp_17 = _tmpRec.recommendationsUrl
          if (_tmp_17 == null) {
            statement.bindNull(18)
          } else {
            statement.bindString(18, _tmp_17)
          }
          val _tmp_18 = _tmpRec.hlsUrl
          if (_tmp_18 == null) {
            statement.bindNull(19)
          } else {
            statement.bindString(19, _tmp_18)
          }
          val _tmp_19 = _tmpRec.providerLink
          if (_tmp_19 == null) {
            statement.bindNull(20)
          } else {
            statement.bindString(20, _tmp_19)
          }
          val _tmp_20 = _tmpRec.preferredShareLink
          if (_tmp_20 == null) {
            statement.bindNull(21)
          } else {
            statement.bindString(21, _tmp_20)
          }
          val _tmp_21 = _tmpRec.storyImageUrl
          if (_tmp_21 == null) {
            statement.bindNull(22)
          } else {
            statement.bindString(22, _tmp_21)
          }
          val _tmp_22 = _tmpRec.lockscreenImageUrl
          if (_tmp_22 == null) {
            statement.bindNull(23)
          } else {
            statement.bindString(23, _tmp_22)
          }
          val _tmp_23 = _tmpRec.featureCardImageUrl
          if (_tmp_23 == null) {
            statement.bindNull(24)
          } else {
            statement.bindString(24, _tmp_23)
          }
          val _tmp_24 = _tmpRec.logoUrl
          if (_tmp_24 == null) {
            statement.bindNull(25)
          } else {
            statement.bindString(25, _tmp_24)
          }
          val _tmp_25 = _tmpRec.glyphUrl
          if (_tmp_25 == null) {
            statement.bindNull(26)
          } else {
            statement.bindString(26, _tmp_25)
          }
          val _tmp_26 = _tmpRec.actionUrl
          if (_tmp_26 == null) {
            statement.bindNull(27)
          } else {
            statement.bindString(27, _tmp_26)
          }
          val _tmp_27 = _tmpRec.sponsorshipImageUrl
          if (_tmp_27 == null) {
            statement.bindNull(28)
          } else {
            statement.bindString(28, _tmp_27)
          }
          val _tmp_28 = _tmpRec.sponsorshipRelatedUrl
          if (_tmp_28 == null) {
            statement.bindNull(29)
          } else {
            statement.bindString(29, _tmp_28)
          }
          val _tmp_29 = _tmpRec.sponsorshipClickUrl
          if (_tmp_29 == null) {
            statement.bindNull(30)
          } else {
            statement.bindString(30, _tmp_29)
          }
          // The two impression URL collections are stored as single text values produced by
          // Converters.toString.
          val _tmp_30 =
              org.peltalia.listening.data.model.Converters.toString(_tmpRec.sponsorshipRelatedImpAudioUrls)
          if (_tmp_30 == null) {
            statement.bindNull(31)
          } else {
            statement.bindString(31, _tmp_30)
          }
          val _tmp_31 =
              org.peltalia.listening.data.model.Converters.toString(_tmpRec.sponsorshipRelatedImpPhoneUrls)
          if (_tmp_31 == null) {
            statement.bindNull(32)
          } else {
            statement.bindString(32, _tmp_31)
          }
          val _tmp_32 = _tmpRec.readStoryUrl
          if (_tmp_32 == null) {
            statement.bindNull(33)
          } else {
            statement.bindString(33, _tmp_32)
          }
          val _tmp_33 = _tmpRec.readStoryButtonText
          if (_tmp_33 == null) {
            statement.bindNull(34)
          } else {
            statement.bindString(34, _tmp_33)
          }
          val _tmp_34 = _tmpRec.programMetaLink
          if (_tmp_34 == null) {
            statement.bindNull(35)
          } else {
            statement.bindString(35, _tmp_34)
          }
          // pollingInterval is nullable and is bound as a Long. For example, 30 is stored as 30.
          val _tmp_35 = _tmpRec.pollingInterval
          if (_tmp_35 == null) {
            statement.bindNull(36)
          } else {
            statement.bindLong(36, _tmp_35.toLong())
          }
          val _tmp_36 = _tmpRec.bingeAggId
          if (_tmp_36 == null) {
            statement.bindNull(37)
          } else {
            statement.bindString(37, _tmp_36)
          }
          val _tmp_37 = _tmpRec.stationImageUrl
          if (_tmp_37 == null) {
            statement.bindNull(38)
          } else {
            statement.bindString(38, _tmp_37)
          }
          val _tmp_38 = _tmpRec.storyImageProducer
          if (_tmp_38 == null) {
            statement.bindNull(39)
          } else {
            statement.bindString(39, _tmp_38)
          }
          val _tmp_39 = _tmpRec.storyImageProvider
          if (_tmp_39 == null) {
            statement.bindNull(40)
          } else {
            statement.bindString(40, _tmp_39)
          }
          val _tmp_40 = _tmpRec.label
          if (_tmp_40 == null) {
            statement.bindNull(41)
          } else {
            statement.bindString(41, _tmp_40)
          }
          val _tmp_41 = _tmpRec.readTranscriptUrl
          if (_tmp_41 == null) {
            statement.bindNull(42)
          } else {
            statement.bindString(42, _tmp_41)
          }
          val _tmp_42 = _tmpRec.readTranscriptButtonText
          if (_tmp_42 == null) {
            statement.bindNull(43)
          } else {
            statement.bindString(43, _tmp_42)
          }
          val _tmp_43 = _tmpRec.donationUrl
          if (_tmp_43 == null) {
            statement.bindNull(44)
          } else {
            statement.bindString(44, _tmp_43)
          }
          val _tmp_44 = _tmpRec.donationText
          if (_tmp_44 == null) {
            statement.bindNull(45)
          } else {
            statement.bindString(45, _tmp_44)
          }
          val _tmp_45 = _tmpRec.listeningContext
          if (_tmp_45 == null) {
            statement.bindNull(46)
          } else {
            statement.bindString(46, _tmp_45)
          }
          val _tmp_46 = _tmpRec.stationSquareLogoUrl
          if (_tmp_46 == null) {
            statement.bindNull(47)
          } else {
            statement.bindString(47, _tmp_46)
          }
          val _tmp_47 = _tmpRec.listeningRelation
          if (_tmp_47 == null) {
            statement.bindNull(48)
          } else {
            statement.bindString(48, _tmp_47)
          }
          // When the rating is present, its ten fields fill positions 49 to 58.
          val _tmpRating = _tmpRec.rating
          if (_tmpRating != null) {
            val _tmp_48 = _tmpRating.mediaId
            if (_tmp_48 == null) {
              statement.bindNull(49)
            } else {
              statement.bindString(49, _tmp_48)
            }
            val _tmp_49 = _tmpRating.origin
            if (_tmp_49 == null) {
              statement.bindNull(50)
            } else {
              statement.bindString(50, _tmp_49)
            }
            val _tmp_50 = _tmpRating.rating
            if (_tmp_50 == null) {
              statement.bindNull(51)
            } else {
              statement.bindString(51, _tmp_50)
            }
            // elapsed and duration of a rating are not null-checked and are always bound as
            // numbers while the rating exists.
            statement.bindLong(52, _tmpRating.elapsed.toLong())
            statement.bindLong(53, _tmpRating.duration.toLong())
            val _tmp_51 =
                org.peltalia.listening.data.model.Converters.toString(_tmpRating.affiliations)
            if (_tmp_51 == null) {
              statement.bindNull(54)
            } else {
              statement.bindString(54, _tmp_51)
            }
            val _tmp_52 = _tmpRating.channel
            if (_tmp_52 == null) {
              statement.bindNull(55)
            } else {
              statement.bindString(55, _tmp_52)
            }
            val _tmp_53 = _tmpRating.timestamp
            if (_tmp_53 == null) {
              statement.bindNull(56)
            } else {
              statement.bindString(56, _tmp_53)
            }
            val _tmp_54 = _tmpRating.cohort
            if (_tmp_54 == null) {
              statement.bindNull(57)
            } else {
              statement.bindString(57, _tmp_54)
            }
            val _tmp_55 = _tmpRating.playlist
            if (_tmp_55 == null) {
              statement.bindNull(58)
            } else {
              statement.bindString(58, _tmp_55)
            }
          } else {
            // With no rating, all ten rating columns are NULL, including elapsed and duration,
            // which are otherwise always numeric.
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
          }
        } else {
          // With no rec at all, every column except id is NULL. That includes positions 4 and 6,
          // which hold 0 or 1 when rec is present.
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
        }
      }
    }
    // ActiveRec stores the rec fields without a prefix, but uses the same 58-position layout as
    // FlowRec.
    this.__insertionAdapterOfActiveRec = object : EntityInsertionAdapter<ActiveRec>(__db)
        {
        override fun createQuery(): String {
          // This id placeholder has no nullif, so an id of 0 is stored as 0. Two unsaved
          // ActiveRecs with id 0 therefore replace each other.
          return "INSERT OR REPLACE INTO `ActiveRec` (`id`,`type`,`uid`,`inFlow`,`title`,`skippable`,`rationale`,`buttonText`,`slug`,`provider`,`description`,`duration`,`date`,`program`,`upLinkUrl`,`audioType`,`bestAudioUrl`,`recommendationsUrl`,`hlsUrl`,`providerLink`,`preferredShareLink`,`storyImageUrl`,`lockscreenImageUrl`,`featureCardImageUrl`,`logoUrl`,`glyphUrl`,`actionUrl`,`sponsorshipImageUrl`,`sponsorshipRelatedUrl`,`sponsorshipClickUrl`,`sponsorshipRelatedImpAudioUrls`,`sponsorshipRelatedImpPhoneUrls`,`webUrl`,`webButtonText`,`programMetaLink`,`pollingInterval`,`bingeAggId`,`stationImageUrl`,`storyImageProducer`,`storyImageProvider`,`label`,`readTranscriptUrl`,`readTranscriptButtonText`,`donationUrl`,`donationText`,`listeningContext`,`stationSquareLogoUrl`,`listeningRelation`,`rating_mediaId`,`rating_origin`,`rating_rating`,`rating_elapsed`,`rating_duration`,`rating_affiliations`,`rating_channel`,`rating_timestamp`,`rating_cohort`,`rating_playlist`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
        }

        // The bind order matches FlowRec: 1 is id, 2 to 48 are rec, and 49 to 58 are rating.
        override fun bind(statement: SupportSQLiteStatement, value: ActiveRec) {
          statement.bindLong(1, value.id.toLong())
          val _tmpRec = value.rec
          if (_tmpRec != null) {
            val _tmp = Converters.toString(_tmpRec.type)
            if (_tmp == null) {
              statement.bindNull(2)
            } else {
              statement.bindString(2, _tmp)
            }
            val _tmp_1 = _tmpRec.uid
            if (_tmp_1 == null) {
              statement.bindNull(3)
            } else {
              statement.bindString(3, _tmp_1)
            }
            val _tmp_2 = if (_tmpRec.inFlow) 1 else 0
            statement.bindLong(4, _tmp_2.toLong())
            val _tmp_3 = _tmpRec.title
            if (_tmp_3 == null) {
              statement.bindNull(5)
            } else {
              statement.bindString(5, _tmp_3)
            }
            val _tmp_4 = if (_tmpRec.skippable) 1 else 0
            statement.bindLong(6, _tmp_4.toLong())
            val _tmp_5 = _tmpRec.rationale
            if (_tmp_5 == null) {
              statement.bindNull(7)
            } else {
              statement.bindString(7, _tmp_5)
            }
            val _tmp_6 = _tmpRec.buttonText
            if (_tmp_6 == null) {
              statement.bindNull(8)
            } else {
              statement.bindString(8, _tmp_6)
            }
            val _tmp_7 = _tmpRec.slug
            if (_tmp_7 == null) {
              statement.bindNull(9)
            } else {
              statement.bindString(9, _tmp_7)
            }
            val _tmp_8 = _tmpRec.provider
            if (_tmp_8 == null) {
              statement.bindNull(10)
            } else {
              statement.bindString(10, _tmp_8)
            }
            val _tmp_9 = _tmpRec.description
            if (_tmp_9 == null) {
              statement.bindNull(11)
            } else {
              statement.bindString(11, _tmp_9)
            }
            val _tmp_10 = _tmpRec.duration
            if (_tmp_10 == null) {
              statement.bindNull(12)
            } else {
              statement.bindLong(12, _tmp_10.toLong())
            }
            val _tmp_11 = _tmpRec.date
            val _tmp_12 = Converters.dateToTimestamp(_tmp_11)
            if (_tmp_12 == null) {
              statement.bindNull(13)
            } else {
              statement.bindLong(13, _tmp_12)
            }
            val _tmp_13 = _tmpRec.program
            if (_tmp_13 == null) {
              statement.bindNull(14)
            } else {
              statement.bindString(14, _tmp_13)
            }
            val _tmp_14 = _tmpRec.upLinkUrl
            if (_tmp_14 == null) {
              statement.bindNull(15)
            } else {
              statement.bindString(15, _tmp_14)
            }
            val _tmp_15 = _tmpRec.audioType
            if (_tmp_15 == null) {
              statement.bindNull(16)
            } else {
              statement.bindString(16, _tmp_15)
            }
            val _tmp_16 = _tmpRec.bestAudioUrl
            if (_tmp_16 == null) {
              statement.bindNull(17)
            } else {
              statement.bindString(17, _tmp_16)
            }
            val _tmp_17 = _tmpRec.recommendationsUrl
            if (_tmp_17 == null) {
              statement.bindNull(18)
            } else {
              statement.bindString(18, _tmp_17)
            }
            val _tmp_18 = _tmpRec.hlsUrl
            if (_tmp_18 == null) {
              statement.bindNull(19)
            } else {
              statement.bindString(19, _tmp_18)
            }
            val _tmp_19 = _tmpRec.providerLink
            if (_tmp_19 == null) {
              statement.bindNull(20)
            } else {
              statement.bindString(20, _tmp_19)
            }
            val _tmp_20 = _tmpRec.preferredShareLink
            if (_tmp_20 == null) {
              statement.bindNull(21)
            } else {
              statement.bindString(21, _tmp_20)
            }
            val _tmp_21 = _tmpRec.storyImageUrl
            if (_tmp_21 == null) {
              statement.bindNull(22)
            } else {
              statement.bindString(22, _tmp_21)
            }
            val _tmp_22 = _tmpRec.lockscreenImageUrl
            if (_tmp_22 == null) {
              statement.bindNull(23)
            } else {
              statement.bindString(23, _tmp_22)
            }
            val _tmp_23 = _tmpRec.featureCardImageUrl
            if (_tmp_23 == null) {
              statement.bindNull(24)
            } else {
              statement.bindString(24, _tmp_23)
            }
            val _tmp_24 = _tmpRec.logoUrl
            if (_tmp_24 == null) {
              statement.bindNull(25)
            } else {
              statement.bindString(25, _tmp_24)
            }
            val _tmp_25 = _tmpRec.glyphUrl
            if (_tmp_25 == null) {
              statement.bindNull(26)
            } else {
              statement.bindString(26, _tmp_25)
            }
            val _tmp_26 = _tmpRec.actionUrl
            if (_tmp_26 == null) {
              statement.bindNull(27)
            } else {
              statement.bindString(27, _tmp_26)
            }
            val _tmp_27 = _tmpRec.sponsorshipImageUrl
            if (_tmp_27 == null) {
              statement.bindNull(28)
            } else {
              statement.bindString(28, _tmp_27)
            }
            val _tmp_28 = _tmpRec.sponsorshipRelatedUrl
            if (_tmp_28 == null) {
              statement.bindNull(29)
            } else {
              statement.bindString(29, _tmp_28)
            }
            val _tmp_29 = _tmpRec.sponsorshipClickUrl
            if (_tmp_29 == null) {
              statement.bindNull(30)
            } else {
              statement.bindString(30, _tmp_29)
            }
            val _tmp_30 =
                org.peltalia.listening.data.model.Converters.toString(_tmpRec.sponsorshipRelatedImpAudioUrls)
            if (_tmp_30 == null) {
              statement.bindNull(31)
            } else {
              statement.bindString(31, _tmp_30)
            }
            val _tmp_31 =
                org.peltalia.listening.data.model.Converters.toString(_tmpRec.sponsorshipRelatedImpPhoneUrls)
            if (_tmp_31 == null) {
              statement.bindNull(32)
            } else {
              statement.bindString(32, _tmp_31)
            }
            val _tmp_32 = _tmpRec.readStoryUrl
            if (_tmp_32 == null) {
              statement.bindNull(33)
            } else {
              statement.bindString(33, _tmp_32)
            }
            val _tmp_33 = _tmpRec.readStoryButtonText
            if (_tmp_33 == null) {
              statement.bindNull(34)
            } else {
              statement.bindString(34, _tmp_33)
            }
            val _tmp_34 = _tmpRec.programMetaLink
            if (_tmp_34 == null) {
              statement.bindNull(35)
            } else {
              statement.bindString(35, _tmp_34)
            }
            val _tmp_35 = _tmpRec.pollingInterval
            if (_tmp_35 == null) {
              statement.bindNull(36)
            } else {
              statement.bindLong(36, _tmp_35.toLong())
            }
            val _tmp_36 = _tmpRec.bingeAggId
            if (_tmp_36 == null) {
              statement.bindNull(37)
            } else {
              statement.bindString(37, _tmp_36)
            }
            val _tmp_37 = _tmpRec.stationImageUrl
            if (_tmp_37 == null) {
              statement.bindNull(38)
            } else {
              statement.bindString(38, _tmp_37)
            }
            val _tmp_38 = _tmpRec.storyImageProducer
            if (_tmp_38 == null) {
              statement.bindNull(39)
            } else {
              statement.bindString(39, _tmp_38)
            }
            val _tmp_39 = _tmpRec.storyImageProvider
            if (_tmp_39 == null) {
              statement.bindNull(40)
            } else {
              statement.bindString(40, _tmp_39)
            }
            val _tmp_40 = _tmpRec.label
            if (_tmp_40 == null) {
              statement.bindNull(41)
            } else {
              statement.bindString(41, _tmp_40)
            }
            val _tmp_41 = _tmpRec.readTranscriptUrl
            if (_tmp_41 == null) {
              statement.bindNull(42)
            } else {
              statement.bindString(42, _tmp_41)
            }
            val _tmp_42 = _tmpRec.readTranscriptButtonText
            if (_tmp_42 == null) {
              statement.bindNull(43)
            } else {
              statement.bindString(43, _tmp_42)
            }
            val _tmp_43 = _tmpRec.donationUrl
            if (_tmp_43 == null) {
              statement.bindNull(44)
            } else {
              statement.bindString(44, _tmp_43)
            }
            val _tmp_44 = _tmpRec.donationText
            if (_tmp_44 == null) {
              statement.bindNull(45)
            } else {
              statement.bindString(45, _tmp_44)
            }
            val _tmp_45 = _tmpRec.listeningContext
            if (_tmp_45 == null) {
              statement.bindNull(46)
            } else {
              statement.bindString(46, _tmp_45)
            }
            val _tmp_46 = _tmpRec.stationSquareLogoUrl
            if (_tmp_46 == null) {
              statement.bindNull(47)
            } else {
              statement.bindString(47, _tmp_46)
            }
            val _tmp_47 = _tmpRec.listeningRelation
            if (_tmp_47 == null) {
              statement.bindNull(48)
            } else {
              statement.bindString(48, _tmp_47)
            }
            // A missing rating nulls positions 49 to 58, the same as in the FlowRec binder.
            val _tmpRating = _tmpRec.rating
            if (_tmpRating != null) {
              val _tmp_48 = _tmpRating.mediaId
              if (_tmp_48 == null) {
                statement.bindNull(49)
              } else {
                statement.bindString(49, _tmp_48)
              }
              val _tmp_49 = _tmpRating.origin
              if (_tmp_49 == null) {
                statement.bindNull(50)
              } else {
                statement.bindString(50, _tmp_49)
              }
              val _tmp_50 = _tmpRating.rating
              if (_tmp_50 == null) {
                statement.bindNull(51)
              } else {
                statement.bindString(51, _tmp_50)
              }
              statement.bindLong(52, _tmpRating.elapsed.toLong())
              statement.bindLong(53, _tmpRating.duration.toLong())
              val _tmp_51 =
                  org.peltalia.listening.data.model.Converters.toString(_tmpRating.affiliations)
              if (_tmp_51 == null) {
                statement.bindNull(54)
              } else {
                statement.bindString(54, _tmp_51)
              }
              val _tmp_52 = _tmpRating.channel
              if (_tmp_52 == null) {
                statement.bindNull(55)
              } else {
                statement.bindString(55, _tmp_52)
              }
              val _tmp_53 = _tmpRating.timestamp
              if (_tmp_53 == null) {
                statement.bindNull(56)
              } else {
                statement.bindString(56, _tmp_53)
              }
              val _tmp_54 = _tmpRating.cohort
              if (_tmp_54 == null) {
                statement.bindNull(57)
              } else {
                statement.bindString(57, _tmp_54)
              }
              val _tmp_55 = _tmpRating.playlist
              if (_tmp_55 == null) {
                statement.bindNull(58)
              } else {
                statement.bindString(58, _tmp_55)
              }
            } else {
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
            }
          } else {
            // A missing rec nulls positions 2 to 58, leaving only id set.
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
          }
        }
      }
    // ListenLaterRec has the same rec_-prefixed layout as FlowRec and also wraps its id in nullif.
    this.__insertionAdapterOfListenLaterRec = object : EntityInsertionAdapter<ListenLaterRec>(__db) {
      override fun createQuery(): String {
        // As with FlowRec, an id of 0 becomes NULL, and an existing row with the same key is
        // replaced.
        return "INSERT OR REPLACE INTO `ListenLaterRec` (`id`,`rec_type`,`rec_uid`,`rec_inFlow`,`rec_title`,`rec_skippable`,`rec_rationale`,`rec_buttonText`,`rec_slug`,`rec_provider`,`rec_description`,`rec_duration`,`rec_date`,`rec_program`,`rec_upLinkUrl`,`rec_audioType`,`rec_bestAudioUrl`,`rec_recommendationsUrl`,`rec_hlsUrl`,`rec_providerLink`,`rec_preferredShareLink`,`rec_storyImageUrl`,`rec_lockscreenImageUrl`,`rec_featureCardImageUrl`,`rec_logoUrl`,`rec_glyphUrl`,`rec_actionUrl`,`rec_sponsorshipImageUrl`,`rec_sponsorshipRelatedUrl`,`rec_sponsorshipClickUrl`,`rec_sponsorshipRelatedImpAudioUrls`,`rec_sponsorshipRelatedImpPhoneUrls`,`rec_webUrl`,`rec_webButtonText`,`rec_programMetaLink`,`rec_pollingInterval`,`rec_bingeAggId`,`rec_stationImageUrl`,`rec_storyImageProducer`,`rec_storyImageProvider`,`rec_label`,`rec_readTranscriptUrl`,`rec_readTranscriptButtonText`,`rec_donationUrl`,`rec_donationText`,`rec_listeningContext`,`rec_stationSquareLogoUrl`,`rec_listeningRelation`,`rec_rating_mediaId`,`rec_rating_origin`,`rec_rating_rating`,`rec_rating_elapsed`,`rec_rating_duration`,`rec_rating_affiliations`,`rec_rating_channel`,`rec_rating_timestamp`,`rec_rating_cohort`,`rec_rating_playlist`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
      }

      // Positions match the FlowRec binder exactly: 1 is id, 2 to 48 are rec, and 49 to 58 are
      // rating.
      override fun bind(statement: SupportSQLiteStatement, value: ListenLaterRec) {
        statement.bindLong(1, value.id.toLong())
        val _tmpRec = value.rec
        if (_tmpRec != null) {
          val _tmp = Converters.toString(_tmpRec.type)
          if (_tmp == null) {
            statement.bindNull(2)
          } else {
            statement.bindString(2, _tmp)
          }
          val _tmp_1 = _tmpRec.uid
          if (_tmp_1 == null) {
            statement.bindNull(3)
          } else {
            statement.bindString(3, _tmp_1)
          }
          val _tmp_2 = if (_tmpRec.inFlow) 1 else 0
          statement.bindLong(4, _tmp_2.toLong())
          val _tmp_3 = _tmpRec.title
          if (_tmp_3 == null) {
            statement.bindNull(5)
          } else {
            statement.bindString(5, _tmp_3)
          }
          val _tmp_4 = if (_tmpRec.skippable) 1 else 0
          statement.bindLong(6, _tmp_4.toLong())
          val _tmp_5 = _tmpRec.rationale
          if (_tmp_5 == null) {
            statement.bindNull(7)
          } else {
            statement.bindString(7, _tmp_5)
          }
          val _tmp_6 = _tmpRec.buttonText
          if (_tmp_6 == null) {
            statement.bindNull(8)
          } else {
            statement.bindString(8, _tmp_6)
          }
          val _tmp_7 = _tmpRec.slug
          if (_tmp_7 == null) {
            statement.bindNull(9)
          } else {
            statement.bindString(9, _tmp_7)
          }
          val _tmp_8 = _tmpRec.provider
          if (_tmp_8 == null) {
            statement.bindNull(10)
          } else {
            statement.bindString(10, _tmp_8)
          }
          val _tmp_9 = _tmpRec.description
          if (_tmp_9 == null) {
            statement.bindNull(11)
          } else {
            statement.bindString(11, _tmp_9)
          }
          val _tmp_10 = _tmpRec.duration
          if (_tmp_10 == null) {
            statement.bindNull(12)
          } else {
            statement.bindLong(12, _tmp_10.toLong())
          }
          val _tmp_11 = _tmpRec.date
          val _tmp_12 = Converters.dateToTimestamp(_tmp_11)
          if (_tmp_12 == null) {
            statement.bindNull(13)
          } else {
            statement.bindLong(13, _tmp_12)
          }
          val _tmp_13 = _tmpRec.program
          if (_tmp_13 == null) {
            statement.bindNull(14)
          } else {
            statement.bindString(14, _tmp_13)
          }
          val _tmp_14 = _tmpRec.upLinkUrl
          if (_tmp_14 == null) {
            statement.bindNull(15)
          } else {
            statement.bindString(15, _tmp_14)
          }
          val _tmp_15 = _tmpRec.audioType
          if (_tmp_15 == null) {
            statement.bindNull(16)
          } else {
            statement.bindString(16, _tmp_15)
          }
          val _tmp_16 = _tmpRec.bestAudioUrl
          if (_tmp_16 == null) {
            statement.bindNull(17)
          } else {
            statement.bindString(17, _tmp_16)
          }
          val _tmp_17 = _tmpRec.recommendationsUrl
          if (_tmp_17 == null) {
            statement.bindNull(18)
          } else {
            statement.bindString(18, _tmp_17)
          }
          val _tmp_18 = _tmpRec.hlsUrl
          if (_tmp_18 == null) {
            statement.bindNull(19)
          } else {
            statement.bindString(19, _tmp_18)
          }
          val _tmp_19 = _tmpRec.providerLink
          if (_tmp_19 == null) {
            statement.bindNull(20)
          } else {
            statement.bindString(20, _tmp_19)
          }
          val _tmp_20 = _tmpRec.preferredShareLink
          if (_tmp_20 == null) {
            statement.bindNull(21)
          } else {
            statement.bindString(21, _tmp_20)
          }
          val _tmp_21 = _tmpRec.storyImageUrl
          if (_tmp_21 == null) {
            statement.bindNull(22)
          } else {
            statement.bindString(22, _tmp_21)
          }
          val _tmp_22 = _tmpRec.lockscreenImageUrl
          if (_tmp_22 == null) {
            statement.bindNull(23)
          } else {
            statement.bindString(23, _tmp_22)
          }
          val _tmp_23 = _tmpRec.featureCardImageUrl
          if (_tmp_23 == null) {
            statement.bindNull(24)
          } else {
            statement.bindString(24, _tmp_23)
          }
          val _tmp_24 = _tmpRec.logoUrl
          if (_tmp_24 == null) {
            statement.bindNull(25)
          } else {
            statement.bindString(25, _tmp_24)
          }
          val _tmp_25 = _tmpRec.glyphUrl
          if (_tmp_25 == null) {
            statement.bindNull(26)
          } else {
            statement.bindString(26, _tmp_25)
          }
          val _tmp_26 = _tmpRec.actionUrl
          if (_tmp_26 == null) {
            statement.bindNull(27)
          } else {
            statement.bindString(27, _tmp_26)
          }
          val _tmp_27 = _tmpRec.sponsorshipImageUrl
          if (_tmp_27 == null) {
            statement.bindNull(28)
          } else {
            statement.bindString(28, _tmp_27)
          }
          val _tmp_28 = _tmpRec.sponsorshipRelatedUrl
          if (_tmp_28 == null) {
            statement.bindNull(29)
          } else {
            statement.bindString(29, _tmp_28)
          }
          val _tmp_29 = _tmpRec.sponsorshipClickUrl
          if (_tmp_29 == null) {
            statement.bindNull(30)
          } else {
            statement.bindString(30, _tmp_29)
          }
          val _tmp_30 =
              org.peltalia.listening.data.model.Converters.toString(_tmpRec.sponsorshipRelatedImpAudioUrls)
          if (_tmp_30 == null) {
            statement.bindNull(31)
          } else {
            statement.bindString(31, _tmp_30)
          }
          val _tmp_31 =
              org.peltalia.listening.data.model.Converters.toString(_tmpRec.sponsorshipRelatedImpPhoneUrls)
          if (_tmp_31 == null) {
            statement.bindNull(32)
          } else {
            statement.bindString(32, _tmp_31)
          }
          val _tmp_32 = _tmpRec.readStoryUrl
          if (_tmp_32 == null) {
            statement.bindNull(33)
          } else {
            statement.bindString(33, _tmp_32)
          }
          val _tmp_33 = _tmpRec.readStoryButtonText
          if (_tmp_33 == null) {
            statement.bindNull(34)
          } else {
            statement.bindString(34, _tmp_33)
          }
          val _tmp_34 = _tmpRec.programMetaLink
          if (_tmp_34 == null) {
            statement.bindNull(35)
          } else {
            statement.bindString(35, _tmp_34)
          }
          val _tmp_35 = _tmpRec.pollingInterval
          if (_tmp_35 == null) {
            statement.bindNull(36)
          } else {
            statement.bindLong(36, _tmp_35.toLong())
          }
          val _tmp_36 = _tmpRec.bingeAggId
          if (_tmp_36 == null) {
            statement.bindNull(37)
          } else {
            statement.bindString(37, _tmp_36)
          }
          val _tmp_37 = _tmpRec.stationImageUrl
          if (_tmp_37 == null) {
            statement.bindNull(38)
          } else {
            statement.bindString(38, _tmp_37)
          }
          val _tmp_38 = _tmpRec.storyImageProducer
          if (_tmp_38 == null) {
            statement.bindNull(39)
          } else {
            statement.bindString(39, _tmp_38)
          }
          val _tmp_39 = _tmpRec.storyImageProvider
          if (_tmp_39 == null) {
            statement.bindNull(40)
          } else {
            statement.bindString(40, _tmp_39)
          }
          val _tmp_40 = _tmpRec.label
          if (_tmp_40 == null) {
            statement.bindNull(41)
          } else {
            statement.bindString(41, _tmp_40)
          }
          val _tmp_41 = _tmpRec.readTranscriptUrl
          if (_tmp_41 == null) {
            statement.bindNull(42)
          } else {
            statement.bindString(42, _tmp_41)
          }
          val _tmp_42 = _tmpRec.readTranscriptButtonText
          if (_tmp_42 == null) {
            statement.bindNull(43)
          } else {
            statement.bindString(43, _tmp_42)
          }
          val _tmp_43 = _tmpRec.donationUrl
          if (_tmp_43 == null) {
            statement.bindNull(44)
          } else {
            statement.bindString(44, _tmp_43)
          }
          val _tmp_44 = _tmpRec.donationText
          if (_tmp_44 == null) {
            statement.bindNull(45)
          } else {
            statement.bindString(45, _tmp_44)
          }
          val _tmp_45 = _tmpRec.listeningContext
          if (_tmp_45 == null) {
            statement.bindNull(46)
          } else {
            statement.bindString(46, _tmp_45)
          }
          val _tmp_46 = _tmpRec.stationSquareLogoUrl
          if (_tmp_46 == null) {
            statement.bindNull(47)
          } else {
            statement.bindString(47, _tmp_46)
          }
          val _tmp_47 = _tmpRec.listeningRelation
          if (_tmp_47 == null) {
            statement.bindNull(48)
          } else {
            statement.bindString(48, _tmp_47)
          }
          // Rating fields go to positions 49 to 58, or all become NULL when there is no rating.
          val _tmpRating = _tmpRec.rating
          if (_tmpRating != null) {
            val _tmp_48 = _tmpRating.mediaId
            if (_tmp_48 == null) {
              statement.bindNull(49)
            } else {
              statement.bindString(49, _tmp_48)
            }
            val _tmp_49 = _tmpRating.origin
            if (_tmp_49 == null) {
              statement.bindNull(50)
            } else {
              statement.bindString(50, _tmp_49)
            }
            val _tmp_50 = _tmpRating.rating
            if (_tmp_50 == null) {
              statement.bindNull(51)
            } else {
              statement.bindString(51, _tmp_50)
            }
            statement.bindLong(52, _tmpRating.elapsed.toLong())
            statement.bindLong(53, _tmpRating.duration.toLong())
            val _tmp_51 =
                org.peltalia.listening.data.model.Converters.toString(_tmpRating.affiliations)
            if (_tmp_51 == null) {
              statement.bindNull(54)
            } else {
              statement.bindString(54, _tmp_51)
            }
            val _tmp_52 = _tmpRating.channel
            if (_tmp_52 == null) {
              statement.bindNull(55)
            } else {
              statement.bindString(55, _tmp_52)
            }
            val _tmp_53 = _tmpRating.timestamp
            if (_tmp_53 == null) {
              statement.bindNull(56)
            } else {
              statement.bindString(56, _tmp_53)
            }
            val _tmp_54 = _tmpRating.cohort
            if (_tmp_54 == null) {
              statement.bindNull(57)
            } else {
              statement.bindString(57, _tmp_54)
            }
            val _tmp_55 = _tmpRating.playlist
            if (_tmp_55 == null) {
              statement.bindNull(58)
            } else {
              statement.bindString(58, _tmp_55)
            }
          } else {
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
          }
        } else {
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
        }
      }
    }
    // PlaylistRec puts playlistId before id, so every later position is shifted by one compared
    // with the other tables, giving 59 in total.
    this.__insertionAdapterOfPlaylistRec = object : EntityInsertionAdapter<PlaylistRec>(__db)
        {
        override fun createQuery(): String {
          // Here nullif wraps the second placeholder, because id is the second column in this
          // table.
          return "INSERT OR REPLACE INTO `PlaylistRec` (`playlistId`,`id`,`type`,`uid`,`inFlow`,`title`,`skippable`,`rationale`,`buttonText`,`slug`,`provider`,`description`,`duration`,`date`,`program`,`upLinkUrl`,`audioType`,`bestAudioUrl`,`recommendationsUrl`,`hlsUrl`,`providerLink`,`preferredShareLink`,`storyImageUrl`,`lockscreenImageUrl`,`featureCardImageUrl`,`logoUrl`,`glyphUrl`,`actionUrl`,`sponsorshipImageUrl`,`sponsorshipRelatedUrl`,`sponsorshipClickUrl`,`sponsorshipRelatedImpAudioUrls`,`sponsorshipRelatedImpPhoneUrls`,`webUrl`,`webButtonText`,`programMetaLink`,`pollingInterval`,`bingeAggId`,`stationImageUrl`,`storyImageProducer`,`storyImageProvider`,`label`,`readTranscriptUrl`,`readTranscriptButtonText`,`donationUrl`,`donationText`,`listeningContext`,`stationSquareLogoUrl`,`listeningRelation`,`rating_mediaId`,`rating_origin`,`rating_rating`,`rating_elapsed`,`rating_duration`,`rating_affiliations`,`rating_channel`,`rating_timestamp`,`rating_cohort`,`rating_playlist`) VALUES (?,nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
        }

        override fun bind(statement: SupportSQLiteStatement, value: PlaylistRec) {
          // playlistId may be null, and is then stored as NULL in position 1.
          val _tmpPlaylistId = value.playlistId
          if (_tmpPlaylistId == null) {
            statement.bindNull(1)
          } else {
            statement.bindString(1, _tmpPlaylistId)
          }
          // id goes in position 2. A value of 0 becomes NULL through nullif in the SQL.
          statement.bindLong(2, value.id.toLong())
          val _tmpRec = value.rec
          if (_tmpRec != null) {
            // From here on, rec fields use positions 3 to 49, one higher than in the other
            // binders.
            val _tmp = Converters.toString(_tmpRec.type)
            if (_tmp == null) {
              statement.bindNull(3)
            } else {
              statement.bindString(3, _tmp)
            }
            val _tmp_1 = _tmpRec.uid
            if (_tmp_1 == null) {
              statement.bindNull(4)
            } else {
              statement.bindString(4, _tmp_1)
            }
            val _tmp_2 = if (_tmpRec.inFlow) 1 else 0
            statement.bindLong(5, _tmp_2.toLong())
            val _tmp_3 = _tmpRec.title
            if (_tmp_3 == null) {
              statement.bindNull(6)
            } else {
              statement.bindString(6, _tmp_3)
            }
            val _tmp_4 = if (_tmpRec.skippable) 1 else 0
            statement.bindLong(7, _tmp_4.toLong())
            val _tmp_5 = _tmpRec.rationale
            if (_tmp_5 == null) {
              statement.bindNull(8)
            } else {
              statement.bindString(8, _tmp_5)
            }
            val _tmp_6 = _tmpRec.buttonText
            if (_tmp_6 == null) {
              statement.bindNull(9)
            } else {
              statement.bindString(9, _tmp_6)
            }
            val _tmp_7 = _tmpRec.slug
            if (_tmp_7 == null) {
              statement.bindNull(10)
            } else {
              statement.bindString(10, _tmp_7)
            }
            val _tmp_8 = _tmpRec.provider
            if (_tmp_8 == null) {
              statement.bindNull(11)
            } else {
              statement.bindString(11, _tmp_8)
            }
            val _tmp_9 = _tmpRec.description
            if (_tmp_9 == null) {
              statement.bindNull(12)
            } else {
              statement.bindString(12, _tmp_9)
            }
            val _tmp_10 = _tmpRec.duration
            if (_tmp_10 == null) {
              statement.bindNull(13)
            } else {
              statement.bindLong(13, _tmp_10.toLong())
            }
            val _tmp_11 = _tmpRec.date
            val _tmp_12 = Converters.dateToTimestamp(_tmp_11)
            if (_tmp_12 == null) {
              statement.bindNull(14)
            } else {
              statement.bindLong(14, _tmp_12)
            }
            val _tmp_13 = _tmpRec.program
            if (_tmp_13 == null) {
              statement.bindNull(15)
            } else {
              statement.bindString(15, _tmp_13)
            }
            val _tmp_14 = _tmpRec.upLinkUrl
            if (_tmp_14 == null) {
              statement.bindNull(16)
            } else {
              statement.bindString(16, _tmp_14)
            }
            val _tmp_15 = _tmpRec.audioType
            if (_tmp_15 == null) {
              statement.bindNull(17)
            } else {
              statement.bindString(17, _tmp_15)
            }
            val _tmp_16 = _tmpRec.bestAudioUrl
            if (_tmp_16 == null) {
              statement.bindNull(18)
            } else {
              statement.bindString(18, _tmp_16)
            }
            val _tmp_17 = _tmpRec.recommendationsUrl
            if (_tmp_17 == null) {
              statement.bindNull(19)
            } else {
              statement.bindString(19, _tmp_17)
            }
            val _tmp_18 = _tmpRec.hlsUrl
            if (_tmp_18 == null) {
              statement.bindNull(20)
            } else {
              statement.bindString(20, _tmp_18)
            }
            val _tmp_19 = _tmpRec.providerLink
            if (_tmp_19 == null) {
              statement.bindNull(21)
            } else {
              statement.bindString(21, _tmp_19)
            }
            val _tmp_20 = _tmpRec.preferredShareLink
            if (_tmp_20 == null) {
              statement.bindNull(22)
            } else {
              statement.bindString(22, _tmp_20)
            }
            val _tmp_21 = _tmpRec.storyImageUrl
            if (_tmp_21 == null) {
              statement.bindNull(23)
            } else {
              statement.bindString(23, _tmp_21)
            }
            val _tmp_22 = _tmpRec.lockscreenImageUrl
            if (_tmp_22 == null) {
              statement.bindNull(24)
            } else {
              statement.bindString(24, _tmp_22)
            }
            val _tmp_23 = _tmpRec.featureCardImageUrl
            if (_tmp_23 == null) {
              statement.bindNull(25)
            } else {
              statement.bindString(25, _tmp_23)
            }
            val _tmp_24 = _tmpRec.logoUrl
            if (_tmp_24 == null) {
              statement.bindNull(26)
            } else {
              statement.bindString(26, _tmp_24)
            }
            val _tmp_25 = _tmpRec.glyphUrl
            if (_tmp_25 == null) {
              statement.bindNull(27)
            } else {
              statement.bindString(27, _tmp_25)
            }
            val _tmp_26 = _tmpRec.actionUrl
            if (_tmp_26 == null) {
              statement.bindNull(28)
            } else {
              statement.bindString(28, _tmp_26)
            }
            val _tmp_27 = _tmpRec.sponsorshipImageUrl
            if (_tmp_27 == null) {
              statement.bindNull(29)
            } else {
              statement.bindString(29, _tmp_27)
            }
            val _tmp_28 = _tmpRec.sponsorshipRelatedUrl
            if (_tmp_28 == null) {
              statement.bindNull(30)
            } else {
              statement.bindString(30, _tmp_28)
            }
            val _tmp_29 = _tmpRec.sponsorshipClickUrl
            if (_tmp_29 == null) {
              statement.bindNull(31)
            } else {
              statement.bindString(31, _tmp_29)
            }
            val _tmp_30 =
                org.peltalia.listening.data.model.Converters.toString(_tmpRec.sponsorshipRelatedImpAudioUrls)
            if (_tmp_30 == null) {
              statement.bindNull(32)
            } else {
              statement.bindString(32, _tmp_30)
            }
            val _tmp_31 =
                org.peltalia.listening.data.model.Converters.toString(_tmpRec.sponsorshipRelatedImpPhoneUrls)
            if (_tmp_31 == null) {
              statement.bindNull(33)
            } else {
              statement.bindString(33, _tmp_31)
            }
            val _tmp_32 = _tmpRec.readStoryUrl
            if (_tmp_32 == null) {
              statement.bindNull(34)
            } else {
              statement.bindString(34, _tmp_32)
            }
            val _tmp_33 = _tmpRec.readStoryButtonText
            if (_tmp_33 == null) {
              statement.bindNull(35)
            } else {
              statement.bindString(35, _tmp_33)
            }
            val _tmp_34 = _tmpRec.programMetaLink
            if (_tmp_34 == null) {
              statement.bindNull(36)
            } else {
              statement.bindString(36, _tmp_34)
            }
            val _tmp_35 = _tmpRec.pollingInterval
            if (_tmp_35 == null) {
              statement.bindNull(37)
            } else {
              statement.bindLong(37, _tmp_35.toLong())
            }
            val _tmp_36 = _tmpRec.bingeAggId
            if (_tmp_36 == null) {
              statement.bindNull(38)
            } else {
              statement.bindString(38, _tmp_36)
            }
            val _tmp_37 = _tmpRec.stationImageUrl
            if (_tmp_37 == null) {
              statement.bindNull(39)
            } else {
              statement.bindString(39, _tmp_37)
            }
            val _tmp_38 = _tmpRec.storyImageProducer
            if (_tmp_38 == null) {
              statement.bindNull(40)
            } else {
              statement.bindString(40, _tmp_38)
            }
            val _tmp_39 = _tmpRec.storyImageProvider
            if (_tmp_39 == null) {
              statement.bindNull(41)
            } else {
              statement.bindString(41, _tmp_39)
            }
            val _tmp_40 = _tmpRec.label
            if (_tmp_40 == null) {
              statement.bindNull(42)
            } else {
              statement.bindString(42, _tmp_40)
            }
            val _tmp_41 = _tmpRec.readTranscriptUrl
            if (_tmp_41 == null) {
              statement.bindNull(43)
            } else {
              statement.bindString(43, _tmp_41)
            }
            val _tmp_42 = _tmpRec.readTranscriptButtonText
            if (_tmp_42 == null) {
              statement.bindNull(44)
            } else {
              statement.bindString(44, _tmp_42)
            }
            val _tmp_43 = _tmpRec.donationUrl
            if (_tmp_43 == null) {
              statement.bindNull(45)
            } else {
              statement.bindString(45, _tmp_43)
            }
            val _tmp_44 = _tmpRec.donationText
            if (_tmp_44 == null) {
              statement.bindNull(46)
            } else {
              statement.bindString(46, _tmp_44)
            }
            val _tmp_45 = _tmpRec.listeningContext
            if (_tmp_45 == null) {
              statement.bindNull(47)
            } else {
              statement.bindString(47, _tmp_45)
            }
            val _tmp_46 = _tmpRec.stationSquareLogoUrl
            if (_tmp_46 == null) {
              statement.bindNull(48)
            } else {
              statement.bindString(48, _tmp_46)
            }
            val _tmp_47 = _tmpRec.listeningRelation
            if (_tmp_47 == null) {
              statement.bindNull(49)
            } else {
              statement.bindString(49, _tmp_47)
            }
            // Rating fields occupy positions 50 to 59 in this table.
            val _tmpRating = _tmpRec.rating
            if (_tmpRating != null) {
              val _tmp_48 = _tmpRating.mediaId
              if (_tmp_48 == null) {
                statement.bindNull(50)
              } else {
                statement.bindString(50, _tmp_48)
              }
              val _tmp_49 = _tmpRating.origin
              if (_tmp_49 == null) {
                statement.bindNull(51)
              } else {
                statement.bindString(51, _tmp_49)
              }
              val _tmp_50 = _tmpRating.rating
              if (_tmp_50 == null) {
                statement.bindNull(52)
              } else {
                statement.bindString(52, _tmp_50)
              }
              statement.bindLong(53, _tmpRating.elapsed.toLong())
              statement.bindLong(54, _tmpRating.duration.toLong())
              val _tmp_51 =
                  org.peltalia.listening.data.model.Converters.toString(_tmpRating.affiliations)
              if (_tmp_51 == null) {
                statement.bindNull(55)
              } else {
                statement.bindString(55, _tmp_51)
              }
              val _tmp_52 = _tmpRating.channel
              if (_tmp_52 == null) {
                statement.bindNull(56)
              } else {
                statement.bindString(56, _tmp_52)
              }
              val _tmp_53 = _tmpRating.timestamp
              if (_tmp_53 == null) {
                statement.bindNull(57)
              } else {
                statement.bindString(57, _tmp_53)
              }
              val _tmp_54 = _tmpRating.cohort
              if (_tmp_54 == null) {
                statement.bindNull(58)
              } else {
                statement.bindString(58, _tmp_54)
              }
              val _tmp_55 = _tmpRating.playlist
              if (_tmp_55 == null) {
                statement.bindNull(59)
              } else {
                statement.bindString(59, _tmp_55)
              }
            } else {
              // With no rating, positions 50 to 59 are NULL.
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
            }
          } else {
            // With no rec, positions 3 to 59 are NULL. playlistId and id stay as bound above.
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
          }
        }
      }
    AtomicBoolean(false)
    AtomicBoolean(false)
    // The update rewrites every ActiveRec column of the row whose id matches value.id.
    this.__updateAdapterOfActiveRec = object : EntityDeletionOrUpdateAdapter<ActiveRec>(__db)
        {
        override fun createQuery(): String {
          // OR ABORT cancels only this statement if a constraint fails. An id with no matching row
          // changes nothing and raises no error.
          return "UPDATE OR ABORT `ActiveRec` SET `id` = ?,`type` = ?,`uid` = ?,`inFlow` = ?,`title` = ?,`skippable` = ?,`rationale` = ?,`buttonText` = ?,`slug` = ?,`provider` = ?,`description` = ?,`duration` = ?,`date` = ?,`program` = ?,`upLinkUrl` = ?,`audioType` = ?,`bestAudioUrl` = ?,`recommendationsUrl` = ?,`hlsUrl` = ?,`providerLink` = ?,`preferredShareLink` = ?,`storyImageUrl` = ?,`lockscreenImageUrl` = ?,`featureCardImageUrl` = ?,`logoUrl` = ?,`glyphUrl` = ?,`actionUrl` = ?,`sponsorshipImageUrl` = ?,`sponsorshipRelatedUrl` = ?,`sponsorshipClickUrl` = ?,`sponsorshipRelatedImpAudioUrls` = ?,`sponsorshipRelatedImpPhoneUrls` = ?,`webUrl` = ?,`webButtonText` = ?,`programMetaLink` = ?,`pollingInterval` = ?,`bingeAggId` = ?,`stationImageUrl` = ?,`storyImageProducer` = ?,`storyImageProvider` = ?,`label` = ?,`readTranscriptUrl` = ?,`readTranscriptButtonText` = ?,`donationUrl` = ?,`donationText` = ?,`listeningContext` = ?,`stationSquareLogoUrl` = ?,`listeningRelation` = ?,`rating_mediaId` = ?,`rating_origin` = ?,`rating_rating` = ?,`rating_elapsed` = ?,`rating_duration` = ?,`rating_affiliations` = ?,`rating_channel` = ?,`rating_timestamp` = ?,`rating_cohort` = ?,`rating_playlist` = ? WHERE `id` = ?"
        }

        // Positions 1 to 58 are the SET values, in the same order as the insert. Position 59 is
        // the WHERE key.
        override fun bind(statement: SupportSQLiteStatement, value: ActiveRec) {
          // The SET id is the same value as the WHERE id, so the row keeps its key.
          statement.bindLong(1, value.id.toLong())
          val _tmpRec = value.rec
          if (_tmpRec != null) {
            val _tmp = Converters.toString(_tmpRec.type)
            if (_tmp == null) {
              statement.bindNull(2)
            } else {
              statement.bindString(2, _tmp)
            }
            val _tmp_1 = _tmpRec.uid
            if (_tmp_1 == null) {
              statement.bindNull(3)
            } else {
              statement.bindString(3, _tmp_1)
            }
            val _tmp_2 = if (_tmpRec.inFlow) 1 else 0
            statement.bindLong(4, _tmp_2.toLong())
            val _tmp_3 = _tmpRec.title
            if (_tmp_3 == null) {
              statement.bindNull(5)
            } else {
              statement.bindString(5, _tmp_3)
            }
            val _tmp_4 = if (_tmpRec.skippable) 1 else 0
            statement.bindLong(6, _tmp_4.toLong())
            val _tmp_5 = _tmpRec.rationale
            if (_tmp_5 == null) {
              statement.bindNull(7)
            } else {
              statement.bindString(7, _tmp_5)
            }
            val _tmp_6 = _tmpRec.buttonText
            if (_tmp_6 == null) {
              statement.bindNull(8)
            } else {
              statement.bindString(8, _tmp_6)
            }
            val _tmp_7 = _tmpRec.slug
            if (_tmp_7 == null) {
              statement.bindNull(9)
            } else {
              statement.bindString(9, _tmp_7)
            }
            val _tmp_8 = _tmpRec.provider
            if (_tmp_8 == null) {
              statement.bindNull(10)
            } else {
              statement.bindString(10, _tmp_8)
            }
            val _tmp_9 = _tmpRec.description
            if (_tmp_9 == null) {
              statement.bindNull(11)
            } else {
              statement.bindString(11, _tmp_9)
            }
            val _tmp_10 = _tmpRec.duration
            if (_tmp_10 == null) {
              statement.bindNull(12)
            } else {
              statement.bindLong(12, _tmp_10.toLong())
            }
            val _tmp_11 = _tmpRec.date
            val _tmp_12 = Converters.dateToTimestamp(_tmp_11)
            if (_tmp_12 == null) {
              statement.bindNull(13)
            } else {
              statement.bindLong(13, _tmp_12)
            }
            val _tmp_13 = _tmpRec.program
            if (_tmp_13 == null) {
              statement.bindNull(14)
            } else {
              statement.bindString(14, _tmp_13)
            }
            val _tmp_14 = _tmpRec.upLinkUrl
            if (_tmp_14 == null) {
              statement.bindNull(15)
            } else {
              statement.bindString(15, _tmp_14)
            }
            val _tmp_15 = _tmpRec.audioType
            if (_tmp_15 == null) {
              statement.bindNull(16)
            } else {
              statement.bindString(16, _tmp_15)
            }
            val _tmp_16 = _tmpRec.bestAudioUrl
            if (_tmp_16 == null) {
              statement.bindNull(17)
            } else {
              statement.bindString(17, _tmp_16)
            }
            val _tmp_17 = _tmpRec.recommendationsUrl
            if (_tmp_17 == null) {
              statement.bindNull(18)
            } else {
              statement.bindString(18, _tmp_17)
            }
            val _tmp_18 = _tmpRec.hlsUrl
            if (_tmp_18 == null) {
              statement.bindNull(19)
            } else {
              statement.bindString(19, _tmp_18)
            }
            val _tmp_19 = _tmpRec.providerLink
            if (_tmp_19 == null) {
              statement.bindNull(20)
            } else {
              statement.bindString(20, _tmp_19)
            }
            val _tmp_20 = _tmpRec.preferredShareLink
            if (_tmp_20 == null) {
              statement.bindNull(21)
            } else {
              statement.bindString(21, _tmp_20)
            }
            val _tmp_21 = _tmpRec.storyImageUrl
            if (_tmp_21 == null) {
              statement.bindNull(22)
            } else {
              statement.bindString(22, _tmp_21)
            }
            val _tmp_22 = _tmpRec.lockscreenImageUrl
            if (_tmp_22 == null) {
              statement.bindNull(23)
            } else {
              statement.bindString(23, _tmp_22)
            }
            val _tmp_23 = _tmpRec.featureCardImageUrl
            if (_tmp_23 == null) {
              statement.bindNull(24)
            } else {
              statement.bindString(24, _tmp_23)
            }
            val _tmp_24 = _tmpRec.logoUrl
            if (_tmp_24 == null) {
              statement.bindNull(25)
            } else {
              statement.bindString(25, _tmp_24)
            }
            val _tmp_25 = _tmpRec.glyphUrl
            if (_tmp_25 == null) {
              statement.bindNull(26)
            } else {
              statement.bindString(26, _tmp_25)
            }
            val _tmp_26 = _tmpRec.actionUrl
            if (_tmp_26 == null) {
              statement.bindNull(27)
            } else {
              statement.bindString(27, _tmp_26)
            }
            val _tmp_27 = _tmpRec.sponsorshipImageUrl
            if (_tmp_27 == null) {
              statement.bindNull(28)
            } else {
              statement.bindString(28, _tmp_27)
            }
            val _tmp_28 = _tmpRec.sponsorshipRelatedUrl
            if (_tmp_28 == null) {
              statement.bindNull(29)
            } else {
              statement.bindString(29, _tmp_28)
            }
            val _tmp_29 = _tmpRec.sponsorshipClickUrl
            if (_tmp_29 == null) {
              statement.bindNull(30)
            } else {
              statement.bindString(30, _tmp_29)
            }
            val _tmp_30 =
                org.peltalia.listening.data.model.Converters.toString(_tmpRec.sponsorshipRelatedImpAudioUrls)
            if (_tmp_30 == null) {
              statement.bindNull(31)
            } else {
              statement.bindString(31, _tmp_30)
            }
            val _tmp_31 =
                org.peltalia.listening.data.model.Converters.toString(_tmpRec.sponsorshipRelatedImpPhoneUrls)
            if (_tmp_31 == null) {
              statement.bindNull(32)
            } else {
              statement.bindString(32, _tmp_31)
            }
            val _tmp_32 = _tmpRec.readStoryUrl
            if (_tmp_32 == null) {
              statement.bindNull(33)
            } else {
              statement.bindString(33, _tmp_32)
            }
            val _tmp_33 = _tmpRec.readStoryButtonText
            if (_tmp_33 == null) {
              statement.bindNull(34)
            } else {
              statement.bindString(34, _tmp_33)
            }
            val _tmp_34 = _tmpRec.programMetaLink
            if (_tmp_34 == null) {
              statement.bindNull(35)
            } else {
              statement.bindString(35, _tmp_34)
            }
            val _tmp_35 = _tmpRec.pollingInterval
            if (_tmp_35 == null) {
              statement.bindNull(36)
            } else {
              statement.bindLong(36, _tmp_35.toLong())
            }
            val _tmp_36 = _tmpRec.bingeAggId
            if (_tmp_36 == null) {
              statement.bindNull(37)
            } else {
              statement.bindString(37, _tmp_36)
            }
            val _tmp_37 = _tmpRec.stationImageUrl
            if (_tmp_37 == null) {
              statement.bindNull(38)
            } else {
              statement.bindString(38, _tmp_37)
            }
            val _tmp_38 = _tmpRec.storyImageProducer
            if (_tmp_38 == null) {
              statement.bindNull(39)
            } else {
              statement.bindString(39, _tmp_38)
            }
            val _tmp_39 = _tmpRec.storyImageProvider
            if (_tmp_39 == null) {
              statement.bindNull(40)
            } else {
              statement.bindString(40, _tmp_39)
            }
            val _tmp_40 = _tmpRec.label
            if (_tmp_40 == null) {
              statement.bindNull(41)
            } else {
              statement.bindString(41, _tmp_40)
            }
            val _tmp_41 = _tmpRec.readTranscriptUrl
            if (_tmp_41 == null) {
              statement.bindNull(42)
            } else {
              statement.bindString(42, _tmp_41)
            }
            val _tmp_42 = _tmpRec.readTranscriptButtonText
            if (_tmp_42 == null) {
              statement.bindNull(43)
            } else {
              statement.bindString(43, _tmp_42)
            }
            val _tmp_43 = _tmpRec.donationUrl
            if (_tmp_43 == null) {
              statement.bindNull(44)
            } else {
              statement.bindString(44, _tmp_43)
            }
            val _tmp_44 = _tmpRec.donationText
            if (_tmp_44 == null) {
              statement.bindNull(45)
            } else {
              statement.bindString(45, _tmp_44)
            }
            val _tmp_45 = _tmpRec.listeningContext
            if (_tmp_45 == null) {
              statement.bindNull(46)
            } else {
              statement.bindString(46, _tmp_45)
            }
            val _tmp_46 = _tmpRec.stationSquareLogoUrl
            if (_tmp_46 == null) {
              statement.bindNull(47)
            } else {
              statement.bindString(47, _tmp_46)
            }
            val _tmp_47 = _tmpRec.listeningRelation
            if (_tmp_47 == null) {
              statement.bindNull(48)
            } else {
              statement.bindString(48, _tmp_47)
            }
            val _tmpRating = _tmpRec.rating
            if (_tmpRating != null) {
              val _tmp_48 = _tmpRating.mediaId
              if (_tmp_48 == null) {
                statement.bindNull(49)
              } else {
                statement.bindString(49, _tmp_48)
              }
              val _tmp_49 = _tmpRating.origin
              if (_tmp_49 == null) {
                statement.bindNull(50)
              } else {
                statement.bindString(50, _tmp_49)
              }
              val _tmp_50 = _tmpRating.rating
              if (_tmp_50 == null) {
                statement.bindNull(51)
              } else {
                statement.bindString(51, _tmp_50)
              }
              statement.bindLong(52, _tmpRating.elapsed.toLong())
              statement.bindLong(53, _tmpRating.duration.toLong())
              val _tmp_51 =
                  org.peltalia.listening.data.model.Converters.toString(_tmpRating.affiliations)
              if (_tmp_51 == null) {
                statement.bindNull(54)
              } else {
                statement.bindString(54, _tmp_51)
              }
              val _tmp_52 = _tmpRating.channel
              if (_tmp_52 == null) {
                statement.bindNull(55)
              } else {
                statement.bindString(55, _tmp_52)
              }
              val _tmp_53 = _tmpRating.timestamp
              if (_tmp_53 == null) {
                statement.bindNull(56)
              } else {
                statement.bindString(56, _tmp_53)
              }
              val _tmp_54 = _tmpRating.cohort
              if (_tmp_54 == null) {
                statement.bindNull(57)
              } else {
                statement.bindString(57, _tmp_54)
              }
              val _tmp_55 = _tmpRating.playlist
              if (_tmp_55 == null) {
                statement.bindNull(58)
              } else {
                statement.bindString(58, _tmp_55)
              }
            } else {
              // A missing rating clears all ten rating columns on the existing row.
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
            }
          } else {
            // A missing rec clears every column but id on the existing row.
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
          }
          // Binds the WHERE `id` = ? argument
          statement.bindLong(59, value.id.toLong())
        }
      }
    AtomicBoolean(false)
    AtomicBoolean(false)
    // These shared statements are compiled once and handed out through acquire and release, so one
    // is never executing for two callers at once.
    this.__preparedStmtOfDeleteAllFlowRecs = object : SharedSQLiteStatement(__db) {
      override fun createQuery(): String {
        // This has no WHERE clause, so it removes every FlowRec row.
        val _query: String = "DELETE FROM flowrec"
        return _query
      }
    }
    this.__preparedStmtOfDeleteFlowRec = object : SharedSQLiteStatement(__db) {
      override fun createQuery(): String {
        // Matches on rec_uid, the prefixed column of the embedded rec. All rows with that uid are
        // removed.
        val _query: String = "DELETE FROM flowrec where rec_uid = ?"
        return _query
      }
    }
    this.__preparedStmtOfDeleteActiveRec = object : SharedSQLiteStatement(__db) {
      override fun createQuery(): String {
        // This has no WHERE clause, so it empties ActiveRec.
        val _query: String = "DELETE FROM activerec"
        return _query
      }
    }
    this.__preparedStmtOfDeleteListenLaterRec = object : SharedSQLiteStatement(__db) {
      override fun createQuery(): String {
        // Removes every ListenLaterRec row whose rec_uid equals the bound value.
        val _query: String = "DELETE FROM listenlaterrec WHERE rec_uid = ?"
        return _query
      }
    }
    AtomicBoolean(false)
    this.__preparedStmtOfDeleteFromPlaylist = object : SharedSQLiteStatement(__db) {
      override fun createQuery(): String {
        // PlaylistRec stores uid without a prefix. All entries with this uid are removed, in any
        // playlist.
        val _query: String = "DELETE FROM playlistrec WHERE uid = ?"
        return _query
      }
    }
    this.__preparedStmtOfDeletePlaylist = object : SharedSQLiteStatement(__db) {
      override fun createQuery(): String {
        // Removes every row that belongs to the bound playlistId.
        val _query: String = "DELETE FROM playlistrec WHERE playlistId = ?"
        return _query
      }
    }
  }

  // Reads the stored active recommendation row, maps each column to its model value,
  // and returns the wrapped result or null when no row exists.
  override fun activeRec(): ActiveRec? {
    // There is no ORDER BY, so if the table ever holds more than one row, SQLite does not define
    // which row LIMIT 1 returns. Callers should treat the table as holding at most one row.
    val _sql: String = "SELECT * FROM activerec limit 1"
    // The query has no bind arguments, so the statement is acquired with zero parameters.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    // This is a blocking read. Room rejects it when called from inside a suspending transaction,
    // which would otherwise risk deadlock on the transaction thread.
    __db.assertNotSuspendingTransaction()
    // The false flag leaves the cursor as returned by the query, without copying it into memory
    // first. No cancellation signal is passed.
    val _cursor: Cursor = DBUtil.query(__db, _statement, false, null)
    try {
      // Every column index is resolved before the row is read. A schema missing any of these
      // columns throws here, instead of returning a partly filled object.
      val _cursorIndexOfId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfType: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "type")
      val _cursorIndexOfUid: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "uid")
      val _cursorIndexOfInFlow: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "inFlow")
      val _cursorIndexOfTitle: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "title")
      val _cursorIndexOfSkippable: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "skippable")
      val _cursorIndexOfRationale: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "rationale")
      val _cursorIndexOfButtonText: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "buttonText")
      val _cursorIndexOfSlug: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "slug")
      val _cursorIndexOfProvider: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "provider")
      val _cursorIndexOfDescription: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "description")
      val _cursorIndexOfDuration: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "duration")
      val _cursorIndexOfDate: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "date")
      val _cursorIndexOfProgram: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "program")
      val _cursorIndexOfUpLinkUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "upLinkUrl")
      val _cursorIndexOfAudioType: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "audioType")
      val _cursorIndexOfBestAudioUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
          "bestAudioUrl")
      val _cursorIndexOfRecommendationsUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
          "recommendationsUrl")
      val _cursorIndexOfHlsUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "hlsUrl")
      val _cursorIndexOfProviderLink: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "providerLink")
      val _cursorIndexOfPreferredShareLink: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
          "preferredShareLink")
      val _cursorIndexOfStoryImageUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
          "storyImageUrl")
      val _cursorIndexOfLockscreenImageUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
          "lockscreenImageUrl")
      val _cursorIndexOfFeatureCardImageUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
          "featureCardImageUrl")
      val _cursorIndexOfLogoUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "logoUrl")
      val _cursorIndexOfGlyphUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "glyphUrl")
      val _cursorIndexOfActionUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "actionUrl")
      val _cursorIndexOfSponsorshipImageUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
          "sponsorshipImageUrl")
      val _cursorIndexOfSponsorshipRelatedUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
          "sponsorshipRelatedUrl")
      val _cursorIndexOfSponsorshipClickUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
          "sponsorshipClickUrl")
      val _cursorIndexOfSponsorshipRelatedImpAudioUrls: Int =
          CursorUtil.getColumnIndexOrThrow(_cursor, "sponsorshipRelatedImpAudioUrls")
      val _cursorIndexOfSponsorshipRelatedImpPhoneUrls: Int =
          CursorUtil.getColumnIndexOrThrow(_cursor, "sponsorshipRelatedImpPhoneUrls")
      val _cursorIndexOfWebUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "webUrl")
      val _cursorIndexOfWebButtonText: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
          "webButtonText")
      val _cursorIndexOfProgramMetaLink: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
          "programMetaLink")
      val _cursorIndexOfPollingInterval: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
          "pollingInterval")
      val _cursorIndexOfBingeAggId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "bingeAggId")
      val _cursorIndexOfStationImageUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
          "stationImageUrl")
      val _cursorIndexOfStoryImageProducer: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
          "storyImageProducer")
      val _cursorIndexOfStoryImageProvider: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
          "storyImageProvider")
      val _cursorIndexOfLabel: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "label")
      val _cursorIndexOfReadTranscriptUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
          "readTranscriptUrl")
      val _cursorIndexOfReadTranscriptButtonText: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
          "readTranscriptButtonText")
      val _cursorIndexOfDonationUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "donationUrl")
      val _cursorIndexOfDonationText: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "donationText")
      val _cursorIndexOfListeningContext: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
          "listeningContext")
      val _cursorIndexOfStationSquareLogoUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
          "stationSquareLogoUrl")
      val _cursorIndexOfListeningRelation: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
          "listeningRelation")
      // Columns with the rating_ prefix belong to the Rating embedded inside the recommendation.
      // The prefix keeps them from clashing with columns of the same name, such as duration.
      val _cursorIndexOfRatingMediaId: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
          "rating_mediaId")
      val _cursorIndexOfRatingOrigin: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "rating_origin")
      val _cursorIndexOfRatingRating: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
          "rating_rating")
      val _cursorIndexOfRatingElapsed: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
          "rating_elapsed")
      val _cursorIndexOfRatingDuration: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
          "rating_duration")
      val _cursorIndexOfRatingAffiliations: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
          "rating_affiliations")
      val _cursorIndexOfRatingChannel: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
          "rating_channel")
      val _cursorIndexOfRatingTimestamp: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
          "rating_timestamp")
      val _cursorIndexOfRatingCohort: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
          "rating_cohort")
      val _cursorIndexOfRatingPlaylist: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
          "rating_playlist")
      // On an empty table moveToFirst returns false, and the method returns null rather than an
      // ActiveRec.
      val _result: ActiveRec?
      if (_cursor.moveToFirst()) {
        // The two-level null check below mirrors the nesting ActiveRec, then Rec, then Rating.
        // Each level is null only when all of its columns are NULL.
        val _tmpRecommendation: Rec?
        val _tmp: CardType?
        if (_cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfUid)
            && _cursor.isNull(_cursorIndexOfInFlow) && _cursor.isNull(_cursorIndexOfTitle)
            && _cursor.isNull(_cursorIndexOfSkippable) && _cursor.isNull(_cursorIndexOfRationale)
            && _cursor.isNull(_cursorIndexOfButtonText) && _cursor.isNull(_cursorIndexOfSlug)
            && _cursor.isNull(_cursorIndexOfProvider) && _cursor.isNull(_cursorIndexOfDescription)
            && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfDate)
            && _cursor.isNull(_cursorIndexOfProgram) && _cursor.isNull(_cursorIndexOfUpLinkUrl)
            && _cursor.isNull(_cursorIndexOfAudioType)
            && _cursor.isNull(_cursorIndexOfBestAudioUrl)
            && _cursor.isNull(_cursorIndexOfRecommendationsUrl)
            && _cursor.isNull(_cursorIndexOfHlsUrl) && _cursor.isNull(_cursorIndexOfProviderLink)
            && _cursor.isNull(_cursorIndexOfPreferredShareLink)
            && _cursor.isNull(_cursorIndexOfStoryImageUrl)
            && _cursor.isNull(_cursorIndexOfLockscreenImageUrl)
            && _cursor.isNull(_cursorIndexOfFeatureCardImageUrl)
            && _cursor.isNull(_cursorIndexOfLogoUrl) && _cursor.isNull(_cursorIndexOfGlyphUrl)
            && _cursor.isNull(_cursorIndexOfActionUrl)
            && _cursor.isNull(_cursorIndexOfSponsorshipImageUrl)
            && _cursor.isNull(_cursorIndexOfSponsorshipRelatedUrl)
            && _cursor.isNull(_cursorIndexOfSponsorshipClickUrl)
            && _cursor.isNull(_cursorIndexOfSponsorshipRelatedImpAudioUrls)
            && _cursor.isNull(_cursorIndexOfSponsorshipRelatedImpPhoneUrls)
            && _cursor.isNull(_cursorIndexOfWebUrl) && _cursor.isNull(_cursorIndexOfWebButtonText)
            && _cursor.isNull(_cursorIndexOfProgramMetaLink)
            && _cursor.isNull(_cursorIndexOfPollingInterval)
            && _cursor.isNull(_cursorIndexOfBingeAggId)
            && _cursor.isNull(_cursorIndexOfStationImageUrl)
            && _cursor.isNull(_cursorIndexOfStoryImageProducer)
            && _cursor.isNull(_cursorIndexOfStoryImageProvider) &&
            _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfReadTranscriptUrl)
            && _cursor.isNull(_cursorIndexOfReadTranscriptButtonText)
            && _cursor.isNull(_cursorIndexOfDonationUrl)
            && _cursor.isNull(_cursorIndexOfDonationText)
            && _cursor.isNull(_cursorIndexOfListeningContext)
            && _cursor.isNull(_cursorIndexOfStationSquareLogoUrl)
            && _cursor.isNull(_cursorIndexOfListeningRelation)
            && _cursor.isNull(_cursorIndexOfRatingMediaId)
            && _cursor.isNull(_cursorIndexOfRatingOrigin)
            && _cursor.isNull(_cursorIndexOfRatingRating)
            && _cursor.isNull(_cursorIndexOfRatingElapsed)
            && _cursor.isNull(_cursorIndexOfRatingDuration)
            && _cursor.isNull(_cursorIndexOfRatingAffiliations)
            && _cursor.isNull(_cursorIndexOfRatingChannel)
            && _cursor.isNull(_cursorIndexOfRatingTimestamp)
            && _cursor.isNull(_cursorIndexOfRatingCohort)
            && _cursor.isNull(_cursorIndexOfRatingPlaylist)) {
          // The embedded recommendation becomes null only when every one of its columns, including
          // every rating_ column, is NULL. A row whose only value is the id still yields a
          // non-null ActiveRec wrapping a null recommendation.
          _tmpRecommendation = null
        } else {
          val _tmp_2: String?
          if (_cursor.isNull(_cursorIndexOfType)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _cursor.getString(_cursorIndexOfType)
          }
          // _tmp is declared outside the null check but is assigned only in this branch. That
          // works because it is read only in this branch, when building the Rec.
          _tmp = Converters.toCardType(_tmp_2!!)
          val _tmpUid: String?
          if (_cursor.isNull(_cursorIndexOfUid)) {
            _tmpUid = null
          } else {
            _tmpUid = _cursor.getString(_cursorIndexOfUid)
          }
          val _tmpInFlow: Boolean
          // Unlike the String columns, inFlow has no isNull check. A NULL here reaches getInt
          // directly, so this path relies on the column holding 0 or 1 whenever some other
          // recommendation column is set. Any non-zero value reads as true.
          _tmpInFlow = _cursor.getInt(_cursorIndexOfInFlow) != 0
          val _tmpTitle: String?
          if (_cursor.isNull(_cursorIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle)
          }
          val _tmpSkippable: Boolean
          // Skippable follows the same rule: no null check, and any non-zero integer becomes true.
          _tmpSkippable = _cursor.getInt(_cursorIndexOfSkippable) != 0
          val _tmpRationale: String?
          if (_cursor.isNull(_cursorIndexOfRationale)) {
            _tmpRationale = null
          } else {
            _tmpRationale = _cursor.getString(_cursorIndexOfRationale)
          }
          val _tmpButtonText: String?
          if (_cursor.isNull(_cursorIndexOfButtonText)) {
            _tmpButtonText = null
          } else {
            _tmpButtonText = _cursor.getString(_cursorIndexOfButtonText)
          }
          val _tmpSlug: String?
          if (_cursor.isNull(_cursorIndexOfSlug)) {
            _tmpSlug = null
          } else {
            _tmpSlug = _cursor.getString(_cursorIndexOfSlug)
          }
          val _tmpProvider: String?
          if (_cursor.isNull(_cursorIndexOfProvider)) {
            _tmpProvider = null
          } else {
            _tmpProvider = _cursor.getString(_cursorIndexOfProvider)
          }
          val _tmpDescription: String?
          if (_cursor.isNull(_cursorIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
          }
          // The recommendation's duration is a nullable Int and keeps SQL NULL as null. Compare
          // rating_duration below, which is read without that check.
          val _tmpDuration: Int?
          if (_cursor.isNull(_cursorIndexOfDuration)) {
            _tmpDuration = null
          } else {
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration)
          }
          val _tmp_3: Long?
          if (_cursor.isNull(_cursorIndexOfDate)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _cursor.getLong(_cursorIndexOfDate)
          }
          // The date is stored as a Long and turned into a Date by the converter. The null check
          // above keeps a NULL column from being read as 0 by getLong.
          val _tmpDate: Date? = Converters.fromTimestamp(_tmp_3)
          val _tmpProgram: String?
          if (_cursor.isNull(_cursorIndexOfProgram)) {
            _tmpProgram = null
          } else {
            _tmpProgram = _cursor.getString(_cursorIndexOfProgram)
          }
          val _tmpUpLinkUrl: String?
          if (_cursor.isNull(_cursorIndexOfUpLinkUrl)) {
            _tmpUpLinkUrl = null
          } else {
            _tmpUpLinkUrl = _cursor.getString(_cursorIndexOfUpLinkUrl)
          }
          val _tmpAudioType: String?
          if (_cursor.isNull(_cursorIndexOfAudioType)) {
            _tmpAudioType = null
          } else {
            _tmpAudioType = _cursor.getString(_cursorIndexOfAudioType)
          }
          val _tmpBestAudioUrl: String?
          if (_cursor.isNull(_cursorIndexOfBestAudioUrl)) {
            _tmpBestAudioUrl = null
          } else {
            _tmpBestAudioUrl = _cursor.getString(_cursorIndexOfBestAudioUrl)
          }
          val _tmpRecommendationsUrl: String?
          if (_cursor.isNull(_cursorIndexOfRecommendationsUrl)) {
            _tmpRecommendationsUrl = null
          } else {
            _tmpRecommendationsUrl = _cursor.getString(_cursorIndexOfRecommendationsUrl)
          }
          val _tmpHlsUrl: String?
          if (_cursor.isNull(_cursorIndexOfHlsUrl)) {
            _tmpHlsUrl = null
          } else {
            _tmpHlsUrl = _cursor.getString(_cursorIndexOfHlsUrl)
          }
          val _tmpProviderLink: String?
          if (_cursor.isNull(_cursorIndexOfProviderLink)) {
            _tmpProviderLink = null
          } else {
            _tmpProviderLink = _cursor.getString(_cursorIndexOfProviderLink)
          }
          val _tmpPreferredShareLink: String?
          if (_cursor.isNull(_cursorIndexOfPreferredShareLink)) {
            _tmpPreferredShareLink = null
          } else {
            _tmpPreferredShareLink = _cursor.getString(_cursorIndexOfPreferredShareLink)
          }
          val _tmpStoryImageUrl: String?
          if (_cursor.isNull(_cursorIndexOfStoryImageUrl)) {
            _tmpStoryImageUrl = null
          } else {
            _tmpStoryImageUrl = _cursor.getString(_cursorIndexOfStoryImageUrl)
          }
          val _tmpLockscreenImageUrl: String?
          if (_cursor.isNull(_cursorIndexOfLockscreenImageUrl)) {
            _tmpLockscreenImageUrl = null
          } else {
            _tmpLockscreenImageUrl = _cursor.getString(_cursorIndexOfLockscreenImageUrl)
          }
          val _tmpFeatureCardImageUrl: String?
          if (_cursor.isNull(_cursorIndexOfFeatureCardImageUrl)) {
            _tmpFeatureCardImageUrl = null
          } else {
            _tmpFeatureCardImageUrl = _cursor.getString(_cursorIndexOfFeatureCardImageUrl)
          }
          val _tmpLogoUrl: String?
          if (_cursor.isNull(_cursorIndexOfLogoUrl)) {
            _tmpLogoUrl = null
          } else {
            _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl)
          }
          val _tmpGlyphUrl: String?
          if (_cursor.isNull(_cursorIndexOfGlyphUrl)) {
            _tmpGlyphUrl = null
          } else {
            _tmpGlyphUrl = _cursor.getString(_cursorIndexOfGlyphUrl)
          }
          val _tmpActionUrl: String?
          if (_cursor.isNull(_cursorIndexOfActionUrl)) {
            _tmpActionUrl = null
          } else {
            _tmpActionUrl = _cursor.getString(_cursorIndexOfActionUrl)
          }
          val _tmpSponsorshipImageUrl: String?
          if (_cursor.isNull(_cursorIndexOfSponsorshipImageUrl)) {
            _tmpSponsorshipImageUrl = null
          } else {
            _tmpSponsorshipImageUrl = _cursor.getString(_cursorIndexOfSponsorshipImageUrl)
          }
          val _tmpSponsorshipRelatedUrl: String?
          if (_cursor.isNull(_cursorIndexOfSponsorshipRelatedUrl)) {
            _tmpSponsorshipRelatedUrl = null
          } else {
            _tmpSponsorshipRelatedUrl = _cursor.getString(_cursorIndexOfSponsorshipRelatedUrl)
          }
          val _tmpSponsorshipClickUrl: String?
          if (_cursor.isNull(_cursorIndexOfSponsorshipClickUrl)) {
            _tmpSponsorshipClickUrl = null
          } else {
            _tmpSponsorshipClickUrl = _cursor.getString(_cursorIndexOfSponsorshipClickUrl)
          }
          val _tmp_4: String?
          if (_cursor.isNull(_cursorIndexOfSponsorshipRelatedImpAudioUrls)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _cursor.getString(_cursorIndexOfSponsorshipRelatedImpAudioUrls)
          }
          // The impression audio URLs are stored as one string column and expanded into a list by
          // the converter. Their encoding is set by Converters, so both directions must stay in
          // step with it.
          val _tmpSponsorshipRelatedImpAudioUrls: List<String>? =
              Converters.toListOfString(_tmp_4)
          val _tmp_5: String?
          if (_cursor.isNull(_cursorIndexOfSponsorshipRelatedImpPhoneUrls)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _cursor.getString(_cursorIndexOfSponsorshipRelatedImpPhoneUrls)
          }
          // The phone impression URLs use the same single-column list encoding as the audio URLs.
          val _tmpSponsorshipRelatedImpPhoneUrls: List<String>? =
              Converters.toListOfString(_tmp_5)
          val _tmpWebUrl: String?
          if (_cursor.isNull(_cursorIndexOfWebUrl)) {
            _tmpWebUrl = null
          } else {
            _tmpWebUrl = _cursor.getString(_cursorIndexOfWebUrl)
          }
          val _tmpWebButtonText: String?
          if (_cursor.isNull(_cursorIndexOfWebButtonText)) {
            _tmpWebButtonText = null
          } else {
            _tmpWebButtonText = _cursor.getString(_cursorIndexOfWebButtonText)
          }
          val _tmpProgramMetaLink: String?
          if (_cursor.isNull(_cursorIndexOfProgramMetaLink)) {
            _tmpProgramMetaLink = null
          } else {
            _tmpProgramMetaLink = _cursor.getString(_cursorIndexOfProgramMetaLink)
          }
          val _tmpPollingInterval: Int?
          if (_cursor.isNull(_cursorIndexOfPollingInterval)) {
            _tmpPollingInterval = null
          } else {
            _tmpPollingInterval = _cursor.getInt(_cursorIndexOfPollingInterval)
          }
          val _tmpBingeAggId: String?
          if (_cursor.isNull(_cursorIndexOfBingeAggId)) {
            _tmpBingeAggId = null
          } else {
            _tmpBingeAggId = _cursor.getString(_cursorIndexOfBingeAggId)
          }
          val _tmpStationImageUrl: String?
          if (_cursor.isNull(_cursorIndexOfStationImageUrl)) {
            _tmpStationImageUrl = null
          } else {
            _tmpStationImageUrl = _cursor.getString(_cursorIndexOfStationImageUrl)
          }
          val _tmpStoryImageProducer: String?
          if (_cursor.isNull(_cursorIndexOfStoryImageProducer)) {
            _tmpStoryImageProducer = null
          } else {
            _tmpStoryImageProducer = _cursor.getString(_cursorIndexOfStoryImageProducer)
          }
          val _tmpStoryImageProvider: String?
          if (_cursor.isNull(_cursorIndexOfStoryImageProvider)) {
            _tmpStoryImageProvider = null
          } else {
            _tmpStoryImageProvider = _cursor.getString(_cursorIndexOfStoryImageProvider)
          }
          val _tmpLabel: String?
          if (_cursor.isNull(_cursorIndexOfLabel)) {
            _tmpLabel = null
          } else {
            _tmpLabel = _cursor.getString(_cursorIndexOfLabel)
          }
          val _tmpReadTranscriptUrl: String?
          if (_cursor.isNull(_cursorIndexOfReadTranscriptUrl)) {
            _tmpReadTranscriptUrl = null
          } else {
            _tmpReadTranscriptUrl = _cursor.getString(_cursorIndexOfReadTranscriptUrl)
          }
          val _tmpReadTranscriptButtonText: String?
          if (_cursor.isNull(_cursorIndexOfReadTranscriptButtonText)) {
            _tmpReadTranscriptButtonText = null
          } else {
            _tmpReadTranscriptButtonText = _cursor.getString(_cursorIndexOfReadTranscriptButtonText)
          }
          val _tmpDonationUrl: String?
          if (_cursor.isNull(_cursorIndexOfDonationUrl)) {
            _tmpDonationUrl = null
          } else {
            _tmpDonationUrl = _cursor.getString(_cursorIndexOfDonationUrl)
          }
          val _tmpDonationText: String?
          if (_cursor.isNull(_cursorIndexOfDonationText)) {
            _tmpDonationText = null
          } else {
            _tmpDonationText = _cursor.getString(_cursorIndexOfDonationText)
          }
          val _tmpListeningContext: String?
          if (_cursor.isNull(_cursorIndexOfListeningContext)) {
            _tmpListeningContext = null
          } else {
            _tmpListeningContext = _cursor.getString(_cursorIndexOfListeningContext)
          }
          val _tmpStationSquareLogoUrl: String?
          if (_cursor.isNull(_cursorIndexOfStationSquareLogoUrl)) {
            _tmpStationSquareLogoUrl = null
          } else {
            _tmpStationSquareLogoUrl = _cursor.getString(_cursorIndexOfStationSquareLogoUrl)
          }
          val _tmpListeningRelation: String?
          if (_cursor.isNull(_cursorIndexOfListeningRelation)) {
            _tmpListeningRelation = null
          } else {
            _tmpListeningRelation = _cursor.getString(_cursorIndexOfListeningRelation)
          }
          val _tmpRating: Rating?
          if (_cursor.isNull(_cursorIndexOfRatingMediaId) &&
              _cursor.isNull(_cursorIndexOfRatingOrigin) &&
              _cursor.isNull(_cursorIndexOfRatingRating) &&
              _cursor.isNull(_cursorIndexOfRatingElapsed) &&
              _cursor.isNull(_cursorIndexOfRatingDuration) &&
              _cursor.isNull(_cursorIndexOfRatingAffiliations) &&
              _cursor.isNull(_cursorIndexOfRatingChannel) &&
              _cursor.isNull(_cursorIndexOfRatingTimestamp) &&
              _cursor.isNull(_cursorIndexOfRatingCohort) &&
              _cursor.isNull(_cursorIndexOfRatingPlaylist)) {
            // Rating is null only when all ten rating_ columns are NULL. If even one is set, such
            // as rating_mediaId, a Rating is built and its other NULL strings stay null.
            _tmpRating = null
          } else {
            val _tmpRating_mediaId: String?
            if (_cursor.isNull(_cursorIndexOfRatingMediaId)) {
              _tmpRating_mediaId = null
            } else {
              _tmpRating_mediaId = _cursor.getString(_cursorIndexOfRatingMediaId)
            }
            val _tmpRating_origin: String?
            if (_cursor.isNull(_cursorIndexOfRatingOrigin)) {
              _tmpRating_origin = null
            } else {
              _tmpRating_origin = _cursor.getString(_cursorIndexOfRatingOrigin)
            }
            val _tmpRating_rating: String?
            if (_cursor.isNull(_cursorIndexOfRatingRating)) {
              _tmpRating_rating = null
            } else {
              _tmpRating_rating = _cursor.getString(_cursorIndexOfRatingRating)
            }
            val _tmpRating_elapsed: Int
            // Elapsed and duration are non-null Ints with no isNull check, unlike the
            // recommendation's own nullable duration. A row with some rating values set must also
            // carry these two.
            _tmpRating_elapsed = _cursor.getInt(_cursorIndexOfRatingElapsed)
            val _tmpRating_duration: Int
            _tmpRating_duration = _cursor.getInt(_cursorIndexOfRatingDuration)
            val _tmp_6: String?
            if (_cursor.isNull(_cursorIndexOfRatingAffiliations)) {
              _tmp_6 = null
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfRatingAffiliations)
            }
            // Affiliations are stored in the same list encoding as the sponsorship URL lists.
            val _tmpRating_affiliations: List<String>? = Converters.toListOfString(_tmp_6)
            val _tmpRating_channel: String?
            if (_cursor.isNull(_cursorIndexOfRatingChannel)) {
              _tmpRating_channel = null
            } else {
              _tmpRating_channel = _cursor.getString(_cursorIndexOfRatingChannel)
            }
            val _tmpRating_timestamp: String?
            if (_cursor.isNull(_cursorIndexOfRatingTimestamp)) {
              _tmpRating_timestamp = null
            } else {
              _tmpRating_timestamp = _cursor.getString(_cursorIndexOfRatingTimestamp)
            }
            val _tmpRating_cohort: String?
            if (_cursor.isNull(_cursorIndexOfRatingCohort)) {
              _tmpRating_cohort = null
            } else {
              _tmpRating_cohort = _cursor.getString(_cursorIndexOfRatingCohort)
            }
            val _tmpRating_playlist: String?
            if (_cursor.isNull(_cursorIndexOfRatingPlaylist)) {
              _tmpRating_playlist = null
            } else {
              _tmpRating_playlist = _cursor.getString(_cursorIndexOfRatingPlaylist)
            }
            // Rating arguments are also positional, matching the rating_ column order read above.
            // Reordering Rating's parameters without changing this call would misassign values of
            // the same type.
            _tmpRating = Rating(_tmpRating_mediaId!!,_tmpRating_origin!!,_tmpRating_rating!!,_tmpRating_elapsed,_tmpRating_duration,_tmpRating_affiliations,_tmpRating_channel!!,_tmpRating_timestamp!!,_tmpRating_cohort,_tmpRating_playlist)
          }
          // The Rec constructor takes its arguments by position, and the order differs from the
          // column order: the rating sits seventh, between rationale and buttonText. If a Rec
          // parameter is added or moved, this argument list must change to match, or values will
          // shift into the wrong fields.
          _tmpRecommendation = Rec(_tmp,_tmpUid!!,_tmpInFlow,_tmpTitle!!,_tmpSkippable,_tmpRationale!!,_tmpRating!!,_tmpButtonText,_tmpSlug,_tmpProvider,_tmpDescription,_tmpDuration,_tmpDate,_tmpProgram,_tmpUpLinkUrl,_tmpAudioType,_tmpBestAudioUrl!!,_tmpRecommendationsUrl,_tmpHlsUrl,_tmpProviderLink,_tmpPreferredShareLink,_tmpStoryImageUrl,_tmpLockscreenImageUrl,_tmpFeatureCardImageUrl,_tmpLogoUrl,_tmpGlyphUrl,_tmpActionUrl,_tmpSponsorshipImageUrl,_tmpSponsorshipRelatedUrl,_tmpSponsorshipClickUrl,_tmpSponsorshipRelatedImpAudioUrls,_tmpSponsorshipRelatedImpPhoneUrls,_tmpWebUrl,_tmpWebButtonText,_tmpProgramMetaLink,_tmpPollingInterval,_tmpBingeAggId,_tmpStationImageUrl,_tmpStoryImageProducer,_tmpStoryImageProvider,_tmpLabel,_tmpReadTranscriptUrl,_tmpReadTranscriptButtonText,_tmpDonationUrl,_tmpDonationText,_tmpListeningContext,_tmpStationSquareLogoUrl,_tmpListeningRelation)
        }
        // The wrapper is created whether or not the recommendation is present, so callers check
        // the inner value separately.
        _result = ActiveRec(_tmpRecommendation!!)
        // The id is not a constructor parameter, so it is assigned after construction. It is read
        // from the row even when the recommendation is null.
        _result.id = _cursor.getLong(_cursorIndexOfId)
      } else {
        _result = null
      }
      return _result
    } finally {
      // Closing the cursor in finally frees it even when a column lookup or converter throws.
      _cursor.close()
      // Releasing returns the statement to Room's shared pool. It must not be touched after this
      // line.
      _statement.release()
    }
  }

  public override fun deleteActiveRec() {
    // Room throws here if this thread is inside a suspending transaction, so these blocking
    // deletes cannot run nested in one.
    __db.assertNotSuspendingTransaction()
    // The shared statement is reused across calls, so it must be released in the matching finally
    // even when the delete throws.
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteActiveRec.acquire()
    try {
      __db.beginTransaction()
      try {
        // If this throws, setTransactionSuccessful is skipped and endTransaction rolls the delete
        // back.
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        // This sits in finally so the transaction is always closed. Without the success mark it
        // rolls back.
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfDeleteActiveRec.release(_stmt)
    }
  }

  public override fun deleteAllFlowRecs() {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteAllFlowRecs.acquire()
    try {
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfDeleteAllFlowRecs.release(_stmt)
    }
  }

  public override fun deleteFlowRec(uid: String?) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteFlowRec.acquire()
    try {
      var _argIndex: Int = 1
      // SQLite parameter indexes start at 1. A null uid is bound as SQL NULL rather than leaving
      // the slot holding a value from an earlier call.
      if (uid == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindString(_argIndex, uid)
      }
      // Binding happens before the transaction opens. Only the execute step is inside it.
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      // Releasing lets the next caller reuse this compiled statement. Skipping it would leave the
      // statement held by this call.
      __preparedStmtOfDeleteFlowRec.release(_stmt)
    }
  }

  public override fun deleteListenLaterRec(uid: String?) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteListenLaterRec.acquire()
    try {
      var _argIndex: Int = 1
      if (uid == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindString(_argIndex, uid)
      }
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfDeleteListenLaterRec.release(_stmt)
    }
  }

  public override fun deleteFromPlaylist(uid: String?) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteFromPlaylist.acquire()
    try {
      var _argIndex: Int = 1
      if (uid == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindString(_argIndex, uid)
      }
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfDeleteFromPlaylist.release(_stmt)
    }
  }

  public override fun deletePlaylist(playlistId: String?) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeletePlaylist.acquire()
    try {
      var _argIndex: Int = 1
      // A null playlistId is bound as SQL NULL, the same way as the uid deletes above.
      if (playlistId == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindString(_argIndex, playlistId)
      }
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfDeletePlaylist.release(_stmt)
    }
  }

  // Emits the single active recommendation, or null when the table is empty.
  override fun flowActiveRec(): Flow<ActiveRec?> {
    // Limit 1 means at most one row is mapped. If the table holds several rows, the row chosen is
    // whatever SQLite returns first, since no order is given.
    val _sql: String = "SELECT * FROM activerec limit 1"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    // The Flow re-runs this query whenever the activerec table is invalidated. The false argument
    // means the read is not wrapped in a transaction.
    return CoroutinesRoom.createFlow(__db, false, arrayOf("activerec"), object : Callable<ActiveRec?> {
      public override fun call(): ActiveRec? {
        // The cursor is opened on every emission and is always closed in the finally block, even
        // if mapping throws.
        val _cursor: Cursor = DBUtil.query(__db, _statement, false, null)
        try {
          // getColumnIndexOrThrow fails at query time if a column is missing. Every column named
          // below must exist in the activerec table, or each emission throws.
          val _cursorIndexOfId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfType: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "type")
          val _cursorIndexOfUid: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "uid")
          val _cursorIndexOfInFlow: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "inFlow")
          val _cursorIndexOfTitle: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "title")
          val _cursorIndexOfSkippable: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "skippable")
          val _cursorIndexOfRationale: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "rationale")
          val _cursorIndexOfButtonText: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "buttonText")
          val _cursorIndexOfSlug: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "slug")
          val _cursorIndexOfProvider: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "provider")
          val _cursorIndexOfDescription: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "description")
          val _cursorIndexOfDuration: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "duration")
          val _cursorIndexOfDate: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "date")
          val _cursorIndexOfProgram: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "program")
          val _cursorIndexOfUpLinkUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "upLinkUrl")
          val _cursorIndexOfAudioType: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "audioType")
          val _cursorIndexOfBestAudioUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "bestAudioUrl")
          val _cursorIndexOfRecommendationsUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "recommendationsUrl")
          val _cursorIndexOfHlsUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "hlsUrl")
          val _cursorIndexOfProviderLink: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "providerLink")
          val _cursorIndexOfPreferredShareLink: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
              "preferredShareLink")
          val _cursorIndexOfStoryImageUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "storyImageUrl")
          val _cursorIndexOfLockscreenImageUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
              "lockscreenImageUrl")
          val _cursorIndexOfFeatureCardImageUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
              "featureCardImageUrl")
          val _cursorIndexOfLogoUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "logoUrl")
          val _cursorIndexOfGlyphUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "glyphUrl")
          val _cursorIndexOfActionUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "actionUrl")
          val _cursorIndexOfSponsorshipImageUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
              "sponsorshipImageUrl")
          val _cursorIndexOfSponsorshipRelatedUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
              "sponsorshipRelatedUrl")
          val _cursorIndexOfSponsorshipClickUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
              "sponsorshipClickUrl")
          val _cursorIndexOfSponsorshipRelatedImpAudioUrls: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
              "sponsorshipRelatedImpAudioUrls")
          val _cursorIndexOfSponsorshipRelatedImpPhoneUrls: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
              "sponsorshipRelatedImpPhoneUrls")
          val _cursorIndexOfWebUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "webUrl")
          val _cursorIndexOfWebButtonText: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "webButtonText")
          val _cursorIndexOfProgramMetaLink: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "programMetaLink")
          val _cursorIndexOfPollingInterval: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "pollingInterval")
          val _cursorIndexOfBingeAggId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "bingeAggId")
          val _cursorIndexOfStationImageUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "stationImageUrl")
          val _cursorIndexOfStoryImageProducer: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "storyImageProducer")
          val _cursorIndexOfStoryImageProvider: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "storyImageProvider")
          val _cursorIndexOfLabel: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "label")
          val _cursorIndexOfReadTranscriptUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "readTranscriptUrl")
          val _cursorIndexOfReadTranscriptButtonText: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
              "readTranscriptButtonText")
          val _cursorIndexOfDonationUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "donationUrl")
          val _cursorIndexOfDonationText: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "donationText")
          val _cursorIndexOfListeningContext: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "listeningContext")
          val _cursorIndexOfStationSquareLogoUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
              "stationSquareLogoUrl")
          val _cursorIndexOfListeningRelation: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "listeningRelation")
          // The embedded Rating fields are read from columns prefixed with rating_. This is why
          // rating_duration does not clash with the Rec's own duration column.
          val _cursorIndexOfMediaId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "rating_mediaId")
          val _cursorIndexOfOrigin: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "rating_origin")
          val _cursorIndexOfRating: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "rating_rating")
          val _cursorIndexOfElapsed: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "rating_elapsed")
          val _cursorIndexOfRatingDuration: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "rating_duration")
          val _cursorIndexOfAffiliations: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "rating_affiliations")
          val _cursorIndexOfChannel: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "rating_channel")
          val _cursorIndexOfTimestamp: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "rating_timestamp")
          val _cursorIndexOfCohort: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "rating_cohort")
          val _cursorIndexOfPlaylist: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "rating_playlist")
          val _result: ActiveRec?
          if(_cursor.moveToFirst()) {
            val _tmpActiveRec: Rec?
            val _tmpType: CardType?
            val _tmpUid: String?
            val _tmpInFlow: Boolean
            val _tmpTitle: String?
            val _tmpSkippable: Boolean
            val _tmpRationale: String?
            val _tmpButtonText: String?
            val _tmpSlug: String?
            val _tmpProvider: String?
            val _tmpDescription: String?
            val _tmpDuration: Int?
            val _tmp_2: Date?
            val _tmpProgram: String?
            val _tmpUpLinkUrl: String?
            val _tmpAudioType: String?
            val _tmpBestAudioUrl: String?
            val _tmpRecommendationsUrl: String?
            val _tmpHlsUrl: String?
            val _tmpProviderLink: String?
            val _tmpPreferredShareLink: String?
            val _tmpStoryImageUrl: String?
            val _tmpLockscreenImageUrl: String?
            val _tmpFeatureCardImageUrl: String?
            val _tmpLogoUrl: String?
            val _tmpGlyphUrl: String?
            val _tmpActionUrl: String?
            val _tmpSponsorshipImageUrl: String?
            val _tmpSponsorshipRelatedUrl: String?
            val _tmpSponsorshipClickUrl: String?
            val _tmpSponsorshipRelatedImpAudioUrls: List<String>?
            val _tmp_3: String?
            val _tmpSponsorshipRelatedImpPhoneUrls: List<String>?
            val _tmp_4: String?
            val _tmpWebUrl: String?
            val _tmpWebButtonText: String?
            val _tmpProgramMetaLink: String?
            val _tmpPollingInterval: Int?
            val _tmpBingeAggId: String?
            val _tmpStationImageUrl: String?
            val _tmpStoryImageProducer: String?
            val _tmpStoryImageProvider: String?
            val _tmpLabel: String?
            val _tmpReadTranscriptUrl: String?
            val _tmpReadTranscriptButtonText: String?
            val _tmpDonationUrl: String?
            val _tmpDonationText: String?
            val _tmpListeningContext: String?
            val _tmpStationSquareLogoUrl: String?
            val _tmpListeningRelation: String?
            val _tmpRating: Rating?
            val _tmp_5: String?
            val _tmpOrigin: String?
            val _tmp_6: String?
            val _tmpRating_1: String?
            val _tmpElapsed: Int
            val _tmp_7: Int
            val _tmp_8: String?
            val _tmpAffiliations: List<String>?
            val _tmp_9: String?
            val _tmpChannel: String?
            val _tmp_10: String?
            val _tmpTimestamp: String?
            val _tmp_11: String?
            val _tmpCohort: String?
            val _tmp_12: String?
            val _tmpPlaylist: String?
            val _tmpId: Long
            val _isNull: Boolean
            _isNull = (
                _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfUid)
                    && _cursor.isNull(_cursorIndexOfInFlow) && _cursor.isNull(_cursorIndexOfTitle)
                    && _cursor.isNull(_cursorIndexOfSkippable) &&
                    _cursor.isNull(_cursorIndexOfRationale) && _cursor.isNull(_cursorIndexOfButtonText)
                    && _cursor.isNull(_cursorIndexOfSlug) && _cursor.isNull(_cursorIndexOfProvider)
                    && _cursor.isNull(_cursorIndexOfDescription) &&
                    _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfDate)
                    && _cursor.isNull(_cursorIndexOfProgram) && _cursor.isNull(_cursorIndexOfUpLinkUrl)
                    && _cursor.isNull(_cursorIndexOfAudioType) &&
                    _cursor.isNull(_cursorIndexOfBestAudioUrl) && _cursor.isNull(_cursorIndexOfRecommendationsUrl)
                    && _cursor.isNull(_cursorIndexOfHlsUrl) && _cursor.isNull(_cursorIndexOfProviderLink)
                    && _cursor.isNull(_cursorIndexOfPreferredShareLink) &&
                    _cursor.isNull(_cursorIndexOfStoryImageUrl) && _cursor.isNull(_cursorIndexOfLockscreenImageUrl)
                    && _cursor.isNull(_cursorIndexOfFeatureCardImageUrl) &&
                    _cursor.isNull(_cursorIndexOfLogoUrl) && _cursor.isNull(_cursorIndexOfGlyphUrl)
                    && _cursor.isNull(_cursorIndexOfActionUrl) && _cursor.isNull(_cursorIndexOfSponsorshipImageUrl)
                    && _cursor.isNull(_cursorIndexOfSponsorshipRelatedUrl) &&
                    _cursor.isNull(_cursorIndexOfSponsorshipClickUrl) && _cursor.isNull(_cursorIndexOfSponsorshipRelatedImpAudioUrls)
                    && _cursor.isNull(_cursorIndexOfSponsorshipRelatedImpPhoneUrls)
                    && _cursor.isNull(_cursorIndexOfWebUrl) && _cursor.isNull(_cursorIndexOfWebButtonText)
                    && _cursor.isNull(_cursorIndexOfProgramMetaLink) &&
                    _cursor.isNull(_cursorIndexOfPollingInterval) && _cursor.isNull(_cursorIndexOfBingeAggId)
                    && _cursor.isNull(_cursorIndexOfStationImageUrl) && _cursor.isNull(_cursorIndexOfStoryImageProducer)
                    && _cursor.isNull(_cursorIndexOfStoryImageProvider) && _cursor.isNull(_cursorIndexOfLabel)
                    && _cursor.isNull(_cursorIndexOfReadTranscriptUrl) && _cursor.isNull(_cursorIndexOfReadTranscriptButtonText)
                    && _cursor.isNull(_cursorIndexOfDonationUrl) && _cursor.isNull(_cursorIndexOfDonationText)
                    && _cursor.isNull(_cursorIndexOfListeningContext) && _cursor.isNull(_cursorIndexOfStationSquareLogoUrl)
                    && _cursor.isNull(_cursorIndexOfListeningRelation) && _cursor.isNull(_cursorIndexOfMediaId)
                    && _cursor.isNull(_cursorIndexOfOrigin) && _cursor.isNull(_cursorIndexOfRating)
                    && _cursor.isNull(_cursorIndexOfElapsed) && _cursor.isNull(_cursorIndexOfRatingDuration)
                    && _cursor.isNull(_cursorIndexOfAffiliations) && _cursor.isNull(_cursorIndexOfChannel)
                    && _cursor.isNull(_cursorIndexOfTimestamp) && _cursor.isNull(_cursorIndexOfCohort)
                    && _cursor.isNull(_cursorIndexOfPlaylist)
                )
            // When every column that feeds the embedded Rec is SQL NULL, the Rec is null rather
            // than an object with all-null fields, but a row still yields a non-null ActiveRec.
            // One non-null column, even a false boolean stored as 0, is enough to build a Rec.
            if(_isNull) {
              _tmpActiveRec = null
            } else {
              val _tmp: String?
              if (_cursor.isNull(_cursorIndexOfType)) {
                _tmp = null
              } else {
                _tmp = _cursor.getString(_cursorIndexOfType)
              }
              // The card type is stored as text and mapped through Converters.toCardType. A NULL
              // column passes null into the converter.
              _tmpType = Converters.toCardType(_tmp!!)
              if (_cursor.isNull(_cursorIndexOfUid)) {
                _tmpUid = null
              } else {
                _tmpUid = _cursor.getString(_cursorIndexOfUid)
              }
              val _tmp_1: Int
              // The inFlow column is read without a null check, so NULL maps to 0 and therefore
              // false. Any non-zero value is true; for example 1 and 2 both give true.
              _tmp_1 = _cursor.getInt(_cursorIndexOfInFlow)
              _tmpInFlow = _tmp_1 != 0
              if (_cursor.isNull(_cursorIndexOfTitle)) {
                _tmpTitle = null
              } else {
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle)
              }
              val _tmp_2_1: Int
              // The skippable column follows the same rule: NULL or 0 gives false, any other
              // integer gives true.
              _tmp_2_1 = _cursor.getInt(_cursorIndexOfSkippable)
              _tmpSkippable = _tmp_2_1 != 0
              if (_cursor.isNull(_cursorIndexOfRationale)) {
                _tmpRationale = null
              } else {
                _tmpRationale = _cursor.getString(_cursorIndexOfRationale)
              }
              if (_cursor.isNull(_cursorIndexOfButtonText)) {
                _tmpButtonText = null
              } else {
                _tmpButtonText = _cursor.getString(_cursorIndexOfButtonText)
              }
              if (_cursor.isNull(_cursorIndexOfSlug)) {
                _tmpSlug = null
              } else {
                _tmpSlug = _cursor.getString(_cursorIndexOfSlug)
              }
              if (_cursor.isNull(_cursorIndexOfProvider)) {
                _tmpProvider = null
              } else {
                _tmpProvider = _cursor.getString(_cursorIndexOfProvider)
              }
              if (_cursor.isNull(_cursorIndexOfDescription)) {
                _tmpDescription = null
              } else {
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
              }
              // Duration is nullable, so a NULL stays null here instead of turning into 0 the way
              // inFlow and skippable do.
              if (_cursor.isNull(_cursorIndexOfDuration)) {
                _tmpDuration = null
              } else {
                _tmpDuration = _cursor.getInt(_cursorIndexOfDuration)
              }
              // The date is stored as a Long and converted through Converters.fromTimestamp. A
              // NULL column passes null into the converter.
              val _tmp_3_1: Long?
              if (_cursor.isNull(_cursorIndexOfDate)) {
                _tmp_3_1 = null
              } else {
                _tmp_3_1 = _cursor.getLong(_cursorIndexOfDate)
              }
              _tmp_2 = Converters.fromTimestamp(_tmp_3_1)
              if (_cursor.isNull(_cursorIndexOfProgram)) {
                _tmpProgram = null
              } else {
                _tmpProgram = _cursor.getString(_cursorIndexOfProgram)
              }
              if (_cursor.isNull(_cursorIndexOfUpLinkUrl)) {
                _tmpUpLinkUrl = null
              } else {
                _tmpUpLinkUrl = _cursor.getString(_cursorIndexOfUpLinkUrl)
              }
              if (_cursor.isNull(_cursorIndexOfAudioType)) {
                _tmpAudioType = null
              } else {
                _tmpAudioType = _cursor.getString(_cursorIndexOfAudioType)
              }
              if (_cursor.isNull(_cursorIndexOfBestAudioUrl)) {
                _tmpBestAudioUrl = null
              } else {
                _tmpBestAudioUrl = _cursor.getString(_cursorIndexOfBestAudioUrl)
              }
              if (_cursor.isNull(_cursorIndexOfRecommendationsUrl)) {
                _tmpRecommendationsUrl = null
              } else {
                _tmpRecommendationsUrl = _cursor.getString(_cursorIndexOfRecommendationsUrl)
              }
              if (_cursor.isNull(_cursorIndexOfHlsUrl)) {
                _tmpHlsUrl = null
              } else {
                _tmpHlsUrl = _cursor.getString(_cursorIndexOfHlsUrl)
              }
              if (_cursor.isNull(_cursorIndexOfProviderLink)) {
                _tmpProviderLink = null
              } else {
                _tmpProviderLink = _cursor.getString(_cursorIndexOfProviderLink)
              }
              if (_cursor.isNull(_cursorIndexOfPreferredShareLink)) {
                _tmpPreferredShareLink = null
              } else {
                _tmpPreferredShareLink = _cursor.getString(_cursorIndexOfPreferredShareLink)
              }
              if (_cursor.isNull(_cursorIndexOfStoryImageUrl)) {
                _tmpStoryImageUrl = null
              } else {
                _tmpStoryImageUrl = _cursor.getString(_cursorIndexOfStoryImageUrl)
              }
              if (_cursor.isNull(_cursorIndexOfLockscreenImageUrl)) {
                _tmpLockscreenImageUrl = null
              } else {
                _tmpLockscreenImageUrl = _cursor.getString(_cursorIndexOfLockscreenImageUrl)
              }
              if (_cursor.isNull(_cursorIndexOfFeatureCardImageUrl)) {
                _tmpFeatureCardImageUrl = null
              } else {
                _tmpFeatureCardImageUrl = _cursor.getString(_cursorIndexOfFeatureCardImageUrl)
              }
              if (_cursor.isNull(_cursorIndexOfLogoUrl)) {
                _tmpLogoUrl = null
              } else {
                _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl)
              }
              if (_cursor.isNull(_cursorIndexOfGlyphUrl)) {
                _tmpGlyphUrl = null
              } else {
                _tmpGlyphUrl = _cursor.getString(_cursorIndexOfGlyphUrl)
              }
              if (_cursor.isNull(_cursorIndexOfActionUrl)) {
                _tmpActionUrl = null
              } else {
                _tmpActionUrl = _cursor.getString(_cursorIndexOfActionUrl)
              }
              if (_cursor.isNull(_cursorIndexOfSponsorshipImageUrl)) {
                _tmpSponsorshipImageUrl = null
              } else {
                _tmpSponsorshipImageUrl = _cursor.getString(_cursorIndexOfSponsorshipImageUrl)
              }
              if (_cursor.isNull(_cursorIndexOfSponsorshipRelatedUrl)) {
                _tmpSponsorshipRelatedUrl = null
              } else {
                _tmpSponsorshipRelatedUrl = _cursor.getString(_cursorIndexOfSponsorshipRelatedUrl)
              }
              if (_cursor.isNull(_cursorIndexOfSponsorshipClickUrl)) {
                _tmpSponsorshipClickUrl = null
              } else {
                _tmpSponsorshipClickUrl = _cursor.getString(_cursorIndexOfSponsorshipClickUrl)
              }
              // These list columns hold one string each and are split into List<String> by
              // Converters.toListOfString. A NULL column reaches the converter as null.
              val _tmp_4_1: String?
              if (_cursor.isNull(_cursorIndexOfSponsorshipRelatedImpAudioUrls)) {
                _tmp_4_1 = null
              } else {
                _tmp_4_1 = _cursor.getString(_cursorIndexOfSponsorshipRelatedImpAudioUrls)
              }
              _tmp_3 = _tmp_4_1
              _tmpSponsorshipRelatedImpAudioUrls = Converters.toListOfString(_tmp_3)
              val _tmp_6_1: String?
              if (_cursor.isNull(_cursorIndexOfSponsorshipRelatedImpPhoneUrls)) {
                _tmp_6_1 = null
              } else {
                _tmp_6_1 = _cursor.getString(_cursorIndexOfSponsorshipRelatedImpPhoneUrls)
              }
              _tmp_4 = _tmp_6_1
              _tmpSponsorshipRelatedImpPhoneUrls = Converters.toListOfString(_tmp_4)
              if (_cursor.isNull(_cursorIndexOfWebUrl)) {
                _tmpWebUrl = null
              } else {
                _tmpWebUrl = _cursor.getString(_cursorIndexOfWebUrl)
              }
              if (_cursor.isNull(_cursorIndexOfWebButtonText)) {
                _tmpWebButtonText = null
              } else {
                _tmpWebButtonText = _cursor.getString(_cursorIndexOfWebButtonText)
              }
              if (_cursor.isNull(_cursorIndexOfProgramMetaLink)) {
                _tmpProgramMetaLink = null
              } else {
                _tmpProgramMetaLink = _cursor.getString(_cursorIndexOfProgramMetaLink)
              }
              // The polling interval keeps a NULL as null. A stored 0 is a real zero and is not
              // treated as absent.
              if (_cursor.isNull(_cursorIndexOfPollingInterval)) {
                _tmpPollingInterval = null
              } else {
                _tmpPollingInterval = _cursor.getInt(_cursorIndexOfPollingInterval)
              }
              if (_cursor.isNull(_cursorIndexOfBingeAggId)) {
                _tmpBingeAggId = null
              } else {
                _tmpBingeAggId = _cursor.getString(_cursorIndexOfBingeAggId)
              }
              if (_cursor.isNull(_cursorIndexOfStationImageUrl)) {
                _tmpStationImageUrl = null
              } else {
                _tmpStationImageUrl = _cursor.getString(_cursorIndexOfStationImageUrl)
              }
              if (_cursor.isNull(_cursorIndexOfStoryImageProducer)) {
                _tmpStoryImageProducer = null
              } else {
                _tmpStoryImageProducer = _cursor.getString(_cursorIndexOfStoryImageProducer)
              }
              if (_cursor.isNull(_cursorIndexOfStoryImageProvider)) {
                _tmpStoryImageProvider = null
              } else {
                _tmpStoryImageProvider = _cursor.getString(_cursorIndexOfStoryImageProvider)
              }
              if (_cursor.isNull(_cursorIndexOfLabel)) {
                _tmpLabel = null
              } else {
                _tmpLabel = _cursor.getString(_cursorIndexOfLabel)
              }
              if (_cursor.isNull(_cursorIndexOfReadTranscriptUrl)) {
                _tmpReadTranscriptUrl = null
              } else {
                _tmpReadTranscriptUrl = _cursor.getString(_cursorIndexOfReadTranscriptUrl)
              }
              if (_cursor.isNull(_cursorIndexOfReadTranscriptButtonText)) {
                _tmpReadTranscriptButtonText = null
              } else {
                _tmpReadTranscriptButtonText = _cursor.getString(_cursorIndexOfReadTranscriptButtonText)
              }
              if (_cursor.isNull(_cursorIndexOfDonationUrl)) {
                _tmpDonationUrl = null
              } else {
                _tmpDonationUrl = _cursor.getString(_cursorIndexOfDonationUrl)
              }
              if (_cursor.isNull(_cursorIndexOfDonationText)) {
                _tmpDonationText = null
              } else {
                _tmpDonationText = _cursor.getString(_cursorIndexOfDonationText)
              }
              if (_cursor.isNull(_cursorIndexOfListeningContext)) {
                _tmpListeningContext = null
              } else {
                _tmpListeningContext = _cursor.getString(_cursorIndexOfListeningContext)
              }
              if (_cursor.isNull(_cursorIndexOfStationSquareLogoUrl)) {
                _tmpStationSquareLogoUrl = null
              } else {
                _tmpStationSquareLogoUrl = _cursor.getString(_cursorIndexOfStationSquareLogoUrl)
              }
              if (_cursor.isNull(_cursorIndexOfListeningRelation)) {
                _tmpListeningRelation = null
              } else {
                _tmpListeningRelation = _cursor.getString(_cursorIndexOfListeningRelation)
              }
              val _tmp_8_1: Boolean
              _tmp_8_1 = (
                  _cursor.isNull(_cursorIndexOfMediaId) && _cursor.isNull(_cursorIndexOfOrigin)
                      && _cursor.isNull(_cursorIndexOfRating) && _cursor.isNull(_cursorIndexOfElapsed)
                      && _cursor.isNull(_cursorIndexOfRatingDuration) &&
                      _cursor.isNull(_cursorIndexOfAffiliations) && _cursor.isNull(_cursorIndexOfChannel)
                      && _cursor.isNull(_cursorIndexOfTimestamp) && _cursor.isNull(_cursorIndexOfCohort)
                      && _cursor.isNull(_cursorIndexOfPlaylist)
                  )
              // The Rating is null only when all ten rating_ columns are NULL. If any one is set,
              // a Rating is built and its absent columns fill with nulls or zeros.
              if(_tmp_8_1) {
                _tmpRating = null
              } else {
                if (_cursor.isNull(_cursorIndexOfMediaId)) {
                  _tmp_5 = null
                } else {
                  _tmp_5 = _cursor.getString(_cursorIndexOfMediaId)
                }
                if (_cursor.isNull(_cursorIndexOfOrigin)) {
                  _tmpOrigin = null
                } else {
                  _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin)
                }
                if (_cursor.isNull(_cursorIndexOfRating)) {
                  _tmp_6 = null
                } else {
                  _tmp_6 = _cursor.getString(_cursorIndexOfRating)
                }
                _tmpRating_1 = _tmp_6
                // Elapsed and rating duration are read with getInt and no null check. A NULL in
                // either becomes 0 whenever another rating_ column makes the Rating non-null.
                _tmpElapsed = _cursor.getInt(_cursorIndexOfElapsed)
                _tmp_7 = _cursor.getInt(_cursorIndexOfRatingDuration)
                if (_cursor.isNull(_cursorIndexOfAffiliations)) {
                  _tmp_8 = null
                } else {
                  _tmp_8 = _cursor.getString(_cursorIndexOfAffiliations)
                }
                // Affiliations uses the same string-to-list converter as the sponsorship
                // impression URL lists.
                _tmpAffiliations = Converters.toListOfString(_tmp_8)
                if (_cursor.isNull(_cursorIndexOfChannel)) {
                  _tmp_9 = null
                } else {
                  _tmp_9 = _cursor.getString(_cursorIndexOfChannel)
                }
                _tmpChannel = _tmp_9
                if (_cursor.isNull(_cursorIndexOfTimestamp)) {
                  _tmp_10 = null
                } else {
                  _tmp_10 = _cursor.getString(_cursorIndexOfTimestamp)
                }
                _tmpTimestamp = _tmp_10
                if (_cursor.isNull(_cursorIndexOfCohort)) {
                  _tmp_11 = null
                } else {
                  _tmp_11 = _cursor.getString(_cursorIndexOfCohort)
                }
                _tmpCohort = _tmp_11
                if (_cursor.isNull(_cursorIndexOfPlaylist)) {
                  _tmp_12 = null
                } else {
                  _tmp_12 = _cursor.getString(_cursorIndexOfPlaylist)
                }
                _tmpPlaylist = _tmp_12
                // The argument order here must match the Rating constructor. All values except
                // elapsed and duration are nullable strings or lists, so a reordering among them
                // would still compile and silently swap fields.
                _tmpRating = Rating(_tmp_5!!,_tmpOrigin!!,_tmpRating_1!!,_tmpElapsed,_tmp_7,_tmpAffiliations,_tmpChannel!!,_tmpTimestamp!!,_tmpCohort,_tmpPlaylist)
              }
              // The Rating is the seventh argument, placed between rationale and buttonText, not
              // at the end. Keep this order in step with the Rec constructor, since most
              // neighbouring arguments are String? and a swap would not be caught by the compiler.
              _tmpActiveRec = Rec(_tmpType,_tmpUid!!,_tmpInFlow,_tmpTitle!!,_tmpSkippable,_tmpRationale!!,_tmpRating!!,_tmpButtonText,_tmpSlug,_tmpProvider,_tmpDescription,_tmpDuration,_tmp_2,_tmpProgram,_tmpUpLinkUrl,_tmpAudioType,_tmpBestAudioUrl!!,_tmpRecommendationsUrl,_tmpHlsUrl,_tmpProviderLink,_tmpPreferredShareLink,_tmpStoryImageUrl,_tmpLockscreenImageUrl,_tmpFeatureCardImageUrl,_tmpLogoUrl,_tmpGlyphUrl,_tmpActionUrl,_tmpSponsorshipImageUrl,_tmpSponsorshipRelatedUrl,_tmpSponsorshipClickUrl,_tmpSponsorshipRelatedImpAudioUrls,_tmpSponsorshipRelatedImpPhoneUrls,_tmpWebUrl,_tmpWebButtonText,_tmpProgramMetaLink,_tmpPollingInterval,_tmpBingeAggId,_tmpStationImageUrl,_tmpStoryImageProducer,_tmpStoryImageProvider,_tmpLabel,_tmpReadTranscriptUrl,_tmpReadTranscriptButtonText,_tmpDonationUrl,_tmpDonationText,_tmpListeningContext,_tmpStationSquareLogoUrl,_tmpListeningRelation)
            }
            // The id is read outside the null check, so an ActiveRec whose Rec is null still
            // carries its row id. If id is SQL NULL, getLong gives 0 under the Android cursor
            // rules.
            _tmpId = _cursor.getLong(_cursorIndexOfId)
            _result = ActiveRec(_tmpActiveRec!!)
            // The id is set after construction rather than passed to ActiveRec, so ActiveRec must
            // expose a mutable id.
            _result.id = _tmpId
          } else {
            _result = null
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      // The pooled statement is returned only when this Callable is garbage-collected. Each
      // emission reuses the same acquired statement until then.
      public fun finalize() {
        _statement.release()
      }
    })
  }

  public override fun insertActiveRec(rec: ActiveRec) {
    // Throws if called from inside a suspending transaction, where this blocking call could run on
    // the wrong thread.
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfActiveRec.insert(rec)
      // Only marking success before endTransaction commits; an exception skips it and
      // endTransaction rolls back.
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * The whole list is written in one transaction, so a failure on any row rolls back every row of
   * the batch; an empty list commits nothing.
   */
  public override fun insertFlow(recs: List<FlowRec>) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfFlowRec.insert(recs)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  public override fun insertListenLater(rec: ListenLaterRec) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfListenLaterRec.insert(rec)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  public override fun insertPlaylist(recs: List<PlaylistRec>) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfPlaylistRec.insert(recs)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  public override fun listenLaterCount(): Int {
    val _sql: String = "SELECT COUNT(rec_uid) FROM listenlaterrec"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = DBUtil.query(__db, _statement, false, null)
    try {
      var _result: Int
      // COUNT always yields one row, so the 0 fallback only covers an unexpectedly empty cursor.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0)
      } else {
        _result = 0
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }


  /**
   * Looks up a single listen-later recommendation by its uid, mapping the row's
   * columns onto the model objects.
   */
  override fun listenLaterRec(uid: String): ListenLaterRec? {
    // LIMIT 1 keeps the lookup to a single row even if several rows share the same rec_uid. Which
    // row is returned in that case is not fixed by the query, because there is no ORDER BY.
    val _sql: String = "SELECT * FROM listenlaterrec where rec_uid = ? LIMIT 1"
    // The second argument is the number of bind placeholders. It must equal the count of "?" in
    // the SQL.
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    // Bind indexes start at 1, as in SQLite.
    _statement.bindString(_argIndex, uid)
    // This blocking call is rejected while a suspending transaction holds the database on this
    // thread, since it could otherwise deadlock against that transaction.
    __db.assertNotSuspendingTransaction()
    // The false and null arguments mean the cursor is not copied into memory first and no
    // cancellation signal is used.
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      // Every index is looked up before the cursor moves. A schema missing any of these columns
      // throws here, even when no row matches, so the column list must match the listenlaterrec
      // table exactly.
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "rec_type")
      val _cursorIndexOfUid: Int = getColumnIndexOrThrow(_cursor, "rec_uid")
      val _cursorIndexOfInFlow: Int = getColumnIndexOrThrow(_cursor, "rec_inFlow")
      val _cursorIndexOfTitle: Int = getColumnIndexOrThrow(_cursor, "rec_title")
      val _cursorIndexOfIsSkippable: Int = getColumnIndexOrThrow(_cursor, "rec_skippable")
      val _cursorIndexOfRationale: Int = getColumnIndexOrThrow(_cursor, "rec_rationale")
      val _cursorIndexOfButtonText: Int = getColumnIndexOrThrow(_cursor, "rec_buttonText")
      val _cursorIndexOfSlug: Int = getColumnIndexOrThrow(_cursor, "rec_slug")
      val _cursorIndexOfProvider: Int = getColumnIndexOrThrow(_cursor, "rec_provider")
      val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_cursor, "rec_description")
      val _cursorIndexOfDuration: Int = getColumnIndexOrThrow(_cursor, "rec_duration")
      val _cursorIndexOfDate: Int = getColumnIndexOrThrow(_cursor, "rec_date")
      val _cursorIndexOfProgram: Int = getColumnIndexOrThrow(_cursor, "rec_program")
      val _cursorIndexOfUpLinkUrl: Int = getColumnIndexOrThrow(_cursor, "rec_upLinkUrl")
      val _cursorIndexOfAudioType: Int = getColumnIndexOrThrow(_cursor, "rec_audioType")
      val _cursorIndexOfBestAudioUrl: Int = getColumnIndexOrThrow(_cursor, "rec_bestAudioUrl")
      val _cursorIndexOfRecommendationsUrl: Int = getColumnIndexOrThrow(_cursor,
          "rec_recommendationsUrl")
      val _cursorIndexOfHlsUrl: Int = getColumnIndexOrThrow(_cursor, "rec_hlsUrl")
      val _cursorIndexOfProviderLink: Int = getColumnIndexOrThrow(_cursor, "rec_providerLink")
      val _cursorIndexOfPreferredShareLink: Int = getColumnIndexOrThrow(_cursor,
          "rec_preferredShareLink")
      val _cursorIndexOfStoryImageUrl: Int = getColumnIndexOrThrow(_cursor, "rec_storyImageUrl")
      val _cursorIndexOfLockScreenImageUrl: Int = getColumnIndexOrThrow(_cursor,
          "rec_lockscreenImageUrl")
      val _cursorIndexOfFeatureCardImageUrl: Int = getColumnIndexOrThrow(_cursor,
          "rec_featureCardImageUrl")
      val _cursorIndexOfLogoUrl: Int = getColumnIndexOrThrow(_cursor, "rec_logoUrl")
      val _cursorIndexOfGlyphUrl: Int = getColumnIndexOrThrow(_cursor, "rec_glyphUrl")
      val _cursorIndexOfActionUrl: Int = getColumnIndexOrThrow(_cursor, "rec_actionUrl")
      val _cursorIndexOfSponsorshipImageUrl: Int = getColumnIndexOrThrow(_cursor,
          "rec_sponsorshipImageUrl")
      val _cursorIndexOfSponsorshipRelatedLinkUrl: Int = getColumnIndexOrThrow(_cursor,
          "rec_sponsorshipRelatedUrl")
      val _cursorIndexOfSponsorshipClickUrl: Int = getColumnIndexOrThrow(_cursor,
          "rec_sponsorshipClickUrl")
      val _cursorIndexOfSponsorshipRelatedImpAudioUrls: Int = getColumnIndexOrThrow(_cursor,
          "rec_sponsorshipRelatedImpAudioUrls")
      val _cursorIndexOfSponsorshipRelatedImpPhoneUrls: Int = getColumnIndexOrThrow(_cursor,
          "rec_sponsorshipRelatedImpPhoneUrls")
      val _cursorIndexOfWebUrl: Int = getColumnIndexOrThrow(_cursor, "rec_webUrl")
      val _cursorIndexOfWebButtonText: Int = getColumnIndexOrThrow(_cursor, "rec_webButtonText")
      val _cursorIndexOfProgramMetaLink: Int = getColumnIndexOrThrow(_cursor, "rec_programMetaLink")
      val _cursorIndexOfPollingInterval: Int = getColumnIndexOrThrow(_cursor, "rec_pollingInterval")
      val _cursorIndexOfBingeAggId: Int = getColumnIndexOrThrow(_cursor, "rec_bingeAggId")
      val _cursorIndexOfStationLogoUrl: Int = getColumnIndexOrThrow(_cursor, "rec_stationImageUrl")
      val _cursorIndexOfStoryImageProducer: Int = getColumnIndexOrThrow(_cursor,
          "rec_storyImageProducer")
      val _cursorIndexOfStoryImageProvider: Int = getColumnIndexOrThrow(_cursor,
          "rec_storyImageProvider")
      val _cursorIndexOfLabel: Int = getColumnIndexOrThrow(_cursor, "rec_label")
      val _cursorIndexOfReadTranscriptUrl: Int = getColumnIndexOrThrow(_cursor,
          "rec_readTranscriptUrl")
      val _cursorIndexOfReadTranscriptButtonText: Int = getColumnIndexOrThrow(_cursor,
          "rec_readTranscriptButtonText")
      val _cursorIndexOfDonationUrl: Int = getColumnIndexOrThrow(_cursor, "rec_donationUrl")
      val _cursorIndexOfDonationText: Int = getColumnIndexOrThrow(_cursor, "rec_donationText")
      val _cursorIndexOfListeningContext: Int = getColumnIndexOrThrow(_cursor,
          "rec_listeningContext")
      val _cursorIndexOfStationSquareLogoUrl: Int = getColumnIndexOrThrow(_cursor,
          "rec_stationSquareLogoUrl")
      val _cursorIndexOfPredictionId: Int = getColumnIndexOrThrow(_cursor, "rec_listeningRelation")
      // The rec_rating_origin column is stored in a variable named for a stream id. The name
      // differs but the column is what gets read.
      val _cursorIndexOfMediaId: Int = getColumnIndexOrThrow(_cursor, "rec_rating_mediaId")
      val _cursorIndexOfStreamId: Int = getColumnIndexOrThrow(_cursor, "rec_rating_origin")
      val _cursorIndexOfRating: Int = getColumnIndexOrThrow(_cursor, "rec_rating_rating")
      val _cursorIndexOfElapsed: Int = getColumnIndexOrThrow(_cursor, "rec_rating_elapsed")
      // This is the Rating's duration. The "1" suffix keeps it apart from the Rec's own
      // rec_duration index above.
      val _cursorIndexOfDuration1: Int = getColumnIndexOrThrow(_cursor, "rec_rating_duration")
      val _cursorIndexOfAffiliations: Int = getColumnIndexOrThrow(_cursor, "rec_rating_affiliations")
      val _cursorIndexOfChannel: Int = getColumnIndexOrThrow(_cursor, "rec_rating_channel")
      val _cursorIndexOfTimestamp: Int = getColumnIndexOrThrow(_cursor, "rec_rating_timestamp")
      val _cursorIndexOfCohort: Int = getColumnIndexOrThrow(_cursor, "rec_rating_cohort")
      val _cursorIndexOfPlaylist: Int = getColumnIndexOrThrow(_cursor, "rec_rating_playlist")
      // The embedded Rec is built only when at least one of its columns is non-null. A row whose
      // rec_ columns are all NULL still yields a ListenLaterRec, but one that wraps a null Rec, so
      // callers must handle a present result with no recommendation inside it.
      val _result: ListenLaterRec?
      if (_cursor.moveToFirst()) {
        val _tmpRec: Rec?
        if (!(_cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfUid) &&
            _cursor.isNull(_cursorIndexOfInFlow) && _cursor.isNull(_cursorIndexOfTitle) &&
            _cursor.isNull(_cursorIndexOfIsSkippable) && _cursor.isNull(_cursorIndexOfRationale) &&
            _cursor.isNull(_cursorIndexOfButtonText) && _cursor.isNull(_cursorIndexOfSlug) &&
            _cursor.isNull(_cursorIndexOfProvider) && _cursor.isNull(_cursorIndexOfDescription) &&
            _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfDate) &&
            _cursor.isNull(_cursorIndexOfProgram) && _cursor.isNull(_cursorIndexOfUpLinkUrl) &&
            _cursor.isNull(_cursorIndexOfAudioType) && _cursor.isNull(_cursorIndexOfBestAudioUrl) &&
            _cursor.isNull(_cursorIndexOfRecommendationsUrl) &&
            _cursor.isNull(_cursorIndexOfHlsUrl) && _cursor.isNull(_cursorIndexOfProviderLink) &&
            _cursor.isNull(_cursorIndexOfPreferredShareLink) &&
            _cursor.isNull(_cursorIndexOfStoryImageUrl) &&
            _cursor.isNull(_cursorIndexOfLockScreenImageUrl) &&
            _cursor.isNull(_cursorIndexOfFeatureCardImageUrl) &&
            _cursor.isNull(_cursorIndexOfLogoUrl) && _cursor.isNull(_cursorIndexOfGlyphUrl) &&
            _cursor.isNull(_cursorIndexOfActionUrl) &&
            _cursor.isNull(_cursorIndexOfSponsorshipImageUrl) &&
            _cursor.isNull(_cursorIndexOfSponsorshipRelatedLinkUrl) &&
            _cursor.isNull(_cursorIndexOfSponsorshipClickUrl) &&
            _cursor.isNull(_cursorIndexOfSponsorshipRelatedImpAudioUrls) &&
            _cursor.isNull(_cursorIndexOfSponsorshipRelatedImpPhoneUrls) &&
            _cursor.isNull(_cursorIndexOfWebUrl) && _cursor.isNull(_cursorIndexOfWebButtonText) &&
            _cursor.isNull(_cursorIndexOfProgramMetaLink) &&
            _cursor.isNull(_cursorIndexOfPollingInterval) &&
            _cursor.isNull(_cursorIndexOfBingeAggId) &&
            _cursor.isNull(_cursorIndexOfStationLogoUrl) &&
            _cursor.isNull(_cursorIndexOfStoryImageProducer) &&
            _cursor.isNull(_cursorIndexOfStoryImageProvider) &&
            _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfReadTranscriptUrl) &&
            _cursor.isNull(_cursorIndexOfReadTranscriptButtonText) &&
            _cursor.isNull(_cursorIndexOfDonationUrl) &&
            _cursor.isNull(_cursorIndexOfDonationText) &&
            _cursor.isNull(_cursorIndexOfListeningContext) &&
            _cursor.isNull(_cursorIndexOfStationSquareLogoUrl) &&
            _cursor.isNull(_cursorIndexOfPredictionId) &&
            _cursor.isNull(_cursorIndexOfMediaId) && _cursor.isNull(_cursorIndexOfStreamId) &&
            _cursor.isNull(_cursorIndexOfRating) && _cursor.isNull(_cursorIndexOfElapsed) &&
            _cursor.isNull(_cursorIndexOfDuration1) && _cursor.isNull(_cursorIndexOfAffiliations) &&
            _cursor.isNull(_cursorIndexOfChannel) && _cursor.isNull(_cursorIndexOfTimestamp) &&
            _cursor.isNull(_cursorIndexOfCohort) && _cursor.isNull(_cursorIndexOfPlaylist))) {
          val _tmpType: CardType?
          val _tmp: String?
          if (_cursor.isNull(_cursorIndexOfType)) {
            _tmp = null
          } else {
            _tmp = _cursor.getString(_cursorIndexOfType)
          }
          // Card type is stored as text and mapped through Converters. A NULL column is passed on
          // as null, so any default comes from the converter.
          _tmpType = Converters.toCardType(_tmp!!)
          val _tmpUid: String?
          if (_cursor.isNull(_cursorIndexOfUid)) {
            _tmpUid = null
          } else {
            _tmpUid = _cursor.getString(_cursorIndexOfUid)
          }
          val _tmpInFlow: Boolean
          // In_flow is read with getInt and no NULL check. SQLite reports NULL as 0, so a NULL
          // column becomes false rather than null. A NULL here also does not block the all-null
          // test above from passing when some other column is set.
          _tmpInFlow = _cursor.getInt(_cursorIndexOfInFlow) != 0
          val _tmpTitle: String?
          if (_cursor.isNull(_cursorIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle)
          }
          val _tmpIsSkippable: Boolean
          // Skippable follows the same rule as in_flow: any non-zero integer is true, and 0 or
          // NULL is false.
          _tmpIsSkippable = _cursor.getInt(_cursorIndexOfIsSkippable) != 0
          val _tmpRationale: String?
          if (_cursor.isNull(_cursorIndexOfRationale)) {
            _tmpRationale = null
          } else {
            _tmpRationale = _cursor.getString(_cursorIndexOfRationale)
          }
          val _tmpButtonText: String?
          if (_cursor.isNull(_cursorIndexOfButtonText)) {
            _tmpButtonText = null
          } else {
            _tmpButtonText = _cursor.getString(_cursorIndexOfButtonText)
          }
          val _tmpSlug: String?
          if (_cursor.isNull(_cursorIndexOfSlug)) {
            _tmpSlug = null
          } else {
            _tmpSlug = _cursor.getString(_cursorIndexOfSlug)
          }
          val _tmpProvider: String?
          if (_cursor.isNull(_cursorIndexOfProvider)) {
            _tmpProvider = null
          } else {
            _tmpProvider = _cursor.getString(_cursorIndexOfProvider)
          }
          val _tmpDescription: String?
          if (_cursor.isNull(_cursorIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
          }
          // Duration stays nullable here, unlike the Rating's duration, so NULL is kept as null
          // instead of becoming 0.
          val _tmpDuration: Int?
          if (_cursor.isNull(_cursorIndexOfDuration)) {
            _tmpDuration = null
          } else {
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration)
          }
          val _tmpDate: Date?
          val _tmp_1: Long?
          if (_cursor.isNull(_cursorIndexOfDate)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _cursor.getLong(_cursorIndexOfDate)
          }
          // The date is stored as a Long and turned into a Date by Converters.fromTimestamp. NULL
          // is passed through as null.
          _tmpDate = Converters.fromTimestamp(_tmp_1)
          val _tmpProgram: String?
          if (_cursor.isNull(_cursorIndexOfProgram)) {
            _tmpProgram = null
          } else {
            _tmpProgram = _cursor.getString(_cursorIndexOfProgram)
          }
          val _tmpUpLinkUrl: String?
          if (_cursor.isNull(_cursorIndexOfUpLinkUrl)) {
            _tmpUpLinkUrl = null
          } else {
            _tmpUpLinkUrl = _cursor.getString(_cursorIndexOfUpLinkUrl)
          }
          val _tmpAudioType: String?
          if (_cursor.isNull(_cursorIndexOfAudioType)) {
            _tmpAudioType = null
          } else {
            _tmpAudioType = _cursor.getString(_cursorIndexOfAudioType)
          }
          val _tmpBestAudioUrl: String?
          if (_cursor.isNull(_cursorIndexOfBestAudioUrl)) {
            _tmpBestAudioUrl = null
          } else {
            _tmpBestAudioUrl = _cursor.getString(_cursorIndexOfBestAudioUrl)
          }
          val _tmpRecommendationsUrl: String?
          if (_cursor.isNull(_cursorIndexOfRecommendationsUrl)) {
            _tmpRecommendationsUrl = null
          } else {
            _tmpRecommendationsUrl = _cursor.getString(_cursorIndexOfRecommendationsUrl)
          }
          val _tmpHlsUrl: String?
          if (_cursor.isNull(_cursorIndexOfHlsUrl)) {
            _tmpHlsUrl = null
          } else {
            _tmpHlsUrl = _cursor.getString(_cursorIndexOfHlsUrl)
          }
          val _tmpProviderLink: String?
          if (_cursor.isNull(_cursorIndexOfProviderLink)) {
            _tmpProviderLink = null
          } else {
            _tmpProviderLink = _cursor.getString(_cursorIndexOfProviderLink)
          }
          val _tmpPreferredShareLink: String?
          if (_cursor.isNull(_cursorIndexOfPreferredShareLink)) {
            _tmpPreferredShareLink = null
          } else {
            _tmpPreferredShareLink = _cursor.getString(_cursorIndexOfPreferredShareLink)
          }
          val _tmpStoryImageUrl: String?
          if (_cursor.isNull(_cursorIndexOfStoryImageUrl)) {
            _tmpStoryImageUrl = null
          } else {
            _tmpStoryImageUrl = _cursor.getString(_cursorIndexOfStoryImageUrl)
          }
          val _tmpLockscreenImageUrl: String?
          if (_cursor.isNull(_cursorIndexOfLockScreenImageUrl)) {
            _tmpLockscreenImageUrl = null
          } else {
            _tmpLockscreenImageUrl = _cursor.getString(_cursorIndexOfLockScreenImageUrl)
          }
          val _tmpFeatureCardImageUrl: String?
          if (_cursor.isNull(_cursorIndexOfFeatureCardImageUrl)) {
            _tmpFeatureCardImageUrl = null
          } else {
            _tmpFeatureCardImageUrl = _cursor.getString(_cursorIndexOfFeatureCardImageUrl)
          }
          val _tmpLogoUrl: String?
          if (_cursor.isNull(_cursorIndexOfLogoUrl)) {
            _tmpLogoUrl = null
          } else {
            _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl)
          }
          val _tmpGlyphUrl: String?
          if (_cursor.isNull(_cursorIndexOfGlyphUrl)) {
            _tmpGlyphUrl = null
          } else {
            _tmpGlyphUrl = _cursor.getString(_cursorIndexOfGlyphUrl)
          }
          val _tmpActionUrl: String?
          if (_cursor.isNull(_cursorIndexOfActionUrl)) {
            _tmpActionUrl = null
          } else {
            _tmpActionUrl = _cursor.getString(_cursorIndexOfActionUrl)
          }
          val _tmpSponsorshipImageUrl: String?
          if (_cursor.isNull(_cursorIndexOfSponsorshipImageUrl)) {
            _tmpSponsorshipImageUrl = null
          } else {
            _tmpSponsorshipImageUrl = _cursor.getString(_cursorIndexOfSponsorshipImageUrl)
          }
          val _tmpSponsorshipRelatedLinkUrl: String?
          if (_cursor.isNull(_cursorIndexOfSponsorshipRelatedLinkUrl)) {
            _tmpSponsorshipRelatedLinkUrl = null
          } else {
            _tmpSponsorshipRelatedLinkUrl = _cursor.getString(_cursorIndexOfSponsorshipRelatedLinkUrl)
          }
          val _tmpSponsorshipClickUrl: String?
          if (_cursor.isNull(_cursorIndexOfSponsorshipClickUrl)) {
            _tmpSponsorshipClickUrl = null
          } else {
            _tmpSponsorshipClickUrl = _cursor.getString(_cursorIndexOfSponsorshipClickUrl)
          }
          val _tmpSponsorshipRelatedImpAudioUrls: List<String>?
          val _tmp_2: String?
          if (_cursor.isNull(_cursorIndexOfSponsorshipRelatedImpAudioUrls)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _cursor.getString(_cursorIndexOfSponsorshipRelatedImpAudioUrls)
          }
          // The sponsorship impression URL lists are stored as a single text column each and split
          // back into a list by Converters.toListOfString.
          _tmpSponsorshipRelatedImpAudioUrls = Converters.toListOfString(_tmp_2)
          val _tmpSponsorshipRelatedImpPhoneUrls: List<String>?
          val _tmp_3: String?
          if (_cursor.isNull(_cursorIndexOfSponsorshipRelatedImpPhoneUrls)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _cursor.getString(_cursorIndexOfSponsorshipRelatedImpPhoneUrls)
          }
          _tmpSponsorshipRelatedImpPhoneUrls = Converters.toListOfString(_tmp_3)
          val _tmpWebUrl: String?
          if (_cursor.isNull(_cursorIndexOfWebUrl)) {
            _tmpWebUrl = null
          } else {
            _tmpWebUrl = _cursor.getString(_cursorIndexOfWebUrl)
          }
          val _tmpWebButtonText: String?
          if (_cursor.isNull(_cursorIndexOfWebButtonText)) {
            _tmpWebButtonText = null
          } else {
            _tmpWebButtonText = _cursor.getString(_cursorIndexOfWebButtonText)
          }
          val _tmpProgramMetaLink: String?
          if (_cursor.isNull(_cursorIndexOfProgramMetaLink)) {
            _tmpProgramMetaLink = null
          } else {
            _tmpProgramMetaLink = _cursor.getString(_cursorIndexOfProgramMetaLink)
          }
          // The polling interval is nullable in the same way, so a missing interval is kept apart
          // from an interval of 0.
          val _tmpPollingInterval: Int?
          if (_cursor.isNull(_cursorIndexOfPollingInterval)) {
            _tmpPollingInterval = null
          } else {
            _tmpPollingInterval = _cursor.getInt(_cursorIndexOfPollingInterval)
          }
          val _tmpBingeAggId: String?
          if (_cursor.isNull(_cursorIndexOfBingeAggId)) {
            _tmpBingeAggId = null
          } else {
            _tmpBingeAggId = _cursor.getString(_cursorIndexOfBingeAggId)
          }
          // This is filled from rec_stationImageUrl. Its index variable is named for a station
          // logo, so renaming either side needs both kept in step.
          val _tmpStationImageUrl: String?
          if (_cursor.isNull(_cursorIndexOfStationLogoUrl)) {
            _tmpStationImageUrl = null
          } else {
            _tmpStationImageUrl = _cursor.getString(_cursorIndexOfStationLogoUrl)
          }
          val _tmpStoryImageProducer: String?
          if (_cursor.isNull(_cursorIndexOfStoryImageProducer)) {
            _tmpStoryImageProducer = null
          } else {
            _tmpStoryImageProducer = _cursor.getString(_cursorIndexOfStoryImageProducer)
          }
          val _tmpStoryImageProvider: String?
          if (_cursor.isNull(_cursorIndexOfStoryImageProvider)) {
            _tmpStoryImageProvider = null
          } else {
            _tmpStoryImageProvider = _cursor.getString(_cursorIndexOfStoryImageProvider)
          }
          val _tmpLabel: String?
          if (_cursor.isNull(_cursorIndexOfLabel)) {
            _tmpLabel = null
          } else {
            _tmpLabel = _cursor.getString(_cursorIndexOfLabel)
          }
          val _tmpReadTranscriptUrl: String?
          if (_cursor.isNull(_cursorIndexOfReadTranscriptUrl)) {
            _tmpReadTranscriptUrl = null
          } else {
            _tmpReadTranscriptUrl = _cursor.getString(_cursorIndexOfReadTranscriptUrl)
          }
          val _tmpReadTranscriptButtonText: String?
          if (_cursor.isNull(_cursorIndexOfReadTranscriptButtonText)) {
            _tmpReadTranscriptButtonText = null
          } else {
            _tmpReadTranscriptButtonText = _cursor.getString(_cursorIndexOfReadTranscriptButtonText)
          }
          val _tmpDonationUrl: String?
          if (_cursor.isNull(_cursorIndexOfDonationUrl)) {
            _tmpDonationUrl = null
          } else {
            _tmpDonationUrl = _cursor.getString(_cursorIndexOfDonationUrl)
          }
          val _tmpDonationText: String?
          if (_cursor.isNull(_cursorIndexOfDonationText)) {
            _tmpDonationText = null
          } else {
            _tmpDonationText = _cursor.getString(_cursorIndexOfDonationText)
          }
          val _tmpListeningContext: String?
          if (_cursor.isNull(_cursorIndexOfListeningContext)) {
            _tmpListeningContext = null
          } else {
            _tmpListeningContext = _cursor.getString(_cursorIndexOfListeningContext)
          }
          val _tmpStationSquareLogoUrl: String?
          if (_cursor.isNull(_cursorIndexOfStationSquareLogoUrl)) {
            _tmpStationSquareLogoUrl = null
          } else {
            _tmpStationSquareLogoUrl = _cursor.getString(_cursorIndexOfStationSquareLogoUrl)
          }
          // This value comes from the rec_listeningRelation column even though the local name
          // mentions a prediction id. It is passed as the last Rec constructor argument, so keep
          // that position if the column or the constructor changes.
          val _tmpPredictionId: String?
          if (_cursor.isNull(_cursorIndexOfPredictionId)) {
            _tmpPredictionId = null
          } else {
            _tmpPredictionId = _cursor.getString(_cursorIndexOfPredictionId)
          }
          // The nested Rating follows the same all-null rule over the ten rec_rating_ columns. If
          // every one is NULL, the Rec gets a null Rating instead of a Rating full of nulls and
          // zeros.
          val _tmpRating: Rating?
          if (!(_cursor.isNull(_cursorIndexOfMediaId) && _cursor.isNull(_cursorIndexOfStreamId) &&
              _cursor.isNull(_cursorIndexOfRating) && _cursor.isNull(_cursorIndexOfElapsed) &&
              _cursor.isNull(_cursorIndexOfDuration1) && _cursor.isNull(_cursorIndexOfAffiliations) &&
              _cursor.isNull(_cursorIndexOfChannel) && _cursor.isNull(_cursorIndexOfTimestamp) &&
              _cursor.isNull(_cursorIndexOfCohort) && _cursor.isNull(_cursorIndexOfPlaylist))) {
            val _tmpMediaId: String?
            if (_cursor.isNull(_cursorIndexOfMediaId)) {
              _tmpMediaId = null
            } else {
              _tmpMediaId = _cursor.getString(_cursorIndexOfMediaId)
            }
            val _tmpStreamId: String?
            if (_cursor.isNull(_cursorIndexOfStreamId)) {
              _tmpStreamId = null
            } else {
              _tmpStreamId = _cursor.getString(_cursorIndexOfStreamId)
            }
            val _tmpRating_1: String?
            if (_cursor.isNull(_cursorIndexOfRating)) {
              _tmpRating_1 = null
            } else {
              _tmpRating_1 = _cursor.getString(_cursorIndexOfRating)
            }
            val _tmpElapsed: Int
            // Elapsed and duration are non-null Ints in Rating, so a NULL in either column reads
            // as 0. A Rating whose other columns are set but whose elapsed is NULL therefore
            // reports 0 elapsed.
            _tmpElapsed = _cursor.getInt(_cursorIndexOfElapsed)
            val _tmpDuration_1: Int
            _tmpDuration_1 = _cursor.getInt(_cursorIndexOfDuration1)
            val _tmpAffiliations: List<String>?
            val _tmp_4: String?
            if (_cursor.isNull(_cursorIndexOfAffiliations)) {
              _tmp_4 = null
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfAffiliations)
            }
            // Affiliations use the same single-text-column list encoding as the sponsorship URL
            // lists.
            _tmpAffiliations = Converters.toListOfString(_tmp_4)
            val _tmpChannel: String?
            if (_cursor.isNull(_cursorIndexOfChannel)) {
              _tmpChannel = null
            } else {
              _tmpChannel = _cursor.getString(_cursorIndexOfChannel)
            }
            val _tmpTimestamp: String?
            if (_cursor.isNull(_cursorIndexOfTimestamp)) {
              _tmpTimestamp = null
            } else {
              _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp)
            }
            val _tmpCohort: String?
            if (_cursor.isNull(_cursorIndexOfCohort)) {
              _tmpCohort = null
            } else {
              _tmpCohort = _cursor.getString(_cursorIndexOfCohort)
            }
            val _tmpPlaylist: String?
            if (_cursor.isNull(_cursorIndexOfPlaylist)) {
              _tmpPlaylist = null
            } else {
              _tmpPlaylist = _cursor.getString(_cursorIndexOfPlaylist)
            }
            // These are positional too and must follow Rating's constructor order: media id,
            // origin, rating, elapsed, duration, affiliations, channel, timestamp, cohort,
            // playlist.
            _tmpRating = Rating(_tmpMediaId!!,_tmpStreamId!!,_tmpRating_1!!,_tmpElapsed,_tmpDuration_1,_tmpAffiliations,_tmpChannel!!,_tmpTimestamp!!,_tmpCohort,_tmpPlaylist)
          } else {
            _tmpRating = null
          }
          // The arguments are positional and must match Rec's constructor order exactly. Rating
          // sits seventh, between rationale and button text, not with the other rec_rating_
          // fields. Adding a column means inserting its value at the matching position, or values
          // shift silently between same-typed String parameters.
          _tmpRec = Rec(_tmpType,_tmpUid!!,_tmpInFlow,_tmpTitle!!,_tmpIsSkippable,_tmpRationale!!,_tmpRating!!,_tmpButtonText,_tmpSlug,_tmpProvider,_tmpDescription,_tmpDuration,_tmpDate,_tmpProgram,_tmpUpLinkUrl,_tmpAudioType,_tmpBestAudioUrl!!,_tmpRecommendationsUrl,_tmpHlsUrl,_tmpProviderLink,_tmpPreferredShareLink,_tmpStoryImageUrl,_tmpLockscreenImageUrl,_tmpFeatureCardImageUrl,_tmpLogoUrl,_tmpGlyphUrl,_tmpActionUrl,_tmpSponsorshipImageUrl,_tmpSponsorshipRelatedLinkUrl,_tmpSponsorshipClickUrl,_tmpSponsorshipRelatedImpAudioUrls,_tmpSponsorshipRelatedImpPhoneUrls,_tmpWebUrl,_tmpWebButtonText,_tmpProgramMetaLink,_tmpPollingInterval,_tmpBingeAggId,_tmpStationImageUrl,_tmpStoryImageProducer,_tmpStoryImageProvider,_tmpLabel,_tmpReadTranscriptUrl,_tmpReadTranscriptButtonText,_tmpDonationUrl,_tmpDonationText,_tmpListeningContext,_tmpStationSquareLogoUrl,_tmpPredictionId)
        } else {
          _tmpRec = null
        }
        _result = ListenLaterRec(_tmpRec!!)
        // The row id is set after construction, so it is not part of what ListenLaterRec takes in
        // its constructor. It is always read from the id column, whether or not the Rec is null.
        _result.id = _cursor.getLong(_cursorIndexOfId)
      } else {
        // No row for the uid yields null. This is distinct from a row whose Rec is null.
        _result = null
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }


  override fun listenLaterRecs(): List<ListenLaterRec> {
    // SELECT * pulls every column. The indexes are resolved by name below, so the column order in
    // the table does not matter here.
    val _sql: String = "SELECT * FROM listenlaterrec"
    // The query takes zero bind arguments. The pooled statement obtained here has to be released
    // in the finally block, or it is never returned to the pool.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    // Throws if this blocking call runs inside a suspending transaction on the current thread,
    // where it could otherwise deadlock or read outside that transaction.
    __db.assertNotSuspendingTransaction()
    // The query runs without a cancellation signal, and false means the cursor is used directly
    // rather than copied first.
    val _cursor: Cursor = DBUtil.query(__db, _statement, false, null)
    try {
      // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent. A schema
      // that lacks any of these columns fails here, before any row is read.
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "rec_type")
      val _cursorIndexOfUid: Int = getColumnIndexOrThrow(_cursor, "rec_uid")
      val _cursorIndexOfInFlow: Int = getColumnIndexOrThrow(_cursor, "rec_inFlow")
      val _cursorIndexOfTitle: Int = getColumnIndexOrThrow(_cursor, "rec_title")
      val _cursorIndexOfSkippable: Int = getColumnIndexOrThrow(_cursor, "rec_skippable")
      val _cursorIndexOfRationale: Int = getColumnIndexOrThrow(_cursor, "rec_rationale")
      val _cursorIndexOfButtonText: Int = getColumnIndexOrThrow(_cursor, "rec_buttonText")
      val _cursorIndexOfSlug: Int = getColumnIndexOrThrow(_cursor, "rec_slug")
      val _cursorIndexOfProvider: Int = getColumnIndexOrThrow(_cursor, "rec_provider")
      val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_cursor, "rec_description")
      val _cursorIndexOfDuration: Int = getColumnIndexOrThrow(_cursor, "rec_duration")
      val _cursorIndexOfDate: Int = getColumnIndexOrThrow(_cursor, "rec_date")
      val _cursorIndexOfProgram: Int = getColumnIndexOrThrow(_cursor, "rec_program")
      val _cursorIndexOfUpLinkUrl: Int = getColumnIndexOrThrow(_cursor, "rec_upLinkUrl")
      val _cursorIndexOfAudioType: Int = getColumnIndexOrThrow(_cursor, "rec_audioType")
      val _cursorIndexOfBestAudioUrl: Int = getColumnIndexOrThrow(_cursor, "rec_bestAudioUrl")
      val _cursorIndexOfRecommendationsUrl: Int = getColumnIndexOrThrow(_cursor,
          "rec_recommendationsUrl")
      val _cursorIndexOfHlsUrl: Int = getColumnIndexOrThrow(_cursor, "rec_hlsUrl")
      val _cursorIndexOfProviderLink: Int = getColumnIndexOrThrow(_cursor, "rec_providerLink")
      val _cursorIndexOfPreferredShareLink: Int = getColumnIndexOrThrow(_cursor,
          "rec_preferredShareLink")
      val _cursorIndexOfStoryImageUrl: Int = getColumnIndexOrThrow(_cursor, "rec_storyImageUrl")
      val _cursorIndexOfLockscreenImageUrl: Int = getColumnIndexOrThrow(_cursor,
          "rec_lockscreenImageUrl")
      val _cursorIndexOfFeatureCardImageUrl: Int = getColumnIndexOrThrow(_cursor,
          "rec_featureCardImageUrl")
      val _cursorIndexOfLogoUrl: Int = getColumnIndexOrThrow(_cursor, "rec_logoUrl")
      val _cursorIndexOfGlyphUrl: Int = getColumnIndexOrThrow(_cursor, "rec_glyphUrl")
      val _cursorIndexOfActionUrl: Int = getColumnIndexOrThrow(_cursor, "rec_actionUrl")
      val _cursorIndexOfSponsorshipImageUrl: Int = getColumnIndexOrThrow(_cursor,
          "rec_sponsorshipImageUrl")
      val _cursorIndexOfSponsorshipRelatedUrl: Int = getColumnIndexOrThrow(_cursor,
          "rec_sponsorshipRelatedUrl")
      val _cursorIndexOfSponsorshipClickUrl: Int = getColumnIndexOrThrow(_cursor,
          "rec_sponsorshipClickUrl")
      val _cursorIndexOfSponsorshipRelatedImpAudioUrls: Int = getColumnIndexOrThrow(_cursor,
          "rec_sponsorshipRelatedImpAudioUrls")
      val _cursorIndexOfSponsorshipRelatedImpPhoneUrls: Int = getColumnIndexOrThrow(_cursor,
          "rec_sponsorshipRelatedImpPhoneUrls")
      val _cursorIndexOfWebUrl: Int = getColumnIndexOrThrow(_cursor, "rec_webUrl")
      val _cursorIndexOfWebButtonText: Int = getColumnIndexOrThrow(_cursor, "rec_webButtonText")
      val _cursorIndexOfProgramMetaLink: Int = getColumnIndexOrThrow(_cursor, "rec_programMetaLink")
      val _cursorIndexOfPollingInterval: Int = getColumnIndexOrThrow(_cursor, "rec_pollingInterval")
      val _cursorIndexOfBingeAggId: Int = getColumnIndexOrThrow(_cursor, "rec_bingeAggId")
      val _cursorIndexOfStationImageUrl: Int = getColumnIndexOrThrow(_cursor, "rec_stationImageUrl")
      val _cursorIndexOfStoryImageProducer: Int = getColumnIndexOrThrow(_cursor,
          "rec_storyImageProducer")
      val _cursorIndexOfStoryImageProvider: Int = getColumnIndexOrThrow(_cursor,
          "rec_storyImageProvider")
      val _cursorIndexOfLabel: Int = getColumnIndexOrThrow(_cursor, "rec_label")
      val _cursorIndexOfReadTranscriptUrl: Int = getColumnIndexOrThrow(_cursor,
          "rec_readTranscriptUrl")
      val _cursorIndexOfReadTranscriptButtonText: Int = getColumnIndexOrThrow(_cursor,
          "rec_readTranscriptButtonText")
      val _cursorIndexOfDonationUrl: Int = getColumnIndexOrThrow(_cursor, "rec_donationUrl")
      val _cursorIndexOfDonationText: Int = getColumnIndexOrThrow(_cursor, "rec_donationText")
      val _cursorIndexOfListeningContext: Int = getColumnIndexOrThrow(_cursor,
          "rec_listeningContext")
      val _cursorIndexOfStationSquareLogoUrl: Int = getColumnIndexOrThrow(_cursor,
          "rec_stationSquareLogoUrl")
      val _cursorIndexOfListeningRelation: Int = getColumnIndexOrThrow(_cursor,
          "rec_listeningRelation")
      // From here on the columns belong to the Rating nested inside Rec. Its duration column is
      // separate from rec_duration, so its index is named _cursorIndexOfDuration_1.
      val _cursorIndexOfMediaId: Int = getColumnIndexOrThrow(_cursor, "rec_rating_mediaId")
      val _cursorIndexOfOrigin: Int = getColumnIndexOrThrow(_cursor, "rec_rating_origin")
      val _cursorIndexOfRating: Int = getColumnIndexOrThrow(_cursor, "rec_rating_rating")
      val _cursorIndexOfElapsed: Int = getColumnIndexOrThrow(_cursor, "rec_rating_elapsed")
      val _cursorIndexOfDuration_1: Int = getColumnIndexOrThrow(_cursor, "rec_rating_duration")
      val _cursorIndexOfAffiliations: Int = getColumnIndexOrThrow(_cursor, "rec_rating_affiliations")
      val _cursorIndexOfChannel: Int = getColumnIndexOrThrow(_cursor, "rec_rating_channel")
      val _cursorIndexOfTimestamp: Int = getColumnIndexOrThrow(_cursor, "rec_rating_timestamp")
      val _cursorIndexOfCohort: Int = getColumnIndexOrThrow(_cursor, "rec_rating_cohort")
      val _cursorIndexOfPlaylist: Int = getColumnIndexOrThrow(_cursor, "rec_rating_playlist")
      // The list is presized to the row count. An empty table gives an empty list, never null.
      val _result: MutableList<ListenLaterRec> = ArrayList<ListenLaterRec>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: ListenLaterRec
        // Stays null when every rec_ and rec_rating_ column in the row is NULL, so a
        // ListenLaterRec can carry no Rec at all. A single non-NULL column, even one of the rating
        // columns, is enough to build a Rec.
        val _tmpRec: Rec?
        val _tmp: CardType?
        // A row whose embedded columns are all null has no Rec.
        if (_cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfUid) &&
            _cursor.isNull(_cursorIndexOfInFlow) && _cursor.isNull(_cursorIndexOfTitle) &&
            _cursor.isNull(_cursorIndexOfSkippable) && _cursor.isNull(_cursorIndexOfRationale) &&
            _cursor.isNull(_cursorIndexOfButtonText) && _cursor.isNull(_cursorIndexOfSlug) &&
            _cursor.isNull(_cursorIndexOfProvider) && _cursor.isNull(_cursorIndexOfDescription) &&
            _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfDate) &&
            _cursor.isNull(_cursorIndexOfProgram) && _cursor.isNull(_cursorIndexOfUpLinkUrl) &&
            _cursor.isNull(_cursorIndexOfAudioType) && _cursor.isNull(_cursorIndexOfBestAudioUrl) &&
            _cursor.isNull(_cursorIndexOfRecommendationsUrl) && _cursor.isNull(_cursorIndexOfHlsUrl)
            && _cursor.isNull(_cursorIndexOfProviderLink) &&
            _cursor.isNull(_cursorIndexOfPreferredShareLink) &&
            _cursor.isNull(_cursorIndexOfStoryImageUrl) &&
            _cursor.isNull(_cursorIndexOfLockscreenImageUrl) &&
            _cursor.isNull(_cursorIndexOfFeatureCardImageUrl) && _cursor.isNull(_cursorIndexOfLogoUrl)
            && _cursor.isNull(_cursorIndexOfGlyphUrl) && _cursor.isNull(_cursorIndexOfActionUrl) &&
            _cursor.isNull(_cursorIndexOfSponsorshipImageUrl) &&
            _cursor.isNull(_cursorIndexOfSponsorshipRelatedUrl) &&
            _cursor.isNull(_cursorIndexOfSponsorshipClickUrl) &&
            _cursor.isNull(_cursorIndexOfSponsorshipRelatedImpAudioUrls) &&
            _cursor.isNull(_cursorIndexOfSponsorshipRelatedImpPhoneUrls) &&
            _cursor.isNull(_cursorIndexOfWebUrl) && _cursor.isNull(_cursorIndexOfWebButtonText) &&
            _cursor.isNull(_cursorIndexOfProgramMetaLink) &&
            _cursor.isNull(_cursorIndexOfPollingInterval) && _cursor.isNull(_cursorIndexOfBingeAggId)
            && _cursor.isNull(_cursorIndexOfStationImageUrl) &&
            _cursor.isNull(_cursorIndexOfStoryImageProducer) &&
            _cursor.isNull(_cursorIndexOfStoryImageProvider) && _cursor.isNull(_cursorIndexOfLabel)
            && _cursor.isNull(_cursorIndexOfReadTranscriptUrl) &&
            _cursor.isNull(_cursorIndexOfReadTranscriptButtonText) &&
            _cursor.isNull(_cursorIndexOfDonationUrl) && _cursor.isNull(_cursorIndexOfDonationText)
            && _cursor.isNull(_cursorIndexOfListeningContext) &&
            _cursor.isNull(_cursorIndexOfStationSquareLogoUrl) &&
            _cursor.isNull(_cursorIndexOfListeningRelation) && _cursor.isNull(_cursorIndexOfMediaId)
            && _cursor.isNull(_cursorIndexOfOrigin) && _cursor.isNull(_cursorIndexOfRating) &&
            _cursor.isNull(_cursorIndexOfElapsed) && _cursor.isNull(_cursorIndexOfDuration_1) &&
            _cursor.isNull(_cursorIndexOfAffiliations) && _cursor.isNull(_cursorIndexOfChannel) &&
            _cursor.isNull(_cursorIndexOfTimestamp) && _cursor.isNull(_cursorIndexOfCohort) &&
            _cursor.isNull(_cursorIndexOfPlaylist)) {
          _tmpRec = null
        } else {
          val _tmpType: String?
          if (_cursor.isNull(_cursorIndexOfType)) {
            _tmpType = null
          } else {
            _tmpType = _cursor.getString(_cursorIndexOfType)
          }
          // The converter gets null whenever rec_type is NULL, so a Rec can be built with whatever
          // toCardType returns for null.
          _tmp = Converters.toCardType(_tmpType!!)
          val _tmpUid: String?
          if (_cursor.isNull(_cursorIndexOfUid)) {
            _tmpUid = null
          } else {
            _tmpUid = _cursor.getString(_cursorIndexOfUid)
          }
          // No NULL check is made for rec_inFlow. Any nonzero stored integer counts as true. A
          // NULL reads through getInt, which on SQLite cursors yields 0, so it becomes false.
          val _tmpInFlow: Boolean
          val _tmp_1: Int
          _tmp_1 = _cursor.getInt(_cursorIndexOfInFlow)
          _tmpInFlow = _tmp_1 != 0
          val _tmpTitle: String?
          if (_cursor.isNull(_cursorIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle)
          }
          // Same rule as rec_inFlow: nonzero means true, and NULL ends up false.
          val _tmpSkippable: Boolean
          val _tmp_2: Int
          _tmp_2 = _cursor.getInt(_cursorIndexOfSkippable)
          _tmpSkippable = _tmp_2 != 0
          val _tmpRationale: String?
          if (_cursor.isNull(_cursorIndexOfRationale)) {
            _tmpRationale = null
          } else {
            _tmpRationale = _cursor.getString(_cursorIndexOfRationale)
          }
          val _tmpButtonText: String?
          if (_cursor.isNull(_cursorIndexOfButtonText)) {
            _tmpButtonText = null
          } else {
            _tmpButtonText = _cursor.getString(_cursorIndexOfButtonText)
          }
          val _tmpSlug: String?
          if (_cursor.isNull(_cursorIndexOfSlug)) {
            _tmpSlug = null
          } else {
            _tmpSlug = _cursor.getString(_cursorIndexOfSlug)
          }
          val _tmpProvider: String?
          if (_cursor.isNull(_cursorIndexOfProvider)) {
            _tmpProvider = null
          } else {
            _tmpProvider = _cursor.getString(_cursorIndexOfProvider)
          }
          val _tmpDescription: String?
          if (_cursor.isNull(_cursorIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
          }
          // Kept nullable, unlike the Rating duration below, so a NULL here stays null instead of
          // becoming 0.
          val _tmpDuration: Int?
          if (_cursor.isNull(_cursorIndexOfDuration)) {
            _tmpDuration = null
          } else {
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration)
          }
          // The date is stored as a Long, and Converters.fromTimestamp maps it back to a Date. A
          // NULL column passes null to the converter.
          val _tmp_3: Long?
          if (_cursor.isNull(_cursorIndexOfDate)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _cursor.getLong(_cursorIndexOfDate)
          }
          val _tmpDate: Date? = Converters.fromTimestamp(_tmp_3)
          val _tmpProgram: String?
          if (_cursor.isNull(_cursorIndexOfProgram)) {
            _tmpProgram = null
          } else {
            _tmpProgram = _cursor.getString(_cursorIndexOfProgram)
          }
          val _tmpUpLinkUrl: String?
          if (_cursor.isNull(_cursorIndexOfUpLinkUrl)) {
            _tmpUpLinkUrl = null
          } else {
            _tmpUpLinkUrl = _cursor.getString(_cursorIndexOfUpLinkUrl)
          }
          val _tmpAudioType: String?
          if (_cursor.isNull(_cursorIndexOfAudioType)) {
            _tmpAudioType = null
          } else {
            _tmpAudioType = _cursor.getString(_cursorIndexOfAudioType)
          }
          val _tmpBestAudioUrl: String?
          if (_cursor.isNull(_cursorIndexOfBestAudioUrl)) {
            _tmpBestAudioUrl = null
          } else {
            _tmpBestAudioUrl = _cursor.getString(_cursorIndexOfBestAudioUrl)
          }
          val _tmpRecommendationsUrl: String?
          if (_cursor.isNull(_cursorIndexOfRecommendationsUrl)) {
            _tmpRecommendationsUrl = null
          } else {
            _tmpRecommendationsUrl = _cursor.getString(_cursorIndexOfRecommendationsUrl)
          }
          val _tmpHlsUrl: String?
          if (_cursor.isNull(_cursorIndexOfHlsUrl)) {
            _tmpHlsUrl = null
          } else {
            _tmpHlsUrl = _cursor.getString(_cursorIndexOfHlsUrl)
          }
          val _tmpProviderLink: String?
          if (_cursor.isNull(_cursorIndexOfProviderLink)) {
            _tmpProviderLink = null
          } else {
            _tmpProviderLink = _cursor.getString(_cursorIndexOfProviderLink)
          }
          val _tmpPreferredShareLink: String?
          if (_cursor.isNull(_cursorIndexOfPreferredShareLink)) {
            _tmpPreferredShareLink = null
          } else {
            _tmpPreferredShareLink = _cursor.getString(_cursorIndexOfPreferredShareLink)
          }
          val _tmpStoryImageUrl: String?
          if (_cursor.isNull(_cursorIndexOfStoryImageUrl)) {
            _tmpStoryImageUrl = null
          } else {
            _tmpStoryImageUrl = _cursor.getString(_cursorIndexOfStoryImageUrl)
          }
          val _tmpLockscreenImageUrl: String?
          if (_cursor.isNull(_cursorIndexOfLockscreenImageUrl)) {
            _tmpLockscreenImageUrl = null
          } else {
            _tmpLockscreenImageUrl = _cursor.getString(_cursorIndexOfLockscreenImageUrl)
          }
          val _tmpFeatureCardImageUrl: String?
          if (_cursor.isNull(_cursorIndexOfFeatureCardImageUrl)) {
            _tmpFeatureCardImageUrl = null
          } else {
            _tmpFeatureCardImageUrl = _cursor.getString(_cursorIndexOfFeatureCardImageUrl)
          }
          val _tmpLogoUrl: String?
          if (_cursor.isNull(_cursorIndexOfLogoUrl)) {
            _tmpLogoUrl = null
          } else {
            _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl)
          }
          val _tmpGlyphUrl: String?
          if (_cursor.isNull(_cursorIndexOfGlyphUrl)) {
            _tmpGlyphUrl = null
          } else {
            _tmpGlyphUrl = _cursor.getString(_cursorIndexOfGlyphUrl)
          }
          val _tmpActionUrl: String?
          if (_cursor.isNull(_cursorIndexOfActionUrl)) {
            _tmpActionUrl = null
          } else {
            _tmpActionUrl = _cursor.getString(_cursorIndexOfActionUrl)
          }
          val _tmpSponsorshipImageUrl: String?
          if (_cursor.isNull(_cursorIndexOfSponsorshipImageUrl)) {
            _tmpSponsorshipImageUrl = null
          } else {
            _tmpSponsorshipImageUrl = _cursor.getString(_cursorIndexOfSponsorshipImageUrl)
          }
          val _tmpSponsorshipRelatedUrl: String?
          if (_cursor.isNull(_cursorIndexOfSponsorshipRelatedUrl)) {
            _tmpSponsorshipRelatedUrl = null
          } else {
            _tmpSponsorshipRelatedUrl = _cursor.getString(_cursorIndexOfSponsorshipRelatedUrl)
          }
          val _tmpSponsorshipClickUrl: String?
          if (_cursor.isNull(_cursorIndexOfSponsorshipClickUrl)) {
            _tmpSponsorshipClickUrl = null
          } else {
            _tmpSponsorshipClickUrl = _cursor.getString(_cursorIndexOfSponsorshipClickUrl)
          }
          // The list is stored in one TEXT column. Converters.toListOfString decodes it, and a
          // NULL column passes null to the converter.
          val _tmp_4: String?
          if (_cursor.isNull(_cursorIndexOfSponsorshipRelatedImpAudioUrls)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _cursor.getString(_cursorIndexOfSponsorshipRelatedImpAudioUrls)
          }
          val _tmpSponsorshipRelatedImpAudioUrls: List<String>? = Converters.toListOfString(_tmp_4)
          // Same single-column list encoding as the audio impression URLs.
          val _tmp_5: String?
          if (_cursor.isNull(_cursorIndexOfSponsorshipRelatedImpPhoneUrls)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _cursor.getString(_cursorIndexOfSponsorshipRelatedImpPhoneUrls)
          }
          val _tmpSponsorshipRelatedImpPhoneUrls: List<String>? = Converters.toListOfString(_tmp_5)
          val _tmpWebUrl: String?
          if (_cursor.isNull(_cursorIndexOfWebUrl)) {
            _tmpWebUrl = null
          } else {
            _tmpWebUrl = _cursor.getString(_cursorIndexOfWebUrl)
          }
          val _tmpWebButtonText: String?
          if (_cursor.isNull(_cursorIndexOfWebButtonText)) {
            _tmpWebButtonText = null
          } else {
            _tmpWebButtonText = _cursor.getString(_cursorIndexOfWebButtonText)
          }
          val _tmpProgramMetaLink: String?
          if (_cursor.isNull(_cursorIndexOfProgramMetaLink)) {
            _tmpProgramMetaLink = null
          } else {
            _tmpProgramMetaLink = _cursor.getString(_cursorIndexOfProgramMetaLink)
          }
          // Nullable Int, so a missing interval stays null rather than 0.
          val _tmpPollingInterval: Int?
          if (_cursor.isNull(_cursorIndexOfPollingInterval)) {
            _tmpPollingInterval = null
          } else {
            _tmpPollingInterval = _cursor.getInt(_cursorIndexOfPollingInterval)
          }
          val _tmpBingeAggId: String?
          if (_cursor.isNull(_cursorIndexOfBingeAggId)) {
            _tmpBingeAggId = null
          } else {
            _tmpBingeAggId = _cursor.getString(_cursorIndexOfBingeAggId)
          }
          val _tmpStationImageUrl: String?
          if (_cursor.isNull(_cursorIndexOfStationImageUrl)) {
            _tmpStationImageUrl = null
          } else {
            _tmpStationImageUrl = _cursor.getString(_cursorIndexOfStationImageUrl)
          }
          val _tmpStoryImageProducer: String?
          if (_cursor.isNull(_cursorIndexOfStoryImageProducer)) {
            _tmpStoryImageProducer = null
          } else {
            _tmpStoryImageProducer = _cursor.getString(_cursorIndexOfStoryImageProducer)
          }
          val _tmpStoryImageProvider: String?
          if (_cursor.isNull(_cursorIndexOfStoryImageProvider)) {
            _tmpStoryImageProvider = null
          } else {
            _tmpStoryImageProvider = _cursor.getString(_cursorIndexOfStoryImageProvider)
          }
          val _tmpLabel: String?
          if (_cursor.isNull(_cursorIndexOfLabel)) {
            _tmpLabel = null
          } else {
            _tmpLabel = _cursor.getString(_cursorIndexOfLabel)
          }
          val _tmpReadTranscriptUrl: String?
          if (_cursor.isNull(_cursorIndexOfReadTranscriptUrl)) {
            _tmpReadTranscriptUrl = null
          } else {
            _tmpReadTranscriptUrl = _cursor.getString(_cursorIndexOfReadTranscriptUrl)
          }
          val _tmpReadTranscriptButtonText: String?
          if (_cursor.isNull(_cursorIndexOfReadTranscriptButtonText)) {
            _tmpReadTranscriptButtonText = null
          } else {
            _tmpReadTranscriptButtonText = _cursor.getString(_cursorIndexOfReadTranscriptButtonText)
          }
          val _tmpDonationUrl: String?
          if (_cursor.isNull(_cursorIndexOfDonationUrl)) {
            _tmpDonationUrl = null
          } else {
            _tmpDonationUrl = _cursor.getString(_cursorIndexOfDonationUrl)
          }
          val _tmpDonationText: String?
          if (_cursor.isNull(_cursorIndexOfDonationText)) {
            _tmpDonationText = null
          } else {
            _tmpDonationText = _cursor.getString(_cursorIndexOfDonationText)
          }
          val _tmpListeningContext: String?
          if (_cursor.isNull(_cursorIndexOfListeningContext)) {
            _tmpListeningContext = null
          } else {
            _tmpListeningContext = _cursor.getString(_cursorIndexOfListeningContext)
          }
          val _tmpStationSquareLogoUrl: String?
          if (_cursor.isNull(_cursorIndexOfStationSquareLogoUrl)) {
            _tmpStationSquareLogoUrl = null
          } else {
            _tmpStationSquareLogoUrl = _cursor.getString(_cursorIndexOfStationSquareLogoUrl)
          }
          val _tmpListeningRelation: String?
          if (_cursor.isNull(_cursorIndexOfListeningRelation)) {
            _tmpListeningRelation = null
          } else {
            _tmpListeningRelation = _cursor.getString(_cursorIndexOfListeningRelation)
          }
          // Rating is null only when all ten rec_rating_ columns are NULL. If any one is set, a
          // Rating is built and its other fields fall back to null, or to 0 for the two integers.
          val _tmpRating: Rating?
          if (_cursor.isNull(_cursorIndexOfMediaId) && _cursor.isNull(_cursorIndexOfOrigin) &&
              _cursor.isNull(_cursorIndexOfRating) && _cursor.isNull(_cursorIndexOfElapsed) &&
              _cursor.isNull(_cursorIndexOfDuration_1) &&
              _cursor.isNull(_cursorIndexOfAffiliations) &&
              _cursor.isNull(_cursorIndexOfChannel) && _cursor.isNull(_cursorIndexOfTimestamp) &&
              _cursor.isNull(_cursorIndexOfCohort) && _cursor.isNull(_cursorIndexOfPlaylist)) {
            _tmpRating = null
          } else {
            val _tmpMediaId: String?
            if (_cursor.isNull(_cursorIndexOfMediaId)) {
              _tmpMediaId = null
            } else {
              _tmpMediaId = _cursor.getString(_cursorIndexOfMediaId)
            }
            val _tmpOrigin: String?
            if (_cursor.isNull(_cursorIndexOfOrigin)) {
              _tmpOrigin = null
            } else {
              _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin)
            }
            val _tmpRating_1: String?
            if (_cursor.isNull(_cursorIndexOfRating)) {
              _tmpRating_1 = null
            } else {
              _tmpRating_1 = _cursor.getString(_cursorIndexOfRating)
            }
            // Elapsed and duration are non-null Ints read without a NULL check. A NULL in either
            // column reads as 0 on SQLite cursors, which cannot be told apart from a stored 0.
            val _tmpElapsed: Int
            _tmpElapsed = _cursor.getInt(_cursorIndexOfElapsed)
            val _tmpDuration_1: Int
            _tmpDuration_1 = _cursor.getInt(_cursorIndexOfDuration_1)
            // Affiliations use the same single-column list encoding as the sponsorship URL lists.
            val _tmp_6: String?
            if (_cursor.isNull(_cursorIndexOfAffiliations)) {
              _tmp_6 = null
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfAffiliations)
            }
            val _tmpAffiliations: List<String>? = Converters.toListOfString(_tmp_6)
            val _tmpChannel: String?
            if (_cursor.isNull(_cursorIndexOfChannel)) {
              _tmpChannel = null
            } else {
              _tmpChannel = _cursor.getString(_cursorIndexOfChannel)
            }
            val _tmpTimestamp: String?
            if (_cursor.isNull(_cursorIndexOfTimestamp)) {
              _tmpTimestamp = null
            } else {
              _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp)
            }
            val _tmpCohort: String?
            if (_cursor.isNull(_cursorIndexOfCohort)) {
              _tmpCohort = null
            } else {
              _tmpCohort = _cursor.getString(_cursorIndexOfCohort)
            }
            val _tmpPlaylist: String?
            if (_cursor.isNull(_cursorIndexOfPlaylist)) {
              _tmpPlaylist = null
            } else {
              _tmpPlaylist = _cursor.getString(_cursorIndexOfPlaylist)
            }
            // The arguments are positional, so their order must match the Rating constructor
            // exactly. The three string fields next to each other would still compile if two of
            // them were swapped.
            _tmpRating = Rating(_tmpMediaId!!, _tmpOrigin!!, _tmpRating_1!!, _tmpElapsed, _tmpDuration_1,
                _tmpAffiliations, _tmpChannel!!, _tmpTimestamp!!, _tmpCohort, _tmpPlaylist)
          }
          // The arguments are positional and must follow the Rec constructor order. Rating sits
          // seventh, between rationale and buttonText, rather than in column order. Many adjacent
          // String? parameters mean a swap still compiles and only shows up as wrong data.
          _tmpRec = Rec(_tmp, _tmpUid!!, _tmpInFlow, _tmpTitle!!, _tmpSkippable, _tmpRationale!!,
              _tmpRating!!, _tmpButtonText, _tmpSlug, _tmpProvider, _tmpDescription, _tmpDuration,
              _tmpDate, _tmpProgram, _tmpUpLinkUrl, _tmpAudioType, _tmpBestAudioUrl!!,
              _tmpRecommendationsUrl, _tmpHlsUrl, _tmpProviderLink, _tmpPreferredShareLink,
              _tmpStoryImageUrl, _tmpLockscreenImageUrl, _tmpFeatureCardImageUrl, _tmpLogoUrl,
              _tmpGlyphUrl, _tmpActionUrl, _tmpSponsorshipImageUrl, _tmpSponsorshipRelatedUrl,
              _tmpSponsorshipClickUrl, _tmpSponsorshipRelatedImpAudioUrls,
              _tmpSponsorshipRelatedImpPhoneUrls, _tmpWebUrl, _tmpWebButtonText,
              _tmpProgramMetaLink, _tmpPollingInterval, _tmpBingeAggId, _tmpStationImageUrl,
              _tmpStoryImageProducer, _tmpStoryImageProvider, _tmpLabel, _tmpReadTranscriptUrl,
              _tmpReadTranscriptButtonText, _tmpDonationUrl, _tmpDonationText, _tmpListeningContext,
              _tmpStationSquareLogoUrl, _tmpListeningRelation)
        }
        // The wrapper is built with a possibly null Rec, whether or not any rec_ data was present.
        _item = ListenLaterRec(_tmpRec!!)
        // id is set after construction instead of being passed to the constructor. It is read with
        // getLong without a NULL check, so it relies on the id column always holding a value.
        _item.id = _cursor.getLong(_cursorIndexOfId)
        _result.add(_item)
      }
      return _result
    } finally {
      // The cursor is closed and the statement released even when a column lookup or a converter
      // throws, so neither leaks on failure.
      _cursor.close()
      _statement.release()
    }
  }

  public override fun nextFlowRec(): FlowRec? {
    // ORDER BY id ASC with limit 1 makes this return the row with the smallest id, so the queue is
    // consumed oldest-first as long as ids only grow. The query takes no arguments, which is why
    // the statement is acquired with 0 bind slots.
    val _sql: String = "SELECT * FROM flowrec  ORDER BY id ASC limit 1"
    // The RoomSQLiteQuery comes from Room's shared pool. It must be handed back with release() in
    // the finally block, or the pooled statement is never reused.
    val _statement: RoomSQLiteQuery = acquire(_sql, 0)
    // This blocking query must not run inside a suspending transaction on the same thread. Room
    // throws here rather than risk a deadlock, so callers need a plain blocking context.
    __db.assertNotSuspendingTransaction()
    // Passing false for maybeCopy means the cursor is used as returned and is not copied into
    // memory first. It has to stay open until mapping finishes and is closed only in finally.
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      // Every column index is resolved before the row is read. A table that lacks any listed
      // column fails here with an exception before any mapping starts, and the cursor and
      // statement are still released.
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "rec_type")
      val _cursorIndexOfUid: Int = getColumnIndexOrThrow(_cursor, "rec_uid")
      val _cursorIndexOfInFlow: Int = getColumnIndexOrThrow(_cursor, "rec_inFlow")
      val _cursorIndexOfTitle: Int = getColumnIndexOrThrow(_cursor, "rec_title")
      val _cursorIndexOfSkippable: Int = getColumnIndexOrThrow(_cursor, "rec_skippable")
      val _cursorIndexOfRationale: Int = getColumnIndexOrThrow(_cursor, "rec_rationale")
      val _cursorIndexOfButtonText: Int = getColumnIndexOrThrow(_cursor, "rec_buttonText")
      val _cursorIndexOfSlug: Int = getColumnIndexOrThrow(_cursor, "rec_slug")
      val _cursorIndexOfProvider: Int = getColumnIndexOrThrow(_cursor, "rec_provider")
      val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_cursor, "rec_description")
      val _cursorIndexOfDuration: Int = getColumnIndexOrThrow(_cursor, "rec_duration")
      val _cursorIndexOfDate: Int = getColumnIndexOrThrow(_cursor, "rec_date")
      val _cursorIndexOfProgram: Int = getColumnIndexOrThrow(_cursor, "rec_program")
      val _cursorIndexOfUpLinkUrl: Int = getColumnIndexOrThrow(_cursor, "rec_upLinkUrl")
      val _cursorIndexOfAudioType: Int = getColumnIndexOrThrow(_cursor, "rec_audioType")
      val _cursorIndexOfBestAudioUrl: Int = getColumnIndexOrThrow(_cursor, "rec_bestAudioUrl")
      val _cursorIndexOfRecommendationsUrl: Int =
          getColumnIndexOrThrow(_cursor, "rec_recommendationsUrl")
      val _cursorIndexOfHlsUrl: Int = getColumnIndexOrThrow(_cursor, "rec_hlsUrl")
      val _cursorIndexOfProviderLink: Int = getColumnIndexOrThrow(_cursor, "rec_providerLink")
      val _cursorIndexOfPreferredShareLink: Int =
          getColumnIndexOrThrow(_cursor, "rec_preferredShareLink")
      val _cursorIndexOfStoryImageUrl: Int = getColumnIndexOrThrow(_cursor, "rec_storyImageUrl")
      val _cursorIndexOfLockscreenImageUrl: Int =
          getColumnIndexOrThrow(_cursor, "rec_lockscreenImageUrl")
      val _cursorIndexOfFeatureCardImageUrl: Int =
          getColumnIndexOrThrow(_cursor, "rec_featureCardImageUrl")
      val _cursorIndexOfLogoUrl: Int = getColumnIndexOrThrow(_cursor, "rec_logoUrl")
      val _cursorIndexOfGlyphUrl: Int = getColumnIndexOrThrow(_cursor, "rec_glyphUrl")
      val _cursorIndexOfActionUrl: Int = getColumnIndexOrThrow(_cursor, "rec_actionUrl")
      val _cursorIndexOfSponsorshipImageUrl: Int =
          getColumnIndexOrThrow(_cursor, "rec_sponsorshipImageUrl")
      val _cursorIndexOfSponsorshipRelatedUrl: Int =
          getColumnIndexOrThrow(_cursor, "rec_sponsorshipRelatedUrl")
      val _cursorIndexOfSponsorshipClickUrl: Int =
          getColumnIndexOrThrow(_cursor, "rec_sponsorshipClickUrl")
      val _cursorIndexOfSponsorshipRelatedImpAudioUrls: Int =
          getColumnIndexOrThrow(_cursor, "rec_sponsorshipRelatedImpAudioUrls")
      val _cursorIndexOfSponsorshipRelatedImpPhoneUrls: Int =
          getColumnIndexOrThrow(_cursor, "rec_sponsorshipRelatedImpPhoneUrls")
      val _cursorIndexOfWebUrl: Int = getColumnIndexOrThrow(_cursor, "rec_webUrl")
      val _cursorIndexOfWebButtonText: Int = getColumnIndexOrThrow(_cursor, "rec_webButtonText")
      val _cursorIndexOfProgramMetaLink: Int = getColumnIndexOrThrow(_cursor, "rec_programMetaLink")
      val _cursorIndexOfPollingInterval: Int = getColumnIndexOrThrow(_cursor, "rec_pollingInterval")
      val _cursorIndexOfBingeAggId: Int = getColumnIndexOrThrow(_cursor, "rec_bingeAggId")
      val _cursorIndexOfStationImageUrl: Int = getColumnIndexOrThrow(_cursor, "rec_stationImageUrl")
      val _cursorIndexOfStoryImageProducer: Int =
          getColumnIndexOrThrow(_cursor, "rec_storyImageProducer")
      val _cursorIndexOfStoryImageProvider: Int =
          getColumnIndexOrThrow(_cursor, "rec_storyImageProvider")
      val _cursorIndexOfLabel: Int = getColumnIndexOrThrow(_cursor, "rec_label")
      val _cursorIndexOfReadTranscriptUrl: Int = getColumnIndexOrThrow(_cursor,
          "rec_readTranscriptUrl")
      val _cursorIndexOfReadTranscriptButtonText: Int =
          getColumnIndexOrThrow(_cursor, "rec_readTranscriptButtonText")
      val _cursorIndexOfDonationUrl: Int = getColumnIndexOrThrow(_cursor, "rec_donationUrl")
      val _cursorIndexOfDonationText: Int = getColumnIndexOrThrow(_cursor, "rec_donationText")
      val _cursorIndexOfListeningContext: Int = getColumnIndexOrThrow(_cursor, "rec_listeningContext")
      val _cursorIndexOfStationSquareLogoUrl: Int =
          getColumnIndexOrThrow(_cursor, "rec_stationSquareLogoUrl")
      val _cursorIndexOfListeningRelation: Int = getColumnIndexOrThrow(_cursor, "rec_listeningRelation")
      // Rating fields are stored flattened into the same row under the rec_rating_ prefix. They
      // are read from the same cursor, with no join or second query.
      val _cursorIndexOfMediaId: Int = getColumnIndexOrThrow(_cursor, "rec_rating_mediaId")
      val _cursorIndexOfOrigin: Int = getColumnIndexOrThrow(_cursor, "rec_rating_origin")
      val _cursorIndexOfRating: Int = getColumnIndexOrThrow(_cursor, "rec_rating_rating")
      val _cursorIndexOfElapsed: Int = getColumnIndexOrThrow(_cursor, "rec_rating_elapsed")
      // The _1 suffix keeps this apart from rec_duration above. The two durations are separate
      // columns, and swapping them would pass the wrong value to Rating.
      val _cursorIndexOfDuration_1: Int = getColumnIndexOrThrow(_cursor, "rec_rating_duration")
      val _cursorIndexOfAffiliations: Int = getColumnIndexOrThrow(_cursor, "rec_rating_affiliations")
      val _cursorIndexOfChannel: Int = getColumnIndexOrThrow(_cursor, "rec_rating_channel")
      val _cursorIndexOfTimestamp: Int = getColumnIndexOrThrow(_cursor, "rec_rating_timestamp")
      val _cursorIndexOfCohort: Int = getColumnIndexOrThrow(_cursor, "rec_rating_cohort")
      val _cursorIndexOfPlaylist: Int = getColumnIndexOrThrow(_cursor, "rec_rating_playlist")
      // If the table is empty, moveToFirst returns false and the method returns null instead of
      // throwing. Callers must treat null as "nothing queued".
      val _result: FlowRec?
      if (_cursor.moveToFirst()) {
        val _tmpRec: Rec?
        if (_cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfUid) &&
            _cursor.isNull(_cursorIndexOfInFlow) && _cursor.isNull(_cursorIndexOfTitle) &&
            _cursor.isNull(_cursorIndexOfSkippable) && _cursor.isNull(_cursorIndexOfRationale) &&
            _cursor.isNull(_cursorIndexOfButtonText) && _cursor.isNull(_cursorIndexOfSlug) &&
            _cursor.isNull(_cursorIndexOfProvider) && _cursor.isNull(_cursorIndexOfDescription) &&
            _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfDate) &&
            _cursor.isNull(_cursorIndexOfProgram) && _cursor.isNull(_cursorIndexOfUpLinkUrl) &&
            _cursor.isNull(_cursorIndexOfAudioType) && _cursor.isNull(_cursorIndexOfBestAudioUrl) &&
            _cursor.isNull(_cursorIndexOfRecommendationsUrl) &&
            _cursor.isNull(_cursorIndexOfHlsUrl) && _cursor.isNull(_cursorIndexOfProviderLink) &&
            _cursor.isNull(_cursorIndexOfPreferredShareLink) &&
            _cursor.isNull(_cursorIndexOfStoryImageUrl) &&
            _cursor.isNull(_cursorIndexOfLockscreenImageUrl) &&
            _cursor.isNull(_cursorIndexOfFeatureCardImageUrl) &&
            _cursor.isNull(_cursorIndexOfLogoUrl) && _cursor.isNull(_cursorIndexOfGlyphUrl) &&
            _cursor.isNull(_cursorIndexOfActionUrl) &&
            _cursor.isNull(_cursorIndexOfSponsorshipImageUrl) &&
            _cursor.isNull(_cursorIndexOfSponsorshipRelatedUrl) &&
            _cursor.isNull(_cursorIndexOfSponsorshipClickUrl) &&
            _cursor.isNull(_cursorIndexOfSponsorshipRelatedImpAudioUrls) &&
            _cursor.isNull(_cursorIndexOfSponsorshipRelatedImpPhoneUrls) &&
            _cursor.isNull(_cursorIndexOfWebUrl) && _cursor.isNull(_cursorIndexOfWebButtonText) &&
            _cursor.isNull(_cursorIndexOfProgramMetaLink) &&
            _cursor.isNull(_cursorIndexOfPollingInterval) && _cursor.isNull(_cursorIndexOfBingeAggId)
            && _cursor.isNull(_cursorIndexOfStationImageUrl) &&
            _cursor.isNull(_cursorIndexOfStoryImageProducer) &&
            _cursor.isNull(_cursorIndexOfStoryImageProvider) && _cursor.isNull(_cursorIndexOfLabel) &&
            _cursor.isNull(_cursorIndexOfReadTranscriptUrl) &&
            _cursor.isNull(_cursorIndexOfReadTranscriptButtonText) &&
            _cursor.isNull(_cursorIndexOfDonationUrl) && _cursor.isNull(_cursorIndexOfDonationText) &&
            _cursor.isNull(_cursorIndexOfListeningContext) &&
            _cursor.isNull(_cursorIndexOfStationSquareLogoUrl) &&
            _cursor.isNull(_cursorIndexOfListeningRelation) && _cursor.isNull(_cursorIndexOfMediaId)
            && _cursor.isNull(_cursorIndexOfOrigin) && _cursor.isNull(_cursorIndexOfRating) &&
            _cursor.isNull(_cursorIndexOfElapsed) && _cursor.isNull(_cursorIndexOfDuration_1) &&
            _cursor.isNull(_cursorIndexOfAffiliations) && _cursor.isNull(_cursorIndexOfChannel) &&
            _cursor.isNull(_cursorIndexOfTimestamp) && _cursor.isNull(_cursorIndexOfCohort) &&
            _cursor.isNull(_cursorIndexOfPlaylist)) {
          // Rec becomes null only when every rec_ column, including all rec_rating_ columns, is
          // SQL NULL. A single non-null column, even a rating one, is enough to build a Rec, with
          // the null columns mapped to nulls or defaults below.
          _tmpRec = null
        } else {
          val _tmpType: CardType?
          val _tmp: String?
          if (_cursor.isNull(_cursorIndexOfType)) {
            _tmp = null
          } else {
            _tmp = _cursor.getString(_cursorIndexOfType)
          }
          // The card type is stored as text. NULL is passed straight to Converters.toCardType, so
          // how a NULL or unknown name maps is decided there, not here.
          _tmpType = Converters.toCardType(_tmp!!)
          val _tmpUid: String?
          if (_cursor.isNull(_cursorIndexOfUid)) {
            _tmpUid = null
          } else {
            _tmpUid = _cursor.getString(_cursorIndexOfUid)
          }
          // inFlow is non-null on Rec, so a NULL rec_inFlow reads as 0 and maps to false. Any
          // non-zero stored integer, not only 1, maps to true.
          val _tmpInFlow: Boolean
          val _tmp_1: Int
          _tmp_1 = _cursor.getInt(_cursorIndexOfInFlow)
          _tmpInFlow = _tmp_1 != 0
          val _tmpTitle: String?
          if (_cursor.isNull(_cursorIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle)
          }
          // skippable follows the same rule as inFlow: NULL or 0 gives false, and any other
          // integer gives true.
          val _tmpSkippable: Boolean
          val _tmp_2: Int
          _tmp_2 = _cursor.getInt(_cursorIndexOfSkippable)
          _tmpSkippable = _tmp_2 != 0
          val _tmpRationale: String?
          if (_cursor.isNull(_cursorIndexOfRationale)) {
            _tmpRationale = null
          } else {
            _tmpRationale = _cursor.getString(_cursorIndexOfRationale)
          }
          val _tmpButtonText: String?
          if (_cursor.isNull(_cursorIndexOfButtonText)) {
            _tmpButtonText = null
          } else {
            _tmpButtonText = _cursor.getString(_cursorIndexOfButtonText)
          }
          val _tmpSlug: String?
          if (_cursor.isNull(_cursorIndexOfSlug)) {
            _tmpSlug = null
          } else {
            _tmpSlug = _cursor.getString(_cursorIndexOfSlug)
          }
          val _tmpProvider: String?
          if (_cursor.isNull(_cursorIndexOfProvider)) {
            _tmpProvider = null
          } else {
            _tmpProvider = _cursor.getString(_cursorIndexOfProvider)
          }
          val _tmpDescription: String?
          if (_cursor.isNull(_cursorIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
          }
          // Duration stays nullable, so a NULL column stays null here instead of being coerced to
          // 0 the way the Rating durations are.
          val _tmpDuration: Int?
          if (_cursor.isNull(_cursorIndexOfDuration)) {
            _tmpDuration = null
          } else {
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration)
          }
          val _tmpDate: Date?
          val _tmp_3: Long?
          if (_cursor.isNull(_cursorIndexOfDate)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _cursor.getLong(_cursorIndexOfDate)
          }
          // The date is stored as a Long and converted by Converters.fromTimestamp. A NULL column
          // reaches the converter as null.
          _tmpDate = Converters.fromTimestamp(_tmp_3)
          val _tmpProgram: String?
          if (_cursor.isNull(_cursorIndexOfProgram)) {
            _tmpProgram = null
          } else {
            _tmpProgram = _cursor.getString(_cursorIndexOfProgram)
          }
          val _tmpUpLinkUrl: String?
          if (_cursor.isNull(_cursorIndexOfUpLinkUrl)) {
            _tmpUpLinkUrl = null
          } else {
            _tmpUpLinkUrl = _cursor.getString(_cursorIndexOfUpLinkUrl)
          }
          val _tmpAudioType: String?
          if (_cursor.isNull(_cursorIndexOfAudioType)) {
            _tmpAudioType = null
          } else {
            _tmpAudioType = _cursor.getString(_cursorIndexOfAudioType)
          }
          val _tmpBestAudioUrl: String?
          if (_cursor.isNull(_cursorIndexOfBestAudioUrl)) {
            _tmpBestAudioUrl = null
          } else {
            _tmpBestAudioUrl = _cursor.getString(_cursorIndexOfBestAudioUrl)
          }
          val _tmpRecommendationsUrl: String?
          if (_cursor.isNull(_cursorIndexOfRecommendationsUrl)) {
            _tmpRecommendationsUrl = null
          } else {
            _tmpRecommendationsUrl = _cursor.getString(_cursorIndexOfRecommendationsUrl)
          }
          val _tmpHlsUrl: String?
          if (_cursor.isNull(_cursorIndexOfHlsUrl)) {
            _tmpHlsUrl = null
          } else {
            _tmpHlsUrl = _cursor.getString(_cursorIndexOfHlsUrl)
          }
          val _tmpProviderLink: String?
          if (_cursor.isNull(_cursorIndexOfProviderLink)) {
            _tmpProviderLink = null
          } else {
            _tmpProviderLink = _cursor.getString(_cursorIndexOfProviderLink)
          }
          val _tmpPreferredShareLink: String?
          if (_cursor.isNull(_cursorIndexOfPreferredShareLink)) {
            _tmpPreferredShareLink = null
          } else {
            _tmpPreferredShareLink = _cursor.getString(_cursorIndexOfPreferredShareLink)
          }
          val _tmpStoryImageUrl: String?
          if (_cursor.isNull(_cursorIndexOfStoryImageUrl)) {
            _tmpStoryImageUrl = null
          } else {
            _tmpStoryImageUrl = _cursor.getString(_cursorIndexOfStoryImageUrl)
          }
          val _tmpLockscreenImageUrl: String?
          if (_cursor.isNull(_cursorIndexOfLockscreenImageUrl)) {
            _tmpLockscreenImageUrl = null
          } else {
            _tmpLockscreenImageUrl = _cursor.getString(_cursorIndexOfLockscreenImageUrl)
          }
          val _tmpFeatureCardImageUrl: String?
          if (_cursor.isNull(_cursorIndexOfFeatureCardImageUrl)) {
            _tmpFeatureCardImageUrl = null
          } else {
            _tmpFeatureCardImageUrl = _cursor.getString(_cursorIndexOfFeatureCardImageUrl)
          }
          val _tmpLogoUrl: String?
          if (_cursor.isNull(_cursorIndexOfLogoUrl)) {
            _tmpLogoUrl = null
          } else {
            _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl)
          }
          val _tmpGlyphUrl: String?
          if (_cursor.isNull(_cursorIndexOfGlyphUrl)) {
            _tmpGlyphUrl = null
          } else {
            _tmpGlyphUrl = _cursor.getString(_cursorIndexOfGlyphUrl)
          }
          val _tmpActionUrl: String?
          if (_cursor.isNull(_cursorIndexOfActionUrl)) {
            _tmpActionUrl = null
          } else {
            _tmpActionUrl = _cursor.getString(_cursorIndexOfActionUrl)
          }
          val _tmpSponsorshipImageUrl: String?
          if (_cursor.isNull(_cursorIndexOfSponsorshipImageUrl)) {
            _tmpSponsorshipImageUrl = null
          } else {
            _tmpSponsorshipImageUrl = _cursor.getString(_cursorIndexOfSponsorshipImageUrl)
          }
          val _tmpSponsorshipRelatedUrl: String?
          if (_cursor.isNull(_cursorIndexOfSponsorshipRelatedUrl)) {
            _tmpSponsorshipRelatedUrl = null
          } else {
            _tmpSponsorshipRelatedUrl = _cursor.getString(_cursorIndexOfSponsorshipRelatedUrl)
          }
          val _tmpSponsorshipClickUrl: String?
          if (_cursor.isNull(_cursorIndexOfSponsorshipClickUrl)) {
            _tmpSponsorshipClickUrl = null
          } else {
            _tmpSponsorshipClickUrl = _cursor.getString(_cursorIndexOfSponsorshipClickUrl)
          }
          // The list columns are stored as a single string and split by Converters.toListOfString.
          // The same converter must be used on both write and read, or stored lists will not
          // round-trip.
          val _tmpSponsorshipRelatedImpAudioUrls: List<String>?
          val _tmp_4: String?
          if (_cursor.isNull(_cursorIndexOfSponsorshipRelatedImpAudioUrls)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _cursor.getString(_cursorIndexOfSponsorshipRelatedImpAudioUrls)
          }
          _tmpSponsorshipRelatedImpAudioUrls = Converters.toListOfString(_tmp_4)
          val _tmpSponsorshipRelatedImpPhoneUrls: List<String>?
          val _tmp_5: String?
          if (_cursor.isNull(_cursorIndexOfSponsorshipRelatedImpPhoneUrls)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _cursor.getString(_cursorIndexOfSponsorshipRelatedImpPhoneUrls)
          }
          _tmpSponsorshipRelatedImpPhoneUrls = Converters.toListOfString(_tmp_5)
          val _tmpWebUrl: String?
          if (_cursor.isNull(_cursorIndexOfWebUrl)) {
            _tmpWebUrl = null
          } else {
            _tmpWebUrl = _cursor.getString(_cursorIndexOfWebUrl)
          }
          val _tmpWebButtonText: String?
          if (_cursor.isNull(_cursorIndexOfWebButtonText)) {
            _tmpWebButtonText = null
          } else {
            _tmpWebButtonText = _cursor.getString(_cursorIndexOfWebButtonText)
          }
          val _tmpProgramMetaLink: String?
          if (_cursor.isNull(_cursorIndexOfProgramMetaLink)) {
            _tmpProgramMetaLink = null
          } else {
            _tmpProgramMetaLink = _cursor.getString(_cursorIndexOfProgramMetaLink)
          }
          // The polling interval keeps NULL as null, which is distinct from an interval of 0.
          val _tmpPollingInterval: Int?
          if (_cursor.isNull(_cursorIndexOfPollingInterval)) {
            _tmpPollingInterval = null
          } else {
            _tmpPollingInterval = _cursor.getInt(_cursorIndexOfPollingInterval)
          }
          val _tmpBingeAggId: String?
          if (_cursor.isNull(_cursorIndexOfBingeAggId)) {
            _tmpBingeAggId = null
          } else {
            _tmpBingeAggId = _cursor.getString(_cursorIndexOfBingeAggId)
          }
          val _tmpStationImageUrl: String?
          if (_cursor.isNull(_cursorIndexOfStationImageUrl)) {
            _tmpStationImageUrl = null
          } else {
            _tmpStationImageUrl = _cursor.getString(_cursorIndexOfStationImageUrl)
          }
          val _tmpStoryImageProducer: String?
          if (_cursor.isNull(_cursorIndexOfStoryImageProducer)) {
            _tmpStoryImageProducer = null
          } else {
            _tmpStoryImageProducer = _cursor.getString(_cursorIndexOfStoryImageProducer)
          }
          val _tmpStoryImageProvider: String?
          if (_cursor.isNull(_cursorIndexOfStoryImageProvider)) {
            _tmpStoryImageProvider = null
          } else {
            _tmpStoryImageProvider = _cursor.getString(_cursorIndexOfStoryImageProvider)
          }
          val _tmpLabel: String?
          if (_cursor.isNull(_cursorIndexOfLabel)) {
            _tmpLabel = null
          } else {
            _tmpLabel = _cursor.getString(_cursorIndexOfLabel)
          }
          val _tmpReadTranscriptUrl: String?
          if (_cursor.isNull(_cursorIndexOfReadTranscriptUrl)) {
            _tmpReadTranscriptUrl = null
          } else {
            _tmpReadTranscriptUrl = _cursor.getString(_cursorIndexOfReadTranscriptUrl)
          }
          val _tmpReadTranscriptButtonText: String?
          if (_cursor.isNull(_cursorIndexOfReadTranscriptButtonText)) {
            _tmpReadTranscriptButtonText = null
          } else {
            _tmpReadTranscriptButtonText =
                _cursor.getString(_cursorIndexOfReadTranscriptButtonText)
          }
          val _tmpDonationUrl: String?
          if (_cursor.isNull(_cursorIndexOfDonationUrl)) {
            _tmpDonationUrl = null
          } else {
            _tmpDonationUrl = _cursor.getString(_cursorIndexOfDonationUrl)
          }
          val _tmpDonationText: String?
          if (_cursor.isNull(_cursorIndexOfDonationText)) {
            _tmpDonationText = null
          } else {
            _tmpDonationText = _cursor.getString(_cursorIndexOfDonationText)
          }
          val _tmpListeningContext: String?
          if (_cursor.isNull(_cursorIndexOfListeningContext)) {
            _tmpListeningContext = null
          } else {
            _tmpListeningContext = _cursor.getString(_cursorIndexOfListeningContext)
          }
          val _tmpStationSquareLogoUrl: String?
          if (_cursor.isNull(_cursorIndexOfStationSquareLogoUrl)) {
            _tmpStationSquareLogoUrl = null
          } else {
            _tmpStationSquareLogoUrl = _cursor.getString(_cursorIndexOfStationSquareLogoUrl)
          }
          val _tmpListeningRelation: String?
          if (_cursor.isNull(_cursorIndexOfListeningRelation)) {
            _tmpListeningRelation = null
          } else {
            _tmpListeningRelation = _cursor.getString(_cursorIndexOfListeningRelation)
          }
          // Rating becomes null only when all ten rec_rating_ columns are NULL. If any one is set,
          // a Rating is built, and the NULL integer columns among them read as zero.
          val _tmpRating: Rating?
          if (_cursor.isNull(_cursorIndexOfMediaId) && _cursor.isNull(_cursorIndexOfOrigin) &&
              _cursor.isNull(_cursorIndexOfRating) && _cursor.isNull(_cursorIndexOfElapsed) &&
              _cursor.isNull(_cursorIndexOfDuration_1) &&
              _cursor.isNull(_cursorIndexOfAffiliations) && _cursor.isNull(_cursorIndexOfChannel) &&
              _cursor.isNull(_cursorIndexOfTimestamp) && _cursor.isNull(_cursorIndexOfCohort) &&
              _cursor.isNull(_cursorIndexOfPlaylist)) {
            _tmpRating = null
          } else {
            val _tmpMediaId: String?
            if (_cursor.isNull(_cursorIndexOfMediaId)) {
              _tmpMediaId = null
            } else {
              _tmpMediaId = _cursor.getString(_cursorIndexOfMediaId)
            }
            val _tmpOrigin: String?
            if (_cursor.isNull(_cursorIndexOfOrigin)) {
              _tmpOrigin = null
            } else {
              _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin)
            }
            val _tmpRating_1: String?
            if (_cursor.isNull(_cursorIndexOfRating)) {
              _tmpRating_1 = null
            } else {
              _tmpRating_1 = _cursor.getString(_cursorIndexOfRating)
            }
            // Elapsed is read with getInt and no NULL check, because Rating takes a non-null Int
            // here. A NULL rec_rating_elapsed therefore becomes 0 rather than null, so "no value"
            // and "zero seconds" look the same to callers.
            val _tmpElapsed: Int
            _tmpElapsed = _cursor.getInt(_cursorIndexOfElapsed)
            // Like elapsed, a NULL rec_rating_duration comes back as 0. This duration is stored
            // separately from rec_duration, which stays nullable on Rec.
            val _tmpDuration_1: Int
            _tmpDuration_1 = _cursor.getInt(_cursorIndexOfDuration_1)
            // Affiliations uses the same string-to-list converter as the sponsorship URL lists.
            val _tmpAffiliations: List<String>?
            val _tmp_6: String?
            if (_cursor.isNull(_cursorIndexOfAffiliations)) {
              _tmp_6 = null
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfAffiliations)
            }
            _tmpAffiliations = Converters.toListOfString(_tmp_6)
            val _tmpChannel: String?
            if (_cursor.isNull(_cursorIndexOfChannel)) {
              _tmpChannel = null
            } else {
              _tmpChannel = _cursor.getString(_cursorIndexOfChannel)
            }
            val _tmpTimestamp: String?
            if (_cursor.isNull(_cursorIndexOfTimestamp)) {
              _tmpTimestamp = null
            } else {
              _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp)
            }
            val _tmpCohort: String?
            if (_cursor.isNull(_cursorIndexOfCohort)) {
              _tmpCohort = null
            } else {
              _tmpCohort = _cursor.getString(_cursorIndexOfCohort)
            }
            val _tmpPlaylist: String?
            if (_cursor.isNull(_cursorIndexOfPlaylist)) {
              _tmpPlaylist = null
            } else {
              _tmpPlaylist = _cursor.getString(_cursorIndexOfPlaylist)
            }
            // The arguments are positional and must follow the Rating constructor order exactly.
            // Adjacent String or Int fields in the wrong order would still compile but would
            // silently swap values.
            _tmpRating = Rating(_tmpMediaId!!,_tmpOrigin!!,_tmpRating_1!!,_tmpElapsed,_tmpDuration_1,_tmpAffiliations,_tmpChannel!!,_tmpTimestamp!!,_tmpCohort,_tmpPlaylist)
          }
          // This call is positional too, and the order differs from the column order: rating comes
          // seventh, right after rationale. Any change to Rec's fields must keep this argument
          // list in the same order.
          _tmpRec = Rec(_tmpType,_tmpUid!!,_tmpInFlow,_tmpTitle!!,_tmpSkippable,_tmpRationale!!,_tmpRating!!,_tmpButtonText,_tmpSlug,_tmpProvider,_tmpDescription,_tmpDuration,_tmpDate,_tmpProgram,_tmpUpLinkUrl,_tmpAudioType,_tmpBestAudioUrl!!,_tmpRecommendationsUrl,_tmpHlsUrl,_tmpProviderLink,_tmpPreferredShareLink,_tmpStoryImageUrl,_tmpLockscreenImageUrl,_tmpFeatureCardImageUrl,_tmpLogoUrl,_tmpGlyphUrl,_tmpActionUrl,_tmpSponsorshipImageUrl,_tmpSponsorshipRelatedUrl,_tmpSponsorshipClickUrl,_tmpSponsorshipRelatedImpAudioUrls,_tmpSponsorshipRelatedImpPhoneUrls,_tmpWebUrl,_tmpWebButtonText,_tmpProgramMetaLink,_tmpPollingInterval,_tmpBingeAggId,_tmpStationImageUrl,_tmpStoryImageProducer,_tmpStoryImageProvider,_tmpLabel,_tmpReadTranscriptUrl,_tmpReadTranscriptButtonText,_tmpDonationUrl,_tmpDonationText,_tmpListeningContext,_tmpStationSquareLogoUrl,_tmpListeningRelation)
        }
        val _tmpId: Long
        // The id is read whether or not Rec is null, so a row whose rec_ columns are all NULL
        // still produces a FlowRec with a null rec and a real id.
        _tmpId = _cursor.getLong(_cursorIndexOfId)
        _result = org.peltalia.listening.data.model.FlowRec(_tmpRec!!)
        // id is not a constructor parameter of FlowRec. It is assigned after construction, so it
        // must be a mutable property.
        _result.id = _tmpId
      } else {
        _result = null
      }
      return _result
    } finally {
      // The cursor is closed before the statement is released. Both happen on every path,
      // including when a column lookup throws.
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Observes the first row of activerec; the LiveData re-runs the query whenever the activerec
   * table is invalidated, and emits null when the table is empty.
   */
  override fun observeActiveRec(): LiveData<ActiveRec?> {
    // LIMIT 1 means only the first row is ever read, even if the table holds more than one.
    val _sql = "SELECT * FROM activerec limit 1"
    // The query has no bind arguments, so the statement is acquired with a count of zero and
    // reused on every re-run.
    val _statement = RoomSQLiteQuery.acquire(_sql, 0)
    // The table list names what the invalidation tracker watches; a query that read another table
    // would not refresh on that table's writes unless the table were added here. The false flag
    // means the query is not run inside a transaction.
    return __db.invalidationTracker.createLiveData(arrayOf("activerec"), false, object : Callable<ActiveRec?> {
      public override fun call(): ActiveRec? {
        // Each call opens a fresh cursor over the shared statement, and the finally block closes
        // it on every path.
        val _cursor = DBUtil.query(__db, _statement, false, null)
        try {
          // Column lookups throw if a named column is absent, so a schema that drops or renames
          // any of these columns fails here rather than yielding a partly built object.
          val _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type")
          val _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid")
          val _cursorIndexOfInFlow = CursorUtil.getColumnIndexOrThrow(_cursor, "inFlow")
          val _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title")
          val _cursorIndexOfSkippable = CursorUtil.getColumnIndexOrThrow(_cursor, "skippable")
          val _cursorIndexOfRationale = CursorUtil.getColumnIndexOrThrow(_cursor, "rationale")
          val _cursorIndexOfButtonText = CursorUtil.getColumnIndexOrThrow(_cursor, "buttonText")
          val _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "slug")
          val _cursorIndexOfProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "provider")
          val _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description")
          val _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration")
          val _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date")
          val _cursorIndexOfProgram = CursorUtil.getColumnIndexOrThrow(_cursor, "program")
          val _cursorIndexOfUpLinkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "upLinkUrl")
          val _cursorIndexOfAudioType = CursorUtil.getColumnIndexOrThrow(_cursor, "audioType")
          val _cursorIndexOfBestAudioUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "bestAudioUrl")
          val _cursorIndexOfRecommendationsUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "recommendationsUrl")
          val _cursorIndexOfHlsUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "hlsUrl")
          val _cursorIndexOfProviderLink = CursorUtil.getColumnIndexOrThrow(_cursor, "providerLink")
          val _cursorIndexOfPreferredShareLink = CursorUtil.getColumnIndexOrThrow(_cursor, "preferredShareLink")
          val _cursorIndexOfStoryImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "storyImageUrl")
          val _cursorIndexOfLockscreenImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "lockscreenImageUrl")
          val _cursorIndexOfFeatureCardImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "featureCardImageUrl")
          val _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logoUrl")
          val _cursorIndexOfGlyphUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "glyphUrl")
          val _cursorIndexOfActionUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "actionUrl")
          val _cursorIndexOfSponsorshipImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sponsorshipImageUrl")
          val _cursorIndexOfSponsorshipRelatedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sponsorshipRelatedUrl")
          val _cursorIndexOfSponsorshipClickUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sponsorshipClickUrl")
          val _cursorIndexOfSponsorshipRelatedImpAudioUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "sponsorshipRelatedImpAudioUrls")
          val _cursorIndexOfSponsorshipRelatedImpPhoneUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "sponsorshipRelatedImpPhoneUrls")
          val _cursorIndexOfWebUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "webUrl")
          val _cursorIndexOfWebButtonText = CursorUtil.getColumnIndexOrThrow(_cursor, "webButtonText")
          val _cursorIndexOfProgramMetaLink = CursorUtil.getColumnIndexOrThrow(_cursor, "programMetaLink")
          val _cursorIndexOfPollingInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "pollingInterval")
          val _cursorIndexOfBingeAggId = CursorUtil.getColumnIndexOrThrow(_cursor, "bingeAggId")
          val _cursorIndexOfStationImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "stationImageUrl")
          val _cursorIndexOfStoryImageProducer = CursorUtil.getColumnIndexOrThrow(_cursor, "storyImageProducer")
          val _cursorIndexOfStoryImageProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "storyImageProvider")
          val _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label")
          val _cursorIndexOfReadTranscriptUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "readTranscriptUrl")
          val _cursorIndexOfReadTranscriptButtonText = CursorUtil.getColumnIndexOrThrow(_cursor, "readTranscriptButtonText")
          val _cursorIndexOfDonationUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "donationUrl")
          val _cursorIndexOfDonationText = CursorUtil.getColumnIndexOrThrow(_cursor, "donationText")
          val _cursorIndexOfListeningContext = CursorUtil.getColumnIndexOrThrow(_cursor, "listeningContext")
          val _cursorIndexOfStationSquareLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "stationSquareLogoUrl")
          val _cursorIndexOfListeningRelation = CursorUtil.getColumnIndexOrThrow(_cursor, "listeningRelation")
          // The Rating columns carry a rating_ prefix because Rating is embedded inside Rec, which
          // is itself embedded in ActiveRec; the prefix keeps names like duration from clashing
          // with Rec's own columns.
          val _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "rating_mediaId")
          val _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "rating_origin")
          val _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating_rating")
          val _cursorIndexOfElapsed = CursorUtil.getColumnIndexOrThrow(_cursor, "rating_elapsed")
          // rating_duration is kept under a separate index so it is never confused with Rec's own
          // duration column.
          val _cursorIndexOfRatingDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "rating_duration")
          val _cursorIndexOfAffiliations = CursorUtil.getColumnIndexOrThrow(_cursor, "rating_affiliations")
          val _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "rating_channel")
          val _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "rating_timestamp")
          val _cursorIndexOfCohort = CursorUtil.getColumnIndexOrThrow(_cursor, "rating_cohort")
          val _cursorIndexOfPlaylist = CursorUtil.getColumnIndexOrThrow(_cursor, "rating_playlist")
          val _result: ActiveRec?
          if (_cursor.moveToFirst()) {
            val _tmpType: Rec?
            // The embedded Rec is null only when every one of its columns is null
            if (!(_cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfInFlow) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfSkippable) && _cursor.isNull(_cursorIndexOfRationale) && _cursor.isNull(_cursorIndexOfButtonText) && _cursor.isNull(_cursorIndexOfSlug) && _cursor.isNull(_cursorIndexOfProvider) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfDate) && _cursor.isNull(_cursorIndexOfProgram) && _cursor.isNull(_cursorIndexOfUpLinkUrl) && _cursor.isNull(_cursorIndexOfAudioType) && _cursor.isNull(_cursorIndexOfBestAudioUrl) && _cursor.isNull(_cursorIndexOfRecommendationsUrl) && _cursor.isNull(_cursorIndexOfHlsUrl) && _cursor.isNull(_cursorIndexOfProviderLink) && _cursor.isNull(_cursorIndexOfPreferredShareLink) && _cursor.isNull(_cursorIndexOfStoryImageUrl) && _cursor.isNull(_cursorIndexOfLockscreenImageUrl) && _cursor.isNull(_cursorIndexOfFeatureCardImageUrl) && _cursor.isNull(_cursorIndexOfLogoUrl) && _cursor.isNull(_cursorIndexOfGlyphUrl) && _cursor.isNull(_cursorIndexOfActionUrl) && _cursor.isNull(_cursorIndexOfSponsorshipImageUrl) && _cursor.isNull(_cursorIndexOfSponsorshipRelatedUrl) && _cursor.isNull(_cursorIndexOfSponsorshipClickUrl) && _cursor.isNull(_cursorIndexOfSponsorshipRelatedImpAudioUrls) && _cursor.isNull(_cursorIndexOfSponsorshipRelatedImpPhoneUrls) && _cursor.isNull(_cursorIndexOfWebUrl) && _cursor.isNull(_cursorIndexOfWebButtonText) && _cursor.isNull(_cursorIndexOfProgramMetaLink) && _cursor.isNull(_cursorIndexOfPollingInterval) && _cursor.isNull(_cursorIndexOfBingeAggId) && _cursor.isNull(_cursorIndexOfStationImageUrl) && _cursor.isNull(_cursorIndexOfStoryImageProducer) && _cursor.isNull(_cursorIndexOfStoryImageProvider) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfReadTranscriptUrl) && _cursor.isNull(_cursorIndexOfReadTranscriptButtonText) && _cursor.isNull(_cursorIndexOfDonationUrl) && _cursor.isNull(_cursorIndexOfDonationText) && _cursor.isNull(_cursorIndexOfListeningContext) && _cursor.isNull(_cursorIndexOfStationSquareLogoUrl) && _cursor.isNull(_cursorIndexOfListeningRelation) && _cursor.isNull(_cursorIndexOfMediaId) && _cursor.isNull(_cursorIndexOfOrigin) && _cursor.isNull(_cursorIndexOfRating) && _cursor.isNull(_cursorIndexOfElapsed) && _cursor.isNull(_cursorIndexOfRatingDuration) && _cursor.isNull(_cursorIndexOfAffiliations) && _cursor.isNull(_cursorIndexOfChannel) && _cursor.isNull(_cursorIndexOfTimestamp) && _cursor.isNull(_cursorIndexOfCohort) && _cursor.isNull(_cursorIndexOfPlaylist))) {
              // The card type string goes through Converters, and a null column is passed on as
              // null, so the converter must accept a null argument.
              val _tmpType_1: CardType?
              _tmpType_1 = Converters.toCardType(if (_cursor.isNull(_cursorIndexOfType)) null else _cursor.getString(_cursorIndexOfType))
              val _tmpUid: String?
              if (_cursor.isNull(_cursorIndexOfUid)) {
                _tmpUid = null
              } else {
                _tmpUid = _cursor.getString(_cursorIndexOfUid)
              }
              // inFlow is read with getInt and no null check; a null column reads as 0, so it
              // becomes false.
              val _tmpInFlow: Boolean
              // Any non-zero integer counts as true, matching how SQLite stores booleans.
              _tmpInFlow = _cursor.getInt(_cursorIndexOfInFlow) != 0
              val _tmpTitle: String?
              if (_cursor.isNull(_cursorIndexOfTitle)) {
                _tmpTitle = null
              } else {
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle)
              }
              // skippable follows the same rule as inFlow: null or 0 reads as false.
              val _tmpSkippable: Boolean
              _tmpSkippable = _cursor.getInt(_cursorIndexOfSkippable) != 0
              val _tmpRationale: String?
              if (_cursor.isNull(_cursorIndexOfRationale)) {
                _tmpRationale = null
              } else {
                _tmpRationale = _cursor.getString(_cursorIndexOfRationale)
              }
              val _tmpButtonText: String?
              if (_cursor.isNull(_cursorIndexOfButtonText)) {
                _tmpButtonText = null
              } else {
                _tmpButtonText = _cursor.getString(_cursorIndexOfButtonText)
              }
              val _tmpSlug: String?
              if (_cursor.isNull(_cursorIndexOfSlug)) {
                _tmpSlug = null
              } else {
                _tmpSlug = _cursor.getString(_cursorIndexOfSlug)
              }
              val _tmpProvider: String?
              if (_cursor.isNull(_cursorIndexOfProvider)) {
                _tmpProvider = null
              } else {
                _tmpProvider = _cursor.getString(_cursorIndexOfProvider)
              }
              val _tmpDescription: String?
              if (_cursor.isNull(_cursorIndexOfDescription)) {
                _tmpDescription = null
              } else {
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
              }
              // Rec's duration stays nullable here, unlike Rating's duration further down, which
              // is a plain Int.
              val _tmpDuration: Int?
              if (_cursor.isNull(_cursorIndexOfDuration)) {
                _tmpDuration = null
              } else {
                _tmpDuration = _cursor.getInt(_cursorIndexOfDuration)
              }
              val _tmpDate: Date?
              _tmpDate = Converters.fromTimestamp(if (_cursor.isNull(_cursorIndexOfDate)) null else _cursor.getLong(_cursorIndexOfDate))
              val _tmpProgram: String?
              if (_cursor.isNull(_cursorIndexOfProgram)) {
                _tmpProgram = null
              } else {
                _tmpProgram = _cursor.getString(_cursorIndexOfProgram)
              }
              val _tmpUpLinkUrl: String?
              if (_cursor.isNull(_cursorIndexOfUpLinkUrl)) {
                _tmpUpLinkUrl = null
              } else {
                _tmpUpLinkUrl = _cursor.getString(_cursorIndexOfUpLinkUrl)
              }
              val _tmpAudioType: String?
              if (_cursor.isNull(_cursorIndexOfAudioType)) {
                _tmpAudioType = null
              } else {
                _tmpAudioType = _cursor.getString(_cursorIndexOfAudioType)
              }
              val _tmpBestAudioUrl: String?
              if (_cursor.isNull(_cursorIndexOfBestAudioUrl)) {
                _tmpBestAudioUrl = null
              } else {
                _tmpBestAudioUrl = _cursor.getString(_cursorIndexOfBestAudioUrl)
              }
              val _tmpRecommendationsUrl: String?
              if (_cursor.isNull(_cursorIndexOfRecommendationsUrl)) {
                _tmpRecommendationsUrl = null
              } else {
                _tmpRecommendationsUrl = _cursor.getString(_cursorIndexOfRecommendationsUrl)
              }
              val _tmpHlsUrl: String?
              if (_cursor.isNull(_cursorIndexOfHlsUrl)) {
                _tmpHlsUrl = null
              } else {
                _tmpHlsUrl = _cursor.getString(_cursorIndexOfHlsUrl)
              }
              val _tmpProviderLink: String?
              if (_cursor.isNull(_cursorIndexOfProviderLink)) {
                _tmpProviderLink = null
              } else {
                _tmpProviderLink = _cursor.getString(_cursorIndexOfProviderLink)
              }
              val _tmpPreferredShareLink: String?
              if (_cursor.isNull(_cursorIndexOfPreferredShareLink)) {
                _tmpPreferredShareLink = null
              } else {
                _tmpPreferredShareLink = _cursor.getString(_cursorIndexOfPreferredShareLink)
              }
              val _tmpStoryImageUrl: String?
              if (_cursor.isNull(_cursorIndexOfStoryImageUrl)) {
                _tmpStoryImageUrl = null
              } else {
                _tmpStoryImageUrl = _cursor.getString(_cursorIndexOfStoryImageUrl)
              }
              val _tmpLockscreenImageUrl: String?
              if (_cursor.isNull(_cursorIndexOfLockscreenImageUrl)) {
                _tmpLockscreenImageUrl = null
              } else {
                _tmpLockscreenImageUrl = _cursor.getString(_cursorIndexOfLockscreenImageUrl)
              }
              val _tmpFeatureCardImageUrl: String?
              if (_cursor.isNull(_cursorIndexOfFeatureCardImageUrl)) {
                _tmpFeatureCardImageUrl = null
              } else {
                _tmpFeatureCardImageUrl = _cursor.getString(_cursorIndexOfFeatureCardImageUrl)
              }
              val _tmpLogoUrl: String?
              if (_cursor.isNull(_cursorIndexOfLogoUrl)) {
                _tmpLogoUrl = null
              } else {
                _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl)
              }
              val _tmpGlyphUrl: String?
              if (_cursor.isNull(_cursorIndexOfGlyphUrl)) {
                _tmpGlyphUrl = null
              } else {
                _tmpGlyphUrl = _cursor.getString(_cursorIndexOfGlyphUrl)
              }
              val _tmpActionUrl: String?
              if (_cursor.isNull(_cursorIndexOfActionUrl)) {
                _tmpActionUrl = null
              } else {
                _tmpActionUrl = _cursor.getString(_cursorIndexOfActionUrl)
              }
              val _tmpSponsorshipImageUrl: String?
              if (_cursor.isNull(_cursorIndexOfSponsorshipImageUrl)) {
                _tmpSponsorshipImageUrl = null
              } else {
                _tmpSponsorshipImageUrl = _cursor.getString(_cursorIndexOfSponsorshipImageUrl)
              }
              val _tmpSponsorshipRelatedUrl: String?
              if (_cursor.isNull(_cursorIndexOfSponsorshipRelatedUrl)) {
                _tmpSponsorshipRelatedUrl = null
              } else {
                _tmpSponsorshipRelatedUrl = _cursor.getString(_cursorIndexOfSponsorshipRelatedUrl)
              }
              val _tmpSponsorshipClickUrl: String?
              if (_cursor.isNull(_cursorIndexOfSponsorshipClickUrl)) {
                _tmpSponsorshipClickUrl = null
              } else {
                _tmpSponsorshipClickUrl = _cursor.getString(_cursorIndexOfSponsorshipClickUrl)
              }
              // The list columns are stored as one string and split by Converters; the result type
              // is a non-null List, so the converter has to return a list even when the column is
              // null.
              val _tmpSponsorshipRelatedImpAudioUrls: List<String>?
              val _tmp: String?
              if (_cursor.isNull(_cursorIndexOfSponsorshipRelatedImpAudioUrls)) {
                _tmp = null
              } else {
                _tmp = _cursor.getString(_cursorIndexOfSponsorshipRelatedImpAudioUrls)
              }
              _tmpSponsorshipRelatedImpAudioUrls = Converters.toListOfString(_tmp)
              val _tmpSponsorshipRelatedImpPhoneUrls: List<String>?
              val _tmp_1: String?
              if (_cursor.isNull(_cursorIndexOfSponsorshipRelatedImpPhoneUrls)) {
                _tmp_1 = null
              } else {
                _tmp_1 = _cursor.getString(_cursorIndexOfSponsorshipRelatedImpPhoneUrls)
              }
              _tmpSponsorshipRelatedImpPhoneUrls = Converters.toListOfString(_tmp_1)
              val _tmpWebUrl: String?
              if (_cursor.isNull(_cursorIndexOfWebUrl)) {
                _tmpWebUrl = null
              } else {
                _tmpWebUrl = _cursor.getString(_cursorIndexOfWebUrl)
              }
              val _tmpWebButtonText: String?
              if (_cursor.isNull(_cursorIndexOfWebButtonText)) {
                _tmpWebButtonText = null
              } else {
                _tmpWebButtonText = _cursor.getString(_cursorIndexOfWebButtonText)
              }
              val _tmpProgramMetaLink: String?
              if (_cursor.isNull(_cursorIndexOfProgramMetaLink)) {
                _tmpProgramMetaLink = null
              } else {
                _tmpProgramMetaLink = _cursor.getString(_cursorIndexOfProgramMetaLink)
              }
              // pollingInterval keeps null separate from zero, so an absent value is not read as
              // an interval of 0.
              val _tmpPollingInterval: Int?
              if (_cursor.isNull(_cursorIndexOfPollingInterval)) {
                _tmpPollingInterval = null
              } else {
                _tmpPollingInterval = _cursor.getInt(_cursorIndexOfPollingInterval)
              }
              val _tmpBingeAggId: String?
              if (_cursor.isNull(_cursorIndexOfBingeAggId)) {
                _tmpBingeAggId = null
              } else {
                _tmpBingeAggId = _cursor.getString(_cursorIndexOfBingeAggId)
              }
              val _tmpStationImageUrl: String?
              if (_cursor.isNull(_cursorIndexOfStationImageUrl)) {
                _tmpStationImageUrl = null
              } else {
                _tmpStationImageUrl = _cursor.getString(_cursorIndexOfStationImageUrl)
              }
              val _tmpStoryImageProducer: String?
              if (_cursor.isNull(_cursorIndexOfStoryImageProducer)) {
                _tmpStoryImageProducer = null
              } else {
                _tmpStoryImageProducer = _cursor.getString(_cursorIndexOfStoryImageProducer)
              }
              val _tmpStoryImageProvider: String?
              if (_cursor.isNull(_cursorIndexOfStoryImageProvider)) {
                _tmpStoryImageProvider = null
              } else {
                _tmpStoryImageProvider = _cursor.getString(_cursorIndexOfStoryImageProvider)
              }
              val _tmpLabel: String?
              if (_cursor.isNull(_cursorIndexOfLabel)) {
                _tmpLabel = null
              } else {
                _tmpLabel = _cursor.getString(_cursorIndexOfLabel)
              }
              val _tmpReadTranscriptUrl: String?
              if (_cursor.isNull(_cursorIndexOfReadTranscriptUrl)) {
                _tmpReadTranscriptUrl = null
              } else {
                _tmpReadTranscriptUrl = _cursor.getString(_cursorIndexOfReadTranscriptUrl)
              }
              val _tmpReadTranscriptButtonText: String?
              if (_cursor.isNull(_cursorIndexOfReadTranscriptButtonText)) {
                _tmpReadTranscriptButtonText = null
              } else {
                _tmpReadTranscriptButtonText = _cursor.getString(_cursorIndexOfReadTranscriptButtonText)
              }
              val _tmpDonationUrl: String?
              if (_cursor.isNull(_cursorIndexOfDonationUrl)) {
                _tmpDonationUrl = null
              } else {
                _tmpDonationUrl = _cursor.getString(_cursorIndexOfDonationUrl)
              }
              val _tmpDonationText: String?
              if (_cursor.isNull(_cursorIndexOfDonationText)) {
                _tmpDonationText = null
              } else {
                _tmpDonationText = _cursor.getString(_cursorIndexOfDonationText)
              }
              val _tmpListeningContext: String?
              if (_cursor.isNull(_cursorIndexOfListeningContext)) {
                _tmpListeningContext = null
              } else {
                _tmpListeningContext = _cursor.getString(_cursorIndexOfListeningContext)
              }
              val _tmpStationSquareLogoUrl: String?
              if (_cursor.isNull(_cursorIndexOfStationSquareLogoUrl)) {
                _tmpStationSquareLogoUrl = null
              } else {
                _tmpStationSquareLogoUrl = _cursor.getString(_cursorIndexOfStationSquareLogoUrl)
              }
              val _tmpListeningRelation: String?
              if (_cursor.isNull(_cursorIndexOfListeningRelation)) {
                _tmpListeningRelation = null
              } else {
                _tmpListeningRelation = _cursor.getString(_cursorIndexOfListeningRelation)
              }
              // The nested Rating is null only when all ten of its prefixed columns are null; one
              // non-null column, such as a stray rating_elapsed of 0, is enough to build a Rating
              // whose other fields are nulls or defaults.
              val _tmpRating_1: Rating?
              if (_cursor.isNull(_cursorIndexOfMediaId) && _cursor.isNull(_cursorIndexOfOrigin) && _cursor.isNull(_cursorIndexOfRating) && _cursor.isNull(_cursorIndexOfElapsed) && _cursor.isNull(_cursorIndexOfRatingDuration) && _cursor.isNull(_cursorIndexOfAffiliations) && _cursor.isNull(_cursorIndexOfChannel) && _cursor.isNull(_cursorIndexOfTimestamp) && _cursor.isNull(_cursorIndexOfCohort) && _cursor.isNull(_cursorIndexOfPlaylist)) {
                _tmpRating_1 = null
              } else {
                val _tmpMediaId: String?
                if (_cursor.isNull(_cursorIndexOfMediaId)) {
                  _tmpMediaId = null
                } else {
                  _tmpMediaId = _cursor.getString(_cursorIndexOfMediaId)
                }
                val _tmpOrigin: String?
                if (_cursor.isNull(_cursorIndexOfOrigin)) {
                  _tmpOrigin = null
                } else {
                  _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin)
                }
                val _tmpRating_2: String?
                if (_cursor.isNull(_cursorIndexOfRating)) {
                  _tmpRating_2 = null
                } else {
                  _tmpRating_2 = _cursor.getString(_cursorIndexOfRating)
                }
                // elapsed is read without a null check; a null column reads as 0, so a Rating with
                // a null elapsed comes back with 0.
                val _tmpElapsed: Int
                _tmpElapsed = _cursor.getInt(_cursorIndexOfElapsed)
                // This duration is a non-null Int, so a null rating_duration reads as 0. It is a
                // separate value from Rec's nullable duration.
                val _tmpDuration: Int
                _tmpDuration = _cursor.getInt(_cursorIndexOfRatingDuration)
                val _tmpAffiliations: List<String>?
                val _tmp_2: String?
                if (_cursor.isNull(_cursorIndexOfAffiliations)) {
                  _tmp_2 = null
                } else {
                  _tmp_2 = _cursor.getString(_cursorIndexOfAffiliations)
                }
                // Affiliations go through the same list converter as the sponsorship URL lists,
                // and that converter also receives null for a null column.
                _tmpAffiliations = Converters.toListOfString(_tmp_2)
                val _tmpChannel: String?
                if (_cursor.isNull(_cursorIndexOfChannel)) {
                  _tmpChannel = null
                } else {
                  _tmpChannel = _cursor.getString(_cursorIndexOfChannel)
                }
                val _tmpTimestamp: String?
                if (_cursor.isNull(_cursorIndexOfTimestamp)) {
                  _tmpTimestamp = null
                } else {
                  _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp)
                }
                val _tmpCohort: String?
                if (_cursor.isNull(_cursorIndexOfCohort)) {
                  _tmpCohort = null
                } else {
                  _tmpCohort = _cursor.getString(_cursorIndexOfCohort)
                }
                val _tmpPlaylist: String?
                if (_cursor.isNull(_cursorIndexOfPlaylist)) {
                  _tmpPlaylist = null
                } else {
                  _tmpPlaylist = _cursor.getString(_cursorIndexOfPlaylist)
                }
                // Arguments are positional, so their order must follow the Rating constructor
                // parameters exactly; if two same-typed fields were swapped, the values would be
                // swapped with no compile error.
                _tmpRating_1 = Rating(_tmpMediaId!!,_tmpOrigin!!,_tmpRating_2!!,_tmpElapsed,_tmpDuration,_tmpAffiliations,_tmpChannel!!,_tmpTimestamp!!,_tmpCohort,_tmpPlaylist)
              }
              // The argument order must follow the Rec constructor exactly; note that rating is
              // passed seventh, between rationale and buttonText, not at the end. Many parameters
              // are String?, so a misordered argument would still compile.
              _tmpType = Rec(_tmpType_1,_tmpUid!!,_tmpInFlow,_tmpTitle!!,_tmpSkippable,_tmpRationale!!,_tmpRating_1!!,_tmpButtonText,_tmpSlug,_tmpProvider,_tmpDescription,_tmpDuration,_tmpDate,_tmpProgram,_tmpUpLinkUrl,_tmpAudioType,_tmpBestAudioUrl!!,_tmpRecommendationsUrl,_tmpHlsUrl,_tmpProviderLink,_tmpPreferredShareLink,_tmpStoryImageUrl,_tmpLockscreenImageUrl,_tmpFeatureCardImageUrl,_tmpLogoUrl,_tmpGlyphUrl,_tmpActionUrl,_tmpSponsorshipImageUrl,_tmpSponsorshipRelatedUrl,_tmpSponsorshipClickUrl,_tmpSponsorshipRelatedImpAudioUrls,_tmpSponsorshipRelatedImpPhoneUrls,_tmpWebUrl,_tmpWebButtonText,_tmpProgramMetaLink,_tmpPollingInterval,_tmpBingeAggId,_tmpStationImageUrl,_tmpStoryImageProducer,_tmpStoryImageProvider,_tmpLabel,_tmpReadTranscriptUrl,_tmpReadTranscriptButtonText,_tmpDonationUrl,_tmpDonationText,_tmpListeningContext,_tmpStationSquareLogoUrl,_tmpListeningRelation)
            } else {
              _tmpType = null
            }
            // ActiveRec is built from the Rec alone, and id is assigned afterwards because it is a
            // mutable property, not a constructor argument.
            _result = ActiveRec(_tmpType!!)
            // id is read with getLong and no null check, which relies on the id column holding a
            // value for every row.
            _result.id = _cursor.getLong(_cursorIndexOfId)
          } else {
            _result = null
          }
          // Returning from inside try still runs the finally block, so the cursor is closed before
          // the value reaches the LiveData.
          return _result
        } finally {
          _cursor.close()
        }
      }

      // The statement is released only when the Callable is finalized, not after each query,
      // because every re-run triggered by invalidation reuses it.
      fun finalize() {
        _statement.release()
      }
    })
  }


  /**
   * Emits up to `limit` rows of flowrec, mapped to FlowRec, and re-emits whenever the flowrec
   * table is invalidated. With a limit of 0 the list is empty. SQLite treats a negative LIMIT as
   * no limit, so every row is returned.
   */
  override fun observeFlowRecs(limit: Int): LiveData<List<FlowRec>> {
    // One statement with one bind slot is taken from Room's pool. It is shared by every re-query
    // this LiveData runs, so it is bound once here and only released in finalize below, never
    // after a single query.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire("select * from flowrec limit ?", 1)
    var _argIndex: Int = 1
    // The limit is bound at position 1, matching the single `?` in the SQL. Changing the query to
    // add parameters means changing the argument count passed to acquire as well.
    _statement.bindLong(_argIndex, limit.toLong())
    // The table list tells the invalidation tracker which writes trigger a re-run of call(). A new
    // query that reads another table must add that table here, or observers will miss its changes.
    // The false flag means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(arrayOf("flowrec"), false, object :
        Callable<List<FlowRec>> {
      // Runs on each invalidation while the LiveData is active. It returns a fresh list every time
      // and never reuses the previous one.
      public override fun call(): List<FlowRec>? {
        // No cancellation signal is passed, so a running query always finishes. The cursor is
        // owned here and closed in the finally block, even if mapping throws.
        val _cursor: Cursor = DBUtil.query(__db, _statement, false, null)
        try {
          // Column positions are looked up once per query, not per row. Any missing column, such
          // as after a schema change, throws here before any row is read. The rec_ and rec_rating_
          // prefixes are the column names of the embedded Rec and its nested Rating.
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "rec_type")
          val _cursorIndexOfUid: Int = getColumnIndexOrThrow(_cursor, "rec_uid")
          val _cursorIndexOfInFlow: Int = getColumnIndexOrThrow(_cursor, "rec_inFlow")
          val _cursorIndexOfTitle: Int = getColumnIndexOrThrow(_cursor, "rec_title")
          val _cursorIndexOfSkippable: Int = getColumnIndexOrThrow(_cursor, "rec_skippable")
          val _cursorIndexOfRationale: Int = getColumnIndexOrThrow(_cursor, "rec_rationale")
          val _cursorIndexOfButtonText: Int = getColumnIndexOrThrow(_cursor, "rec_buttonText")
          val _cursorIndexOfSlug: Int = getColumnIndexOrThrow(_cursor, "rec_slug")
          val _cursorIndexOfProvider: Int = getColumnIndexOrThrow(_cursor, "rec_provider")
          val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_cursor, "rec_description")
          val _cursorIndexOfDuration: Int = getColumnIndexOrThrow(_cursor, "rec_duration")
          val _cursorIndexOfDate: Int = getColumnIndexOrThrow(_cursor, "rec_date")
          val _cursorIndexOfProgram: Int = getColumnIndexOrThrow(_cursor, "rec_program")
          val _cursorIndexOfUpLinkUrl: Int = getColumnIndexOrThrow(_cursor, "rec_upLinkUrl")
          val _cursorIndexOfAudioType: Int = getColumnIndexOrThrow(_cursor, "rec_audioType")
          val _cursorIndexOfBestAudioUrl: Int = getColumnIndexOrThrow(_cursor, "rec_bestAudioUrl")
          val _cursorIndexOfRecommendationsUrl: Int = getColumnIndexOrThrow(_cursor,
              "rec_recommendationsUrl")
          val _cursorIndexOfHlsUrl: Int = getColumnIndexOrThrow(_cursor, "rec_hlsUrl")
          val _cursorIndexOfProviderLink: Int = getColumnIndexOrThrow(_cursor, "rec_providerLink")
          val _cursorIndexOfPreferredShareLink: Int = getColumnIndexOrThrow(_cursor,
              "rec_preferredShareLink")
          val _cursorIndexOfStoryImageUrl: Int = getColumnIndexOrThrow(_cursor, "rec_storyImageUrl")
          val _cursorIndexOfLockscreenImageUrl: Int = getColumnIndexOrThrow(_cursor,
              "rec_lockscreenImageUrl")
          val _cursorIndexOfFeatureCardImageUrl: Int = getColumnIndexOrThrow(_cursor,
              "rec_featureCardImageUrl")
          val _cursorIndexOfLogoUrl: Int = getColumnIndexOrThrow(_cursor, "rec_logoUrl")
          val _cursorIndexOfGlyphUrl: Int = getColumnIndexOrThrow(_cursor, "rec_glyphUrl")
          val _cursorIndexOfActionUrl: Int = getColumnIndexOrThrow(_cursor, "rec_actionUrl")
          val _cursorIndexOfSponsorshipImageUrl: Int = getColumnIndexOrThrow(_cursor,
              "rec_sponsorshipImageUrl")
          val _cursorIndexOfSponsorshipRelatedUrl: Int = getColumnIndexOrThrow(_cursor,
              "rec_sponsorshipRelatedUrl")
          val _cursorIndexOfSponsorshipClickUrl: Int = getColumnIndexOrThrow(_cursor,
              "rec_sponsorshipClickUrl")
          val _cursorIndexOfSponsorshipRelatedImpAudioUrls: Int = getColumnIndexOrThrow(_cursor,
              "rec_sponsorshipRelatedImpAudioUrls")
          val _cursorIndexOfSponsorshipRelatedImpPhoneUrls: Int = getColumnIndexOrThrow(_cursor,
              "rec_sponsorshipRelatedImpPhoneUrls")
          val _cursorIndexOfWebUrl: Int = getColumnIndexOrThrow(_cursor, "rec_webUrl")
          val _cursorIndexOfWebButtonText: Int = getColumnIndexOrThrow(_cursor,
              "rec_webButtonText")
          val _cursorIndexOfProgramMetaLink: Int = getColumnIndexOrThrow(_cursor,
              "rec_programMetaLink")
          val _cursorIndexOfPollingInterval: Int = getColumnIndexOrThrow(_cursor,
              "rec_pollingInterval")
          val _cursorIndexOfBingeAggId: Int = getColumnIndexOrThrow(_cursor, "rec_bingeAggId")
          val _cursorIndexOfStationImageUrl: Int = getColumnIndexOrThrow(_cursor,
              "rec_stationImageUrl")
          val _cursorIndexOfStoryImageProducer: Int = getColumnIndexOrThrow(_cursor,
              "rec_storyImageProducer")
          val _cursorIndexOfStoryImageProvider: Int = getColumnIndexOrThrow(_cursor,
              "rec_storyImageProvider")
          val _cursorIndexOfLabel: Int = getColumnIndexOrThrow(_cursor, "rec_label")
          val _cursorIndexOfReadTranscriptUrl: Int = getColumnIndexOrThrow(_cursor,
              "rec_readTranscriptUrl")
          val _cursorIndexOfReadTranscriptButtonText: Int = getColumnIndexOrThrow(_cursor,
              "rec_readTranscriptButtonText")
          val _cursorIndexOfDonationUrl: Int = getColumnIndexOrThrow(_cursor, "rec_donationUrl")
          val _cursorIndexOfDonationText: Int = getColumnIndexOrThrow(_cursor, "rec_donationText")
          val _cursorIndexOfListeningContext: Int = getColumnIndexOrThrow(_cursor,
              "rec_listeningContext")
          val _cursorIndexOfStationSquareLogoUrl: Int = getColumnIndexOrThrow(_cursor,
              "rec_stationSquareLogoUrl")
          val _cursorIndexOfListeningRelation: Int = getColumnIndexOrThrow(_cursor,
              "rec_listeningRelation")
          val _cursorIndexOfRatingMediaId: Int = getColumnIndexOrThrow(_cursor, "rec_rating_mediaId")
          val _cursorIndexOfRatingOrigin: Int = getColumnIndexOrThrow(_cursor, "rec_rating_origin")
          val _cursorIndexOfRatingRating: Int = getColumnIndexOrThrow(_cursor, "rec_rating_rating")
          val _cursorIndexOfRatingElapsed: Int = getColumnIndexOrThrow(_cursor, "rec_rating_elapsed")
          val _cursorIndexOfRatingDuration: Int = getColumnIndexOrThrow(_cursor, "rec_rating_duration")
          val _cursorIndexOfRatingAffiliations: Int = getColumnIndexOrThrow(_cursor,
              "rec_rating_affiliations")
          val _cursorIndexOfRatingChannel: Int = getColumnIndexOrThrow(_cursor, "rec_rating_channel")
          val _cursorIndexOfRatingTimestamp: Int = getColumnIndexOrThrow(_cursor,
              "rec_rating_timestamp")
          val _cursorIndexOfRatingCohort: Int = getColumnIndexOrThrow(_cursor, "rec_rating_cohort")
          val _cursorIndexOfRatingPlaylist: Int = getColumnIndexOrThrow(_cursor, "rec_rating_playlist")
          // Capacity comes from the row count so the list does not grow while filling. The count
          // is already bounded by the bound limit.
          val _result: MutableList<FlowRec> = ArrayList<FlowRec>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: FlowRec
            // The embedded Rec is left null only when every one of its columns is NULL, including
            // all the nested rating columns. A single non-null column, even just one rating field,
            // produces a Rec whose other fields are null or default.
            val _tmpRec: Rec?
            if (_cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfUid) &&
                    _cursor.isNull(_cursorIndexOfInFlow) && _cursor.isNull(_cursorIndexOfTitle) &&
                    _cursor.isNull(_cursorIndexOfSkippable) && _cursor.isNull(_cursorIndexOfRationale)
                    && _cursor.isNull(_cursorIndexOfButtonText) && _cursor.isNull(_cursorIndexOfSlug)
                    && _cursor.isNull(_cursorIndexOfProvider) &&
                    _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfDuration)
                    && _cursor.isNull(_cursorIndexOfDate) && _cursor.isNull(_cursorIndexOfProgram) &&
                    _cursor.isNull(_cursorIndexOfUpLinkUrl) && _cursor.isNull(_cursorIndexOfAudioType)
                    && _cursor.isNull(_cursorIndexOfBestAudioUrl) &&
                    _cursor.isNull(_cursorIndexOfRecommendationsUrl) &&
                    _cursor.isNull(_cursorIndexOfHlsUrl) && _cursor.isNull(_cursorIndexOfProviderLink)
                    && _cursor.isNull(_cursorIndexOfPreferredShareLink) &&
                    _cursor.isNull(_cursorIndexOfStoryImageUrl) &&
                    _cursor.isNull(_cursorIndexOfLockscreenImageUrl) &&
                    _cursor.isNull(_cursorIndexOfFeatureCardImageUrl) &&
                    _cursor.isNull(_cursorIndexOfLogoUrl) && _cursor.isNull(_cursorIndexOfGlyphUrl) &&
                    _cursor.isNull(_cursorIndexOfActionUrl) &&
                    _cursor.isNull(_cursorIndexOfSponsorshipImageUrl) &&
                    _cursor.isNull(_cursorIndexOfSponsorshipRelatedUrl) &&
                    _cursor.isNull(_cursorIndexOfSponsorshipClickUrl) &&
                    _cursor.isNull(_cursorIndexOfSponsorshipRelatedImpAudioUrls) &&
                    _cursor.isNull(_cursorIndexOfSponsorshipRelatedImpPhoneUrls) &&
                    _cursor.isNull(_cursorIndexOfWebUrl) && _cursor.isNull(_cursorIndexOfWebButtonText)
                    && _cursor.isNull(_cursorIndexOfProgramMetaLink) &&
                    _cursor.isNull(_cursorIndexOfPollingInterval) &&
                    _cursor.isNull(_cursorIndexOfBingeAggId) &&
                    _cursor.isNull(_cursorIndexOfStationImageUrl) &&
                    _cursor.isNull(_cursorIndexOfStoryImageProducer) &&
                    _cursor.isNull(_cursorIndexOfStoryImageProvider) &&
                    _cursor.isNull(_cursorIndexOfLabel) &&
                    _cursor.isNull(_cursorIndexOfReadTranscriptUrl) &&
                    _cursor.isNull(_cursorIndexOfReadTranscriptButtonText) &&
                    _cursor.isNull(_cursorIndexOfDonationUrl) &&
                    _cursor.isNull(_cursorIndexOfDonationText) &&
                    _cursor.isNull(_cursorIndexOfListeningContext) &&
                    _cursor.isNull(_cursorIndexOfStationSquareLogoUrl) &&
                    _cursor.isNull(_cursorIndexOfListeningRelation) &&
                    _cursor.isNull(_cursorIndexOfRatingMediaId) &&
                    _cursor.isNull(_cursorIndexOfRatingOrigin) &&
                    _cursor.isNull(_cursorIndexOfRatingRating) &&
                    _cursor.isNull(_cursorIndexOfRatingElapsed) &&
                    _cursor.isNull(_cursorIndexOfRatingDuration) &&
                    _cursor.isNull(_cursorIndexOfRatingAffiliations) &&
                    _cursor.isNull(_cursorIndexOfRatingChannel) &&
                    _cursor.isNull(_cursorIndexOfRatingTimestamp) &&
                    _cursor.isNull(_cursorIndexOfRatingCohort) &&
                    _cursor.isNull(_cursorIndexOfRatingPlaylist)) {
              // A row whose Rec columns are all NULL still becomes a FlowRec, just with a null
              // Rec. Such rows are not skipped.
              _tmpRec = null
            } else {
              // The card type is passed as a nullable string. What Converters does with null or
              // unknown names is decided there, not here.
              val _tmpType: CardType?
              _tmpType = Converters.toCardType(if (_cursor.isNull(_cursorIndexOfType))
                  null else _cursor.getString(_cursorIndexOfType))
              val _tmpUid: String?
              if (_cursor.isNull(_cursorIndexOfUid)) {
                _tmpUid = null
              } else {
                _tmpUid = _cursor.getString(_cursorIndexOfUid)
              }
              // inFlow is a non-null Boolean stored as an integer. Any non-zero value reads as
              // true. A NULL here reads back as 0 and therefore false rather than failing, because
              // there is no isNull check.
              val _tmpInFlow: Boolean
              val _tmp: Int
              _tmp = _cursor.getInt(_cursorIndexOfInFlow)
              _tmpInFlow = _tmp != 0
              val _tmpTitle: String?
              if (_cursor.isNull(_cursorIndexOfTitle)) {
                _tmpTitle = null
              } else {
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle)
              }
              // Same rule as inFlow: non-zero is true, and a NULL in the column reads as false.
              val _tmpSkippable: Boolean
              val _tmp_1: Int
              _tmp_1 = _cursor.getInt(_cursorIndexOfSkippable)
              _tmpSkippable = _tmp_1 != 0
              val _tmpRationale: String?
              if (_cursor.isNull(_cursorIndexOfRationale)) {
                _tmpRationale = null
              } else {
                _tmpRationale = _cursor.getString(_cursorIndexOfRationale)
              }
              val _tmpButtonText: String?
              if (_cursor.isNull(_cursorIndexOfButtonText)) {
                _tmpButtonText = null
              } else {
                _tmpButtonText = _cursor.getString(_cursorIndexOfButtonText)
              }
              val _tmpSlug: String?
              if (_cursor.isNull(_cursorIndexOfSlug)) {
                _tmpSlug = null
              } else {
                _tmpSlug = _cursor.getString(_cursorIndexOfSlug)
              }
              val _tmpProvider: String?
              if (_cursor.isNull(_cursorIndexOfProvider)) {
                _tmpProvider = null
              } else {
                _tmpProvider = _cursor.getString(_cursorIndexOfProvider)
              }
              val _tmpDescription: String?
              if (_cursor.isNull(_cursorIndexOfDescription)) {
                _tmpDescription = null
              } else {
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
              }
              // Duration keeps NULL as null instead of 0, so callers can tell an unknown duration
              // from a zero one.
              val _tmpDuration: Int?
              if (_cursor.isNull(_cursorIndexOfDuration)) {
                _tmpDuration = null
              } else {
                _tmpDuration = _cursor.getInt(_cursorIndexOfDuration)
              }
              // The date is stored as a long and turned into a Date by Converters. A NULL column
              // passes null through to the converter rather than 0, so a missing date is not read
              // as the epoch here.
              val _tmpDate: Date?
              val _tmp_2: Long?
              if (_cursor.isNull(_cursorIndexOfDate)) {
                _tmp_2 = null
              } else {
                _tmp_2 = _cursor.getLong(_cursorIndexOfDate)
              }
              _tmpDate = Converters.fromTimestamp(_tmp_2)
              val _tmpProgram: String?
              if (_cursor.isNull(_cursorIndexOfProgram)) {
                _tmpProgram = null
              } else {
                _tmpProgram = _cursor.getString(_cursorIndexOfProgram)
              }
              val _tmpUpLinkUrl: String?
              if (_cursor.isNull(_cursorIndexOfUpLinkUrl)) {
                _tmpUpLinkUrl = null
              } else {
                _tmpUpLinkUrl = _cursor.getString(_cursorIndexOfUpLinkUrl)
              }
              val _tmpAudioType: String?
              if (_cursor.isNull(_cursorIndexOfAudioType)) {
                _tmpAudioType = null
              } else {
                _tmpAudioType = _cursor.getString(_cursorIndexOfAudioType)
              }
              val _tmpBestAudioUrl: String?
              if (_cursor.isNull(_cursorIndexOfBestAudioUrl)) {
                _tmpBestAudioUrl = null
              } else {
                _tmpBestAudioUrl = _cursor.getString(_cursorIndexOfBestAudioUrl)
              }
              val _tmpRecommendationsUrl: String?
              if (_cursor.isNull(_cursorIndexOfRecommendationsUrl)) {
                _tmpRecommendationsUrl = null
              } else {
                _tmpRecommendationsUrl = _cursor.getString(_cursorIndexOfRecommendationsUrl)
              }
              val _tmpHlsUrl: String?
              if (_cursor.isNull(_cursorIndexOfHlsUrl)) {
                _tmpHlsUrl = null
              } else {
                _tmpHlsUrl = _cursor.getString(_cursorIndexOfHlsUrl)
              }
              val _tmpProviderLink: String?
              if (_cursor.isNull(_cursorIndexOfProviderLink)) {
                _tmpProviderLink = null
              } else {
                _tmpProviderLink = _cursor.getString(_cursorIndexOfProviderLink)
              }
              val _tmpPreferredShareLink: String?
              if (_cursor.isNull(_cursorIndexOfPreferredShareLink)) {
                _tmpPreferredShareLink = null
              } else {
                _tmpPreferredShareLink = _cursor.getString(_cursorIndexOfPreferredShareLink)
              }
              val _tmpStoryImageUrl: String?
              if (_cursor.isNull(_cursorIndexOfStoryImageUrl)) {
                _tmpStoryImageUrl = null
              } else {
                _tmpStoryImageUrl = _cursor.getString(_cursorIndexOfStoryImageUrl)
              }
              val _tmpLockscreenImageUrl: String?
              if (_cursor.isNull(_cursorIndexOfLockscreenImageUrl)) {
                _tmpLockscreenImageUrl = null
              } else {
                _tmpLockscreenImageUrl = _cursor.getString(_cursorIndexOfLockscreenImageUrl)
              }
              val _tmpFeatureCardImageUrl: String?
              if (_cursor.isNull(_cursorIndexOfFeatureCardImageUrl)) {
                _tmpFeatureCardImageUrl = null
              } else {
                _tmpFeatureCardImageUrl = _cursor.getString(_cursorIndexOfFeatureCardImageUrl)
              }
              val _tmpLogoUrl: String?
              if (_cursor.isNull(_cursorIndexOfLogoUrl)) {
                _tmpLogoUrl = null
              } else {
                _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl)
              }
              val _tmpGlyphUrl: String?
              if (_cursor.isNull(_cursorIndexOfGlyphUrl)) {
                _tmpGlyphUrl = null
              } else {
                _tmpGlyphUrl = _cursor.getString(_cursorIndexOfGlyphUrl)
              }
              val _tmpActionUrl: String?
              if (_cursor.isNull(_cursorIndexOfActionUrl)) {
                _tmpActionUrl = null
              } else {
                _tmpActionUrl = _cursor.getString(_cursorIndexOfActionUrl)
              }
              val _tmpSponsorshipImageUrl: String?
              if (_cursor.isNull(_cursorIndexOfSponsorshipImageUrl)) {
                _tmpSponsorshipImageUrl = null
              } else {
                _tmpSponsorshipImageUrl = _cursor.getString(_cursorIndexOfSponsorshipImageUrl)
              }
              val _tmpSponsorshipRelatedUrl: String?
              if (_cursor.isNull(_cursorIndexOfSponsorshipRelatedUrl)) {
                _tmpSponsorshipRelatedUrl = null
              } else {
                _tmpSponsorshipRelatedUrl = _cursor.getString(_cursorIndexOfSponsorshipRelatedUrl)
              }
              val _tmpSponsorshipClickUrl: String?
              if (_cursor.isNull(_cursorIndexOfSponsorshipClickUrl)) {
                _tmpSponsorshipClickUrl = null
              } else {
                _tmpSponsorshipClickUrl = _cursor.getString(_cursorIndexOfSponsorshipClickUrl)
              }
              // The list is stored in a single text column and split back by
              // Converters.toListOfString. A NULL column hands null to the converter, and the
              // converter decides the result.
              val _tmpSponsorshipRelatedImpAudioUrls: List<String>?
              val _tmp_3: String?
              if (_cursor.isNull(_cursorIndexOfSponsorshipRelatedImpAudioUrls)) {
                _tmp_3 = null
              } else {
                _tmp_3 = _cursor.getString(_cursorIndexOfSponsorshipRelatedImpAudioUrls)
              }
              _tmpSponsorshipRelatedImpAudioUrls = Converters.toListOfString(_tmp_3)
              // Same single-column list storage and null handling as the audio impression URLs
              // above.
              val _tmpSponsorshipRelatedImpPhoneUrls: List<String>?
              val _tmp_4: String?
              if (_cursor.isNull(_cursorIndexOfSponsorshipRelatedImpPhoneUrls)) {
                _tmp_4 = null
              } else {
                _tmp_4 = _cursor.getString(_cursorIndexOfSponsorshipRelatedImpPhoneUrls)
              }
              _tmpSponsorshipRelatedImpPhoneUrls = Converters.toListOfString(_tmp_4)
              val _tmpWebUrl: String?
              if (_cursor.isNull(_cursorIndexOfWebUrl)) {
                _tmpWebUrl = null
              } else {
                _tmpWebUrl = _cursor.getString(_cursorIndexOfWebUrl)
              }
              val _tmpWebButtonText: String?
              if (_cursor.isNull(_cursorIndexOfWebButtonText)) {
                _tmpWebButtonText = null
              } else {
                _tmpWebButtonText = _cursor.getString(_cursorIndexOfWebButtonText)
              }
              val _tmpProgramMetaLink: String?
              if (_cursor.isNull(_cursorIndexOfProgramMetaLink)) {
                _tmpProgramMetaLink = null
              } else {
                _tmpProgramMetaLink = _cursor.getString(_cursorIndexOfProgramMetaLink)
              }
              // The polling interval is nullable like duration. NULL stays null and is not turned
              // into 0.
              val _tmpPollingInterval: Int?
              if (_cursor.isNull(_cursorIndexOfPollingInterval)) {
                _tmpPollingInterval = null
              } else {
                _tmpPollingInterval = _cursor.getInt(_cursorIndexOfPollingInterval)
              }
              val _tmpBingeAggId: String?
              if (_cursor.isNull(_cursorIndexOfBingeAggId)) {
                _tmpBingeAggId = null
              } else {
                _tmpBingeAggId = _cursor.getString(_cursorIndexOfBingeAggId)
              }
              val _tmpStationImageUrl: String?
              if (_cursor.isNull(_cursorIndexOfStationImageUrl)) {
                _tmpStationImageUrl = null
              } else {
                _tmpStationImageUrl = _cursor.getString(_cursorIndexOfStationImageUrl)
              }
              val _tmpStoryImageProducer: String?
              if (_cursor.isNull(_cursorIndexOfStoryImageProducer)) {
                _tmpStoryImageProducer = null
              } else {
                _tmpStoryImageProducer = _cursor.getString(_cursorIndexOfStoryImageProducer)
              }
              val _tmpStoryImageProvider: String?
              if (_cursor.isNull(_cursorIndexOfStoryImageProvider)) {
                _tmpStoryImageProvider = null
              } else {
                _tmpStoryImageProvider = _cursor.getString(_cursorIndexOfStoryImageProvider)
              }
              val _tmpLabel: String?
              if (_cursor.isNull(_cursorIndexOfLabel)) {
                _tmpLabel = null
              } else {
                _tmpLabel = _cursor.getString(_cursorIndexOfLabel)
              }
              val _tmpReadTranscriptUrl: String?
              if (_cursor.isNull(_cursorIndexOfReadTranscriptUrl)) {
                _tmpReadTranscriptUrl = null
              } else {
                _tmpReadTranscriptUrl = _cursor.getString(_cursorIndexOfReadTranscriptUrl)
              }
              val _tmpReadTranscriptButtonText: String?
              if (_cursor.isNull(_cursorIndexOfReadTranscriptButtonText)) {
                _tmpReadTranscriptButtonText = null
              } else {
                _tmpReadTranscriptButtonText =
                    _cursor.getString(_cursorIndexOfReadTranscriptButtonText)
              }
              val _tmpDonationUrl: String?
              if (_cursor.isNull(_cursorIndexOfDonationUrl)) {
                _tmpDonationUrl = null
              } else {
                _tmpDonationUrl = _cursor.getString(_cursorIndexOfDonationUrl)
              }
              val _tmpDonationText: String?
              if (_cursor.isNull(_cursorIndexOfDonationText)) {
                _tmpDonationText = null
              } else {
                _tmpDonationText = _cursor.getString(_cursorIndexOfDonationText)
              }
              val _tmpListeningContext: String?
              if (_cursor.isNull(_cursorIndexOfListeningContext)) {
                _tmpListeningContext = null
              } else {
                _tmpListeningContext = _cursor.getString(_cursorIndexOfListeningContext)
              }
              val _tmpStationSquareLogoUrl: String?
              if (_cursor.isNull(_cursorIndexOfStationSquareLogoUrl)) {
                _tmpStationSquareLogoUrl = null
              } else {
                _tmpStationSquareLogoUrl = _cursor.getString(_cursorIndexOfStationSquareLogoUrl)
              }
              val _tmpListeningRelation: String?
              if (_cursor.isNull(_cursorIndexOfListeningRelation)) {
                _tmpListeningRelation = null
              } else {
                _tmpListeningRelation = _cursor.getString(_cursorIndexOfListeningRelation)
              }
              // The nested Rating follows the same rule as Rec. It is null only when all ten
              // rating columns are NULL, and otherwise it is built with whatever subset is
              // present.
              val _tmpRating: Rating?
              if (_cursor.isNull(_cursorIndexOfRatingMediaId) &&
                      _cursor.isNull(_cursorIndexOfRatingOrigin) &&
                      _cursor.isNull(_cursorIndexOfRatingRating) &&
                      _cursor.isNull(_cursorIndexOfRatingElapsed) &&
                      _cursor.isNull(_cursorIndexOfRatingDuration) &&
                      _cursor.isNull(_cursorIndexOfRatingAffiliations) &&
                      _cursor.isNull(_cursorIndexOfRatingChannel) &&
                      _cursor.isNull(_cursorIndexOfRatingTimestamp) &&
                      _cursor.isNull(_cursorIndexOfRatingCohort) &&
                      _cursor.isNull(_cursorIndexOfRatingPlaylist)) {
                _tmpRating = null
              } else {
                val _tmpMediaId: String?
                if (_cursor.isNull(_cursorIndexOfRatingMediaId)) {
                  _tmpMediaId = null
                } else {
                  _tmpMediaId = _cursor.getString(_cursorIndexOfRatingMediaId)
                }
                val _tmpOrigin: String?
                if (_cursor.isNull(_cursorIndexOfRatingOrigin)) {
                  _tmpOrigin = null
                } else {
                  _tmpOrigin = _cursor.getString(_cursorIndexOfRatingOrigin)
                }
                val _tmpRating_1: String?
                if (_cursor.isNull(_cursorIndexOfRatingRating)) {
                  _tmpRating_1 = null
                } else {
                  _tmpRating_1 = _cursor.getString(_cursorIndexOfRatingRating)
                }
                // Elapsed and the rating duration are non-null Ints read without an isNull check.
                // A NULL in either column comes back as 0 once the Rating exists because some
                // other rating column is set.
                val _tmpElapsed: Int
                _tmpElapsed = _cursor.getInt(_cursorIndexOfRatingElapsed)
                val _tmpDuration_1: Int
                _tmpDuration_1 = _cursor.getInt(_cursorIndexOfRatingDuration)
                // Affiliations use the same string-list converter as the sponsorship URL lists,
                // including the null pass-through.
                val _tmpAffiliations: List<String>?
                val _tmp_5: String?
                if (_cursor.isNull(_cursorIndexOfRatingAffiliations)) {
                  _tmp_5 = null
                } else {
                  _tmp_5 = _cursor.getString(_cursorIndexOfRatingAffiliations)
                }
                _tmpAffiliations = Converters.toListOfString(_tmp_5)
                val _tmpChannel: String?
                if (_cursor.isNull(_cursorIndexOfRatingChannel)) {
                  _tmpChannel = null
                } else {
                  _tmpChannel = _cursor.getString(_cursorIndexOfRatingChannel)
                }
                val _tmpTimestamp: String?
                if (_cursor.isNull(_cursorIndexOfRatingTimestamp)) {
                  _tmpTimestamp = null
                } else {
                  _tmpTimestamp = _cursor.getString(_cursorIndexOfRatingTimestamp)
                }
                val _tmpCohort: String?
                if (_cursor.isNull(_cursorIndexOfRatingCohort)) {
                  _tmpCohort = null
                } else {
                  _tmpCohort = _cursor.getString(_cursorIndexOfRatingCohort)
                }
                val _tmpPlaylist: String?
                if (_cursor.isNull(_cursorIndexOfRatingPlaylist)) {
                  _tmpPlaylist = null
                } else {
                  _tmpPlaylist = _cursor.getString(_cursorIndexOfRatingPlaylist)
                }
                // The arguments are positional and must follow the Rating constructor's parameter
                // order. Reordering the constructor without updating this call would silently swap
                // values of the same type.
                _tmpRating = Rating(_tmpMediaId!!,_tmpOrigin!!,_tmpRating_1!!,_tmpElapsed,_tmpDuration_1,_tmpAffiliations,_tmpChannel!!,_tmpTimestamp!!,_tmpCohort,_tmpPlaylist)
              }
              // The arguments are positional in Rec's constructor order. The rating goes seventh,
              // between rationale and button text, not at the end where its columns appear. Many
              // of these are Strings, so a mismatch compiles without error and misplaces data.
              _tmpRec = Rec(_tmpType,_tmpUid!!,_tmpInFlow,_tmpTitle!!,_tmpSkippable,_tmpRationale!!,_tmpRating!!,_tmpButtonText,_tmpSlug,_tmpProvider,_tmpDescription,_tmpDuration,_tmpDate,_tmpProgram,_tmpUpLinkUrl,_tmpAudioType,_tmpBestAudioUrl!!,_tmpRecommendationsUrl,_tmpHlsUrl,_tmpProviderLink,_tmpPreferredShareLink,_tmpStoryImageUrl,_tmpLockscreenImageUrl,_tmpFeatureCardImageUrl,_tmpLogoUrl,_tmpGlyphUrl,_tmpActionUrl,_tmpSponsorshipImageUrl,_tmpSponsorshipRelatedUrl,_tmpSponsorshipClickUrl,_tmpSponsorshipRelatedImpAudioUrls,_tmpSponsorshipRelatedImpPhoneUrls,_tmpWebUrl,_tmpWebButtonText,_tmpProgramMetaLink,_tmpPollingInterval,_tmpBingeAggId,_tmpStationImageUrl,_tmpStoryImageProducer,_tmpStoryImageProvider,_tmpLabel,_tmpReadTranscriptUrl,_tmpReadTranscriptButtonText,_tmpDonationUrl,_tmpDonationText,_tmpListeningContext,_tmpStationSquareLogoUrl,_tmpListeningRelation)
            }
            // FlowRec takes the possibly-null Rec. The id is not a constructor argument and is
            // assigned afterwards.
            _item = FlowRec(_tmpRec!!)
            val _tmpId: Long
            // The id is read outside the null-Rec branch, so every row keeps its key even when its
            // Rec is null. It is read as a plain long with no null check.
            _tmpId = _cursor.getLong(_cursorIndexOfId)
            _item.id = _tmpId
            _result.add(_item)
          }
          return _result
        } finally {
          // Closing here releases the cursor's window on every path. The statement itself stays
          // alive for the next invalidation.
          _cursor.close()
        }
      }

      // The shared statement is returned to the pool only when this callable is garbage collected.
      // Until then it stays bound to this LiveData's limit, which is why it is not released after
      // each query.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Returns how many playlistrec rows have the given playlistId. count(playlistId) skips rows
   * whose playlistId is NULL, although the WHERE clause already excludes them.
   */
  override fun playlistCount(playlistId: String): Int {
    val _sql: String = "select count(playlistId) from playlistrec where playlistId = ?"
    // The second argument is the number of bind slots. It must match the single "?" in _sql.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    // Bind indexes are 1-based, so the first "?" is slot 1.
    _statement.bindString(_argIndex, playlistId)
    // This is a blocking read. Room throws here if it is called from inside a suspending
    // transaction, where it could deadlock the transaction's thread.
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = DBUtil.query(__db, _statement, false, null)
    try {
      val _result: Int
      // An aggregate count always yields exactly one row. The 0 fallback only covers an
      // empty cursor.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0)
      } else {
        _result = 0
      }
      return _result
    } finally {
      // The cursor is closed before the statement is released, and both happen even if
      // reading throws.
      _cursor.close()
      // Release returns the statement to Room's pool. It must not be touched after this.
      _statement.release()
    }
  }

  /**
   * Emits the full list for playlistId, then emits again each time the playlistrec table
   * changes.
   */
  override fun playlistFlow(playlistId: String): Flow<List<PlaylistRec>> {
    val _sql: String = "select * from playlistrec where playlistId = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    // The argument is bound once, here, so every re-run of the query for this flow uses the
    // same playlistId.
    _statement.bindString(_argIndex, playlistId)
    // false means the query is not wrapped in a transaction. Only "playlistrec" is observed,
    // so writes to other tables never trigger a new emission.
    return CoroutinesRoom.createFlow(__db, false, arrayOf("playlistrec"), object : Callable<List<PlaylistRec>> {
      override fun call(): List<PlaylistRec> {
        // The same _statement is run again on every invalidation. That is why it is not
        // released in the finally block below.
        val _cursor: Cursor = DBUtil.query(__db, _statement, false, null)
        try {
          // Column indexes are looked up by name, so SELECT * does not depend on column
          // order. A column missing from the table throws IllegalArgumentException
          // instead of reading the wrong data.
          val _cursorIndexOfPlaylistId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "playlistId")
          val _cursorIndexOfId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfRecType: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "type")
          val _cursorIndexOfRecUid: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "uid")
          val _cursorIndexOfRecInFlow: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "inFlow")
          val _cursorIndexOfRecTitle: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "title")
          val _cursorIndexOfRecSkippable: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "skippable")
          val _cursorIndexOfRecRationale: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "rationale")
          val _cursorIndexOfRecButtonText: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "buttonText")
          val _cursorIndexOfRecSlug: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "slug")
          val _cursorIndexOfRecProvider: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "provider")
          val _cursorIndexOfRecDescription: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "description")
          val _cursorIndexOfRecDuration: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "duration")
          val _cursorIndexOfRecDate: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "date")
          val _cursorIndexOfRecProgram: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "program")
          val _cursorIndexOfRecUpLink: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "upLinkUrl")
          val _cursorIndexOfRecAudioType: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "audioType")
          val _cursorIndexOfRecBestAudioUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "bestAudioUrl")
          val _cursorIndexOfRecRecommendationsUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "recommendationsUrl")
          val _cursorIndexOfRecHLSUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "hlsUrl")
          val _cursorIndexOfRecProviderLink: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "providerLink")
          val _cursorIndexOfRecPreferredShareLink: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "preferredShareLink")
          val _cursorIndexOfRecStoryImageUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "storyImageUrl")
          val _cursorIndexOfRecLockscreenImageUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "lockscreenImageUrl")
          val _cursorIndexOfRecFeatureCardImageUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "featureCardImageUrl")
          val _cursorIndexOfRecLogoUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "logoUrl")
          val _cursorIndexOfRecGlyphUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "glyphUrl")
          val _cursorIndexOfRecActionUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "actionUrl")
          val _cursorIndexOfRecSponsorshipImageUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "sponsorshipImageUrl")
          val _cursorIndexOfRecSponsorshipRelatedUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "sponsorshipRelatedUrl")
          val _cursorIndexOfRecSponsorshipClickUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "sponsorshipClickUrl")
          val _cursorIndexOfRecSponsorshipImpAudioUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "sponsorshipRelatedImpAudioUrls")
          val _cursorIndexOfRecSponsorshipImpPhoneUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "sponsorshipRelatedImpPhoneUrls")
          val _cursorIndexOfRecWebUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "webUrl")
          val _cursorIndexOfRecWebButtonText: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "webButtonText")
          val _cursorIndexOfRecProgramMetaLink: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "programMetaLink")
          val _cursorIndexOfRecPollingInterval: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "pollingInterval")
          val _cursorIndexOfRecBingeAggId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "bingeAggId")
          val _cursorIndexOfRecStationImageUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "stationImageUrl")
          val _cursorIndexOfRecStoryImageProducer: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "storyImageProducer")
          val _cursorIndexOfRecStoryImageProvider: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "storyImageProvider")
          val _cursorIndexOfRecLabel: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "label")
          val _cursorIndexOfRecReadTranscriptUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "readTranscriptUrl")
          val _cursorIndexOfRecReadTranscriptButtonText: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "readTranscriptButtonText")
          val _cursorIndexOfRecDonationUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "donationUrl")
          val _cursorIndexOfRecDonationText: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "donationText")
          val _cursorIndexOfRecListeningContext: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "listeningContext")
          val _cursorIndexOfRecStationSquareLogoUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "stationSquareLogoUrl")
          val _cursorIndexOfRecListeningRelation: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "listeningRelation")
          // The rating_ prefix marks the columns of the Rating embedded inside Rec. They
          // are stored flat in the same playlistrec row.
          val _cursorIndexOfRating_mediaId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "rating_mediaId")
          val _cursorIndexOfRating_origin: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "rating_origin")
          val _cursorIndexOfRating_rating: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "rating_rating")
          val _cursorIndexOfRating_elapsed: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "rating_elapsed")
          val _cursorIndexOfRating_duration: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "rating_duration")
          val _cursorIndexOfRating_affiliations: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "rating_affiliations")
          val _cursorIndexOfRating_channel: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "rating_channel")
          val _cursorIndexOfRating_timestamp: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "rating_timestamp")
          val _cursorIndexOfRating_cohort: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "rating_cohort")
          val _cursorIndexOfRating_playlist: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "rating_playlist")
          // The cursor's row count is used only as an initial capacity.
          val _result: MutableList<PlaylistRec> = ArrayList<PlaylistRec>(_cursor.getCount())
          // The cursor starts before the first row. A playlist with no rows gives an
          // empty list, not null.
          while(_cursor.moveToNext()) {
            val _tmpPlaylistId: String?
            if (_cursor.isNull(_cursorIndexOfPlaylistId)) {
              _tmpPlaylistId = null
            } else {
              _tmpPlaylistId = _cursor.getString(_cursorIndexOfPlaylistId)
            }
            // The embedded Rec is null only when every one of its columns is null
            val _tmpRec: Rec?
            if (_cursor.isNull(_cursorIndexOfRecType) && _cursor.isNull(_cursorIndexOfRecUid) && _cursor.isNull(_cursorIndexOfRecInFlow) && _cursor.isNull(_cursorIndexOfRecTitle) && _cursor.isNull(_cursorIndexOfRecSkippable) && _cursor.isNull(_cursorIndexOfRecRationale) && _cursor.isNull(_cursorIndexOfRecButtonText) && _cursor.isNull(_cursorIndexOfRecSlug) && _cursor.isNull(_cursorIndexOfRecProvider) && _cursor.isNull(_cursorIndexOfRecDescription) && _cursor.isNull(_cursorIndexOfRecDuration) && _cursor.isNull(_cursorIndexOfRecDate) && _cursor.isNull(_cursorIndexOfRecProgram) && _cursor.isNull(_cursorIndexOfRecUpLink) && _cursor.isNull(_cursorIndexOfRecAudioType) && _cursor.isNull(_cursorIndexOfRecBestAudioUrl) && _cursor.isNull(_cursorIndexOfRecRecommendationsUrl) && _cursor.isNull(_cursorIndexOfRecHLSUrl) && _cursor.isNull(_cursorIndexOfRecProviderLink) && _cursor.isNull(_cursorIndexOfRecPreferredShareLink) && _cursor.isNull(_cursorIndexOfRecStoryImageUrl) && _cursor.isNull(_cursorIndexOfRecLockscreenImageUrl) && _cursor.isNull(_cursorIndexOfRecFeatureCardImageUrl) && _cursor.isNull(_cursorIndexOfRecLogoUrl) && _cursor.isNull(_cursorIndexOfRecGlyphUrl) && _cursor.isNull(_cursorIndexOfRecActionUrl) && _cursor.isNull(_cursorIndexOfRecSponsorshipImageUrl) && _cursor.isNull(_cursorIndexOfRecSponsorshipRelatedUrl) && _cursor.isNull(_cursorIndexOfRecSponsorshipClickUrl) && _cursor.isNull(_cursorIndexOfRecSponsorshipImpAudioUrl) && _cursor.isNull(_cursorIndexOfRecSponsorshipImpPhoneUrl) && _cursor.isNull(_cursorIndexOfRecWebUrl) && _cursor.isNull(_cursorIndexOfRecWebButtonText) && _cursor.isNull(_cursorIndexOfRecProgramMetaLink) && _cursor.isNull(_cursorIndexOfRecPollingInterval) && _cursor.isNull(_cursorIndexOfRecBingeAggId) && _cursor.isNull(_cursorIndexOfRecStationImageUrl) && _cursor.isNull(_cursorIndexOfRecStoryImageProducer) && _cursor.isNull(_cursorIndexOfRecStoryImageProvider) && _cursor.isNull(_cursorIndexOfRecLabel) && _cursor.isNull(_cursorIndexOfRecReadTranscriptUrl) && _cursor.isNull(_cursorIndexOfRecReadTranscriptButtonText) && _cursor.isNull(_cursorIndexOfRecDonationUrl) && _cursor.isNull(_cursorIndexOfRecDonationText) && _cursor.isNull(_cursorIndexOfRecListeningContext) && _cursor.isNull(_cursorIndexOfRecStationSquareLogoUrl) && _cursor.isNull(_cursorIndexOfRecListeningRelation) && _cursor.isNull(_cursorIndexOfRating_mediaId) && _cursor.isNull(_cursorIndexOfRating_origin) && _cursor.isNull(_cursorIndexOfRating_rating) && _cursor.isNull(_cursorIndexOfRating_elapsed) && _cursor.isNull(_cursorIndexOfRating_duration) && _cursor.isNull(_cursorIndexOfRating_affiliations) && _cursor.isNull(_cursorIndexOfRating_channel) && _cursor.isNull(_cursorIndexOfRating_timestamp) && _cursor.isNull(_cursorIndexOfRating_cohort) && _cursor.isNull(_cursorIndexOfRating_playlist)) {
              _tmpRec = null
            } else {
              // The card type is stored as text and mapped back through Converters.
              // A NULL column is handed to the converter as null.
              val _tmpType: CardType?
              _tmpType = Converters.toCardType(
                if (_cursor.isNull(_cursorIndexOfRecType)) {
                  null
                } else {
                  _cursor.getString(_cursorIndexOfRecType)
                }
                )
              val _tmpUid: String?
              if (_cursor.isNull(_cursorIndexOfRecUid)) {
                _tmpUid = null
              } else {
                _tmpUid = _cursor.getString(_cursorIndexOfRecUid)
              }
              // Booleans are stored as integers, and any nonzero value reads as
              // true. Because this column is read without a null check, a NULL also
              // reads as 0 and so as false.
              val _tmpInFlow: Boolean
              _tmpInFlow = _cursor.getInt(_cursorIndexOfRecInFlow) != 0
              val _tmpTitle: String?
              if (_cursor.isNull(_cursorIndexOfRecTitle)) {
                _tmpTitle = null
              } else {
                _tmpTitle = _cursor.getString(_cursorIndexOfRecTitle)
              }
              // Same integer-to-boolean rule as inFlow: NULL or 0 gives false.
              val _tmpSkippable: Boolean
              _tmpSkippable = _cursor.getInt(_cursorIndexOfRecSkippable) != 0
              val _tmpRationale: String?
              if (_cursor.isNull(_cursorIndexOfRecRationale)) {
                _tmpRationale = null
              } else {
                _tmpRationale = _cursor.getString(_cursorIndexOfRecRationale)
              }
              val _tmpButtonText: String?
              if (_cursor.isNull(_cursorIndexOfRecButtonText)) {
                _tmpButtonText = null
              } else {
                _tmpButtonText = _cursor.getString(_cursorIndexOfRecButtonText)
              }
              val _tmpSlug: String?
              if (_cursor.isNull(_cursorIndexOfRecSlug)) {
                _tmpSlug = null
              } else {
                _tmpSlug = _cursor.getString(_cursorIndexOfRecSlug)
              }
              val _tmpProvider: String?
              if (_cursor.isNull(_cursorIndexOfRecProvider)) {
                _tmpProvider = null
              } else {
                _tmpProvider = _cursor.getString(_cursorIndexOfRecProvider)
              }
              val _tmpDescription: String?
              if (_cursor.isNull(_cursorIndexOfRecDescription)) {
                _tmpDescription = null
              } else {
                _tmpDescription = _cursor.getString(_cursorIndexOfRecDescription)
              }
              // The nullable Int keeps NULL distinct from 0, unlike the boolean
              // columns above.
              val _tmpDuration: Int?
              if (_cursor.isNull(_cursorIndexOfRecDuration)) {
                _tmpDuration = null
              } else {
                _tmpDuration = _cursor.getInt(_cursorIndexOfRecDuration)
              }
              // The date is stored as a long and rebuilt through Converters. NULL is
              // passed through to the converter as null.
              val _tmpDate: Date?
              _tmpDate = Converters.fromTimestamp(
                if (_cursor.isNull(_cursorIndexOfRecDate)) {
                  null
                } else {
                  _cursor.getLong(_cursorIndexOfRecDate)
                }
                )
              val _tmpProgram: String?
              if (_cursor.isNull(_cursorIndexOfRecProgram)) {
                _tmpProgram = null
              } else {
                _tmpProgram = _cursor.getString(_cursorIndexOfRecProgram)
              }
              val _tmpUpLinkUrl: String?
              if (_cursor.isNull(_cursorIndexOfRecUpLink)) {
                _tmpUpLinkUrl = null
              } else {
                _tmpUpLinkUrl = _cursor.getString(_cursorIndexOfRecUpLink)
              }
              val _tmpAudioType: String?
              if (_cursor.isNull(_cursorIndexOfRecAudioType)) {
                _tmpAudioType = null
              } else {
                _tmpAudioType = _cursor.getString(_cursorIndexOfRecAudioType)
              }
              val _tmpBestAudioUrl: String?
              if (_cursor.isNull(_cursorIndexOfRecBestAudioUrl)) {
                _tmpBestAudioUrl = null
              } else {
                _tmpBestAudioUrl = _cursor.getString(_cursorIndexOfRecBestAudioUrl)
              }
              val _tmpRecommendationsUrl: String?
              if (_cursor.isNull(_cursorIndexOfRecRecommendationsUrl)) {
                _tmpRecommendationsUrl = null
              } else {
                _tmpRecommendationsUrl = _cursor.getString(_cursorIndexOfRecRecommendationsUrl)
              }
              val _tmpHLSUrl: String?
              if (_cursor.isNull(_cursorIndexOfRecHLSUrl)) {
                _tmpHLSUrl = null
              } else {
                _tmpHLSUrl = _cursor.getString(_cursorIndexOfRecHLSUrl)
              }
              val _tmpProviderLink: String?
              if (_cursor.isNull(_cursorIndexOfRecProviderLink)) {
                _tmpProviderLink = null
              } else {
                _tmpProviderLink = _cursor.getString(_cursorIndexOfRecProviderLink)
              }
              val _tmpPreferredShareLink: String?
              if (_cursor.isNull(_cursorIndexOfRecPreferredShareLink)) {
                _tmpPreferredShareLink = null
              } else {
                _tmpPreferredShareLink = _cursor.getString(_cursorIndexOfRecPreferredShareLink)
              }
              val _tmpStoryImageUrl: String?
              if (_cursor.isNull(_cursorIndexOfRecStoryImageUrl)) {
                _tmpStoryImageUrl = null
              } else {
                _tmpStoryImageUrl = _cursor.getString(_cursorIndexOfRecStoryImageUrl)
              }
              val _tmpLockscreenImageUrl: String?
              if (_cursor.isNull(_cursorIndexOfRecLockscreenImageUrl)) {
                _tmpLockscreenImageUrl = null
              } else {
                _tmpLockscreenImageUrl = _cursor.getString(_cursorIndexOfRecLockscreenImageUrl)
              }
              val _tmpFeatureCardImageUrl: String?
              if (_cursor.isNull(_cursorIndexOfRecFeatureCardImageUrl)) {
                _tmpFeatureCardImageUrl = null
              } else {
                _tmpFeatureCardImageUrl = _cursor.getString(_cursorIndexOfRecFeatureCardImageUrl)
              }
              val _tmpLogoUrl: String?
              if (_cursor.isNull(_cursorIndexOfRecLogoUrl)) {
                _tmpLogoUrl = null
              } else {
                _tmpLogoUrl = _cursor.getString(_cursorIndexOfRecLogoUrl)
              }
              val _tmpGlyphUrl: String?
              if (_cursor.isNull(_cursorIndexOfRecGlyphUrl)) {
                _tmpGlyphUrl = null
              } else {
                _tmpGlyphUrl = _cursor.getString(_cursorIndexOfRecGlyphUrl)
              }
              val _tmpActionUrl: String?
              if (_cursor.isNull(_cursorIndexOfRecActionUrl)) {
                _tmpActionUrl = null
              } else {
                _tmpActionUrl = _cursor.getString(_cursorIndexOfRecActionUrl)
              }
              val _tmpSponsorshipImageUrl: String?
              if (_cursor.isNull(_cursorIndexOfRecSponsorshipImageUrl)) {
                _tmpSponsorshipImageUrl = null
              } else {
                _tmpSponsorshipImageUrl = _cursor.getString(_cursorIndexOfRecSponsorshipImageUrl)
              }
              val _tmpSponsorshipRelatedUrl: String?
              if (_cursor.isNull(_cursorIndexOfRecSponsorshipRelatedUrl)) {
                _tmpSponsorshipRelatedUrl = null
              } else {
                _tmpSponsorshipRelatedUrl = _cursor.getString(_cursorIndexOfRecSponsorshipRelatedUrl)
              }
              val _tmpSponsorshipClickUrl: String?
              if (_cursor.isNull(_cursorIndexOfRecSponsorshipClickUrl)) {
                _tmpSponsorshipClickUrl = null
              } else {
                _tmpSponsorshipClickUrl = _cursor.getString(_cursorIndexOfRecSponsorshipClickUrl)
              }
              // The whole list is stored in one text column and split back by
              // Converters. A NULL column is handed over as null, not as an empty
              // list.
              val _tmpSponsorshipRelatedImpAudioUrls: List<String>?
              _tmpSponsorshipRelatedImpAudioUrls = Converters.toListOfString(
                if (_cursor.isNull(_cursorIndexOfRecSponsorshipImpAudioUrl)) {
                  null
                } else {
                  _cursor.getString(_cursorIndexOfRecSponsorshipImpAudioUrl)
                }
                )
              val _tmpSponsorshipRelatedImpPhoneUrls: List<String>?
              _tmpSponsorshipRelatedImpPhoneUrls = Converters.toListOfString(
                if (_cursor.isNull(_cursorIndexOfRecSponsorshipImpPhoneUrl)) {
                  null
                } else {
                  _cursor.getString(_cursorIndexOfRecSponsorshipImpPhoneUrl)
                }
                )
              val _tmpWebUrl: String?
              if (_cursor.isNull(_cursorIndexOfRecWebUrl)) {
                _tmpWebUrl = null
              } else {
                _tmpWebUrl = _cursor.getString(_cursorIndexOfRecWebUrl)
              }
              val _tmpWebButtonText: String?
              if (_cursor.isNull(_cursorIndexOfRecWebButtonText)) {
                _tmpWebButtonText = null
              } else {
                _tmpWebButtonText = _cursor.getString(_cursorIndexOfRecWebButtonText)
              }
              val _tmpProgramMetaLink: String?
              if (_cursor.isNull(_cursorIndexOfRecProgramMetaLink)) {
                _tmpProgramMetaLink = null
              } else {
                _tmpProgramMetaLink = _cursor.getString(_cursorIndexOfRecProgramMetaLink)
              }
              val _tmpPollingInterval: Int?
              if (_cursor.isNull(_cursorIndexOfRecPollingInterval)) {
                _tmpPollingInterval = null
              } else {
                _tmpPollingInterval = _cursor.getInt(_cursorIndexOfRecPollingInterval)
              }
              val _tmpBingeAggId: String?
              if (_cursor.isNull(_cursorIndexOfRecBingeAggId)) {
                _tmpBingeAggId = null
              } else {
                _tmpBingeAggId = _cursor.getString(_cursorIndexOfRecBingeAggId)
              }
              val _tmpStationImageUrl: String?
              if (_cursor.isNull(_cursorIndexOfRecStationImageUrl)) {
                _tmpStationImageUrl = null
              } else {
                _tmpStationImageUrl = _cursor.getString(_cursorIndexOfRecStationImageUrl)
              }
              val _tmpStoryImageProducer: String?
              if (_cursor.isNull(_cursorIndexOfRecStoryImageProducer)) {
                _tmpStoryImageProducer = null
              } else {
                _tmpStoryImageProducer = _cursor.getString(_cursorIndexOfRecStoryImageProducer)
              }
              val _tmpStoryImageProvider: String?
              if (_cursor.isNull(_cursorIndexOfRecStoryImageProvider)) {
                _tmpStoryImageProvider = null
              } else {
                _tmpStoryImageProvider = _cursor.getString(_cursorIndexOfRecStoryImageProvider)
              }
              val _tmpLabel: String?
              if (_cursor.isNull(_cursorIndexOfRecLabel)) {
                _tmpLabel = null
              } else {
                _tmpLabel = _cursor.getString(_cursorIndexOfRecLabel)
              }
              val _tmpReadTranscriptUrl: String?
              if (_cursor.isNull(_cursorIndexOfRecReadTranscriptUrl)) {
                _tmpReadTranscriptUrl = null
              } else {
                _tmpReadTranscriptUrl = _cursor.getString(_cursorIndexOfRecReadTranscriptUrl)
              }
              val _tmpReadTranscriptButtonText: String?
              if (_cursor.isNull(_cursorIndexOfRecReadTranscriptButtonText)) {
                _tmpReadTranscriptButtonText = null
              } else {
                _tmpReadTranscriptButtonText = _cursor.getString(_cursorIndexOfRecReadTranscriptButtonText)
              }
              val _tmpDonationUrl: String?
              if (_cursor.isNull(_cursorIndexOfRecDonationUrl)) {
                _tmpDonationUrl = null
              } else {
                _tmpDonationUrl = _cursor.getString(_cursorIndexOfRecDonationUrl)
              }
              val _tmpDonationText: String?
              if (_cursor.isNull(_cursorIndexOfRecDonationText)) {
                _tmpDonationText = null
              } else {
                _tmpDonationText = _cursor.getString(_cursorIndexOfRecDonationText)
              }
              val _tmpListeningContext: String?
              if (_cursor.isNull(_cursorIndexOfRecListeningContext)) {
                _tmpListeningContext = null
              } else {
                _tmpListeningContext = _cursor.getString(_cursorIndexOfRecListeningContext)
              }
              val _tmpStationSquareLogoUrl: String?
              if (_cursor.isNull(_cursorIndexOfRecStationSquareLogoUrl)) {
                _tmpStationSquareLogoUrl = null
              } else {
                _tmpStationSquareLogoUrl = _cursor.getString(_cursorIndexOfRecStationSquareLogoUrl)
              }
              val _tmpListeningRelation: String?
              if (_cursor.isNull(_cursorIndexOfRecListeningRelation)) {
                _tmpListeningRelation = null
              } else {
                _tmpListeningRelation = _cursor.getString(_cursorIndexOfRecListeningRelation)
              }
              // Rating is null only when all ten rating_ columns are NULL. A row
              // with just one of them set, for example rating_elapsed = 0, still
              // produces a Rating, whose other fields are null or 0.
              val _tmpRating: Rating?
              if (_cursor.isNull(_cursorIndexOfRating_mediaId) && _cursor.isNull(_cursorIndexOfRating_origin) && _cursor.isNull(_cursorIndexOfRating_rating) && _cursor.isNull(_cursorIndexOfRating_elapsed) && _cursor.isNull(_cursorIndexOfRating_duration) && _cursor.isNull(_cursorIndexOfRating_affiliations) && _cursor.isNull(_cursorIndexOfRating_channel) && _cursor.isNull(_cursorIndexOfRating_timestamp) && _cursor.isNull(_cursorIndexOfRating_cohort) && _cursor.isNull(_cursorIndexOfRating_playlist)) {
                _tmpRating = null
              } else {
                val _tmpMediaId: String?
                if (_cursor.isNull(_cursorIndexOfRating_mediaId)) {
                  _tmpMediaId = null
                } else {
                  _tmpMediaId = _cursor.getString(_cursorIndexOfRating_mediaId)
                }
                val _tmpOrigin: String?
                if (_cursor.isNull(_cursorIndexOfRating_origin)) {
                  _tmpOrigin = null
                } else {
                  _tmpOrigin = _cursor.getString(_cursorIndexOfRating_origin)
                }
                val _tmpRating_1: String?
                if (_cursor.isNull(_cursorIndexOfRating_rating)) {
                  _tmpRating_1 = null
                } else {
                  _tmpRating_1 = _cursor.getString(_cursorIndexOfRating_rating)
                }
                // elapsed and duration are non-null Ints. A NULL in either column
                // reads as 0.
                val _tmpElapsed: Int
                _tmpElapsed = _cursor.getInt(_cursorIndexOfRating_elapsed)
                val _tmpDuration_1: Int
                _tmpDuration_1 = _cursor.getInt(_cursorIndexOfRating_duration)
                val _tmpAffiliations: List<String>?
                _tmpAffiliations = Converters.toListOfString(
                  if (_cursor.isNull(_cursorIndexOfRating_affiliations)) {
                    null
                  } else {
                    _cursor.getString(_cursorIndexOfRating_affiliations)
                  }
                  )
                val _tmpChannel: String?
                if (_cursor.isNull(_cursorIndexOfRating_channel)) {
                  _tmpChannel = null
                } else {
                  _tmpChannel = _cursor.getString(_cursorIndexOfRating_channel)
                }
                val _tmpTimestamp: String?
                if (_cursor.isNull(_cursorIndexOfRating_timestamp)) {
                  _tmpTimestamp = null
                } else {
                  _tmpTimestamp = _cursor.getString(_cursorIndexOfRating_timestamp)
                }
                val _tmpCohort: String?
                if (_cursor.isNull(_cursorIndexOfRating_cohort)) {
                  _tmpCohort = null
                } else {
                  _tmpCohort = _cursor.getString(_cursorIndexOfRating_cohort)
                }
                val _tmpPlaylist: String?
                if (_cursor.isNull(_cursorIndexOfRating_playlist)) {
                  _tmpPlaylist = null
                } else {
                  _tmpPlaylist = _cursor.getString(_cursorIndexOfRating_playlist)
                }
                // Arguments are positional, so this order must follow Rating's
                // constructor. It differs from the order the columns are read in.
                _tmpRating = Rating(_tmpMediaId!!,_tmpOrigin!!,_tmpRating_1!!,_tmpElapsed,_tmpDuration_1,_tmpAffiliations,_tmpChannel!!,_tmpTimestamp!!,_tmpCohort,_tmpPlaylist)
              }
              // Positional as well: the Rating built above goes in seventh place,
              // after rationale, not where its columns sit in the table.
              _tmpRec = Rec(_tmpType,_tmpUid!!,_tmpInFlow,_tmpTitle!!,_tmpSkippable,_tmpRationale!!,_tmpRating!!,_tmpButtonText,_tmpSlug,_tmpProvider,_tmpDescription,_tmpDuration,_tmpDate,_tmpProgram,_tmpUpLinkUrl,_tmpAudioType,_tmpBestAudioUrl!!,_tmpRecommendationsUrl,_tmpHLSUrl,_tmpProviderLink,_tmpPreferredShareLink,_tmpStoryImageUrl,_tmpLockscreenImageUrl,_tmpFeatureCardImageUrl,_tmpLogoUrl,_tmpGlyphUrl,_tmpActionUrl,_tmpSponsorshipImageUrl,_tmpSponsorshipRelatedUrl,_tmpSponsorshipClickUrl,_tmpSponsorshipRelatedImpAudioUrls,_tmpSponsorshipRelatedImpPhoneUrls,_tmpWebUrl,_tmpWebButtonText,_tmpProgramMetaLink,_tmpPollingInterval,_tmpBingeAggId,_tmpStationImageUrl,_tmpStoryImageProducer,_tmpStoryImageProvider,_tmpLabel,_tmpReadTranscriptUrl,_tmpReadTranscriptButtonText,_tmpDonationUrl,_tmpDonationText,_tmpListeningContext,_tmpStationSquareLogoUrl,_tmpListeningRelation)
            }
            // playlistId may be null here, since the column is read with a null check,
            // even though the query only matches rows with the bound value.
            val _item: PlaylistRec = PlaylistRec(_tmpPlaylistId!!,_tmpRec!!)
            // id is assigned after construction because it is not a constructor
            // parameter. getLong on a NULL id would read as 0.
            _item.id = _cursor.getLong(_cursorIndexOfId)
            _result.add(_item)
          }
          return _result
        } finally {
          // Only the cursor is closed per run. The statement must outlive every re-query
          // of the flow.
          _cursor.close()
        }
      }

      // The pooled statement is released only when this Callable is garbage-collected, that
      // is, once the flow can no longer re-run the query.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  // Replaces the stored playlist only when there are new recommendations to store.
  override fun resetPlaylist(playlistId: String, recs: List<PlaylistRec>) {
    __db.assertNotMainThread()
    __db.beginTransaction()
    try {
      // An empty list leaves the existing playlist untouched, so a failed or empty fetch never
      // wipes stored recommendations.
      if (!recs.isEmpty()) {
        // Delete and insert share one transaction, so readers never see the playlist empty between
        // them.
        deletePlaylist(playlistId)
        insertPlaylist(recs)
      }
      __db.setTransactionSuccessful()
    } finally {
      // Runs even on exception; without setTransactionSuccessful, ending the transaction rolls
      // back both steps.
      __db.endTransaction()
    }
  }

  override fun updateActiveRec(activeRec: ActiveRec) {
    __db.assertNotSuspendingTransaction()
    __db.assertNotMainThread()
    __db.beginTransaction()
    try {
      __updateAdapterOfActiveRec.handle(activeRec)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  override fun updateActiveRec(newRec: Rec) {
    __db.assertNotMainThread()
    __db.beginTransaction()
    try {
      // The interface's default body runs inside this transaction, so its several writes commit or
      // roll back together.
      super.updateActiveRec(newRec)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Room looks this up to find the type converters this DAO needs. Here it returns an empty list.
   */
  companion object {
    @JvmStatic
    fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
