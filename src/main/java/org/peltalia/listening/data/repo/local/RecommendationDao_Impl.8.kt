package org.peltalia.listening.data.repo.local

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RoomSQLiteQuery.acquire
import androidx.room.util.CursorUtil.getColumnIndexOrThrow
import androidx.room.util.DBUtil.query
import java.util.Date
import org.peltalia.listening.data.model.CardType
import org.peltalia.listening.data.model.Converters
import org.peltalia.listening.data.model.FlowRec
import org.peltalia.listening.data.model.Rating
import org.peltalia.listening.data.model.Rec

// Room DAO implementation. nextFlowRec reads the first row of the flowrec
// table and maps its columns into a FlowRec that holds a Rec and its Rating.
@Suppress("unchecked_cast", "LocalVariableName", "REDUNDANT_PROJECTION")
public class RecommendationDao_Impl(
  __db: RoomDatabase,
) : RecommendationDao {
  public val __db: RoomDatabase = __db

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
          _tmpType = Converters.toCardType(_tmp)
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
            _tmpRating = Rating(_tmpMediaId,_tmpOrigin,_tmpRating_1,_tmpElapsed,_tmpDuration_1,_tmpAffiliations,_tmpChannel,_tmpTimestamp,_tmpCohort,_tmpPlaylist)
          }
          // This call is positional too, and the order differs from the column order: rating comes
          // seventh, right after rationale. Any change to Rec's fields must keep this argument
          // list in the same order.
          _tmpRec = Rec(_tmpType,_tmpUid,_tmpInFlow,_tmpTitle,_tmpSkippable,_tmpRationale,_tmpRating,_tmpButtonText,_tmpSlug,_tmpProvider,_tmpDescription,_tmpDuration,_tmpDate,_tmpProgram,_tmpUpLinkUrl,_tmpAudioType,_tmpBestAudioUrl,_tmpRecommendationsUrl,_tmpHlsUrl,_tmpProviderLink,_tmpPreferredShareLink,_tmpStoryImageUrl,_tmpLockscreenImageUrl,_tmpFeatureCardImageUrl,_tmpLogoUrl,_tmpGlyphUrl,_tmpActionUrl,_tmpSponsorshipImageUrl,_tmpSponsorshipRelatedUrl,_tmpSponsorshipClickUrl,_tmpSponsorshipRelatedImpAudioUrls,_tmpSponsorshipRelatedImpPhoneUrls,_tmpWebUrl,_tmpWebButtonText,_tmpProgramMetaLink,_tmpPollingInterval,_tmpBingeAggId,_tmpStationImageUrl,_tmpStoryImageProducer,_tmpStoryImageProvider,_tmpLabel,_tmpReadTranscriptUrl,_tmpReadTranscriptButtonText,_tmpDonationUrl,_tmpDonationText,_tmpListeningContext,_tmpStationSquareLogoUrl,_tmpListeningRelation)
        }
        val _tmpId: Long
        // The id is read whether or not Rec is null, so a row whose rec_ columns are all NULL
        // still produces a FlowRec with a null rec and a real id.
        _tmpId = _cursor.getLong(_cursorIndexOfId)
        _result = org.peltalia.listening.data.model.FlowRec(_tmpRec)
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
}
