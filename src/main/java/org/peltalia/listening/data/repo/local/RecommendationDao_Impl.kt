package org.peltalia.listening.data.repo.local

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.atomic.AtomicBoolean
import org.peltalia.listening.data.model.ActiveRec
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

  /**
   * Runs the insert in its own transaction. It is committed only if insert returns without
   * throwing.
   */
  override suspend fun insertFlow(recommendation: FlowRec) {
    // Room rejects this blocking transaction call while a suspending transaction is active on the
    // database.
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfFlowRec.insert(recommendation)
      // If this line is not reached, endTransaction rolls the insert back.
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  override suspend fun insertActiveRec(recommendation: ActiveRec) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      // With OR REPLACE, an ActiveRec whose id already exists overwrites that row instead of
      // failing.
      __insertionAdapterOfActiveRec.insert(recommendation)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  override suspend fun insertLaterRec(listenLaterRec: ListenLaterRec) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfListenLaterRec.insert(listenLaterRec)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * The whole list is inserted in one transaction, so a failure on any element rolls back all of
   * them. An empty list commits with no change.
   */
  override suspend fun insertPlaylistRecs(listenLaterRec: List<PlaylistRec>) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfPlaylistRec.insert(listenLaterRec)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * handle runs the UPDATE with the record's id as the key. If no row has that id, nothing is
   * changed.
   */
  override suspend fun updateActiveRec(recommendation: ActiveRec) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __updateAdapterOfActiveRec.handle(recommendation)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Delete methods acquire the shared statement, run it in a transaction, and always release it in
   * the outer finally.
   */
  override suspend fun deleteAllFlowRecs() {
    __db.assertNotSuspendingTransaction()
    // acquire hands out the cached compiled statement, which must be released after use.
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteAllFlowRecs.acquire()
    try {
      __db.beginTransaction()
      try {
        // The count of deleted rows is not returned, so deleting from an empty table looks the
        // same as deleting rows.
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      // Releasing in finally returns the statement for reuse even when the delete throws.
      __preparedStmtOfDeleteAllFlowRecs.release(_stmt)
    }
  }

  override suspend fun deleteFlowRec(uid: String) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteFlowRec.acquire()
    // The argument is bound before the transaction starts. The statement holds it until
    // executeUpdateDelete runs.
    _stmt.bindString(1, uid)
    try {
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfDeleteFlowRec.release(_stmt)
    }
  }

  override suspend fun deleteActiveRecs() {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteActiveRec.acquire()
    try {
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfDeleteActiveRec.release(_stmt)
    }
  }

  override suspend fun deleteFromListenLater(uid: String) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteListenLaterRec.acquire()
    // A uid that matches nothing deletes zero rows and still commits.
    _stmt.bindString(1, uid)
    try {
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

  override suspend fun deleteFromPlaylist(uid: String) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteFromPlaylist.acquire()
    _stmt.bindString(1, uid)
    try {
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

  /**
   * The bound argument is matched against playlistId, as the shared statement's SQL shows, not
   * against uid.
   */
  override suspend fun deleteFromPlaylistByUpLink(uid: String) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeletePlaylist.acquire()
    _stmt.bindString(1, uid)
    try {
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

  /**
   * Room looks this up to find the type converters this DAO needs. Here it returns an empty list.
   */
  companion object {
    @JvmStatic
    fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
