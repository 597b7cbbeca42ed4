package org.peltalia.listening.data.repo.local

import androidx.lifecycle.LiveData
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import java.util.Date
import java.util.concurrent.Callable
import org.peltalia.listening.data.model.ActiveRec
import org.peltalia.listening.data.model.CardType
import org.peltalia.listening.data.model.Converters
import org.peltalia.listening.data.model.Rating
import org.peltalia.listening.data.model.Rec

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class RecommendationDao_Impl(
  val __db: RoomDatabase,
) : RecommendationDao {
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
              val _tmpSponsorshipRelatedImpAudioUrls: List<String>
              val _tmp: String?
              if (_cursor.isNull(_cursorIndexOfSponsorshipRelatedImpAudioUrls)) {
                _tmp = null
              } else {
                _tmp = _cursor.getString(_cursorIndexOfSponsorshipRelatedImpAudioUrls)
              }
              _tmpSponsorshipRelatedImpAudioUrls = Converters.toListOfString(_tmp)
              val _tmpSponsorshipRelatedImpPhoneUrls: List<String>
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
                val _tmpAffiliations: List<String>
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
                _tmpRating_1 = Rating(_tmpMediaId,_tmpOrigin,_tmpRating_2,_tmpElapsed,_tmpDuration,_tmpAffiliations,_tmpChannel,_tmpTimestamp,_tmpCohort,_tmpPlaylist)
              }
              // The argument order must follow the Rec constructor exactly; note that rating is
              // passed seventh, between rationale and buttonText, not at the end. Many parameters
              // are String?, so a misordered argument would still compile.
              _tmpType = Rec(_tmpType_1,_tmpUid,_tmpInFlow,_tmpTitle,_tmpSkippable,_tmpRationale,_tmpRating_1,_tmpButtonText,_tmpSlug,_tmpProvider,_tmpDescription,_tmpDuration,_tmpDate,_tmpProgram,_tmpUpLinkUrl,_tmpAudioType,_tmpBestAudioUrl,_tmpRecommendationsUrl,_tmpHlsUrl,_tmpProviderLink,_tmpPreferredShareLink,_tmpStoryImageUrl,_tmpLockscreenImageUrl,_tmpFeatureCardImageUrl,_tmpLogoUrl,_tmpGlyphUrl,_tmpActionUrl,_tmpSponsorshipImageUrl,_tmpSponsorshipRelatedUrl,_tmpSponsorshipClickUrl,_tmpSponsorshipRelatedImpAudioUrls,_tmpSponsorshipRelatedImpPhoneUrls,_tmpWebUrl,_tmpWebButtonText,_tmpProgramMetaLink,_tmpPollingInterval,_tmpBingeAggId,_tmpStationImageUrl,_tmpStoryImageProducer,_tmpStoryImageProvider,_tmpLabel,_tmpReadTranscriptUrl,_tmpReadTranscriptButtonText,_tmpDonationUrl,_tmpDonationText,_tmpListeningContext,_tmpStationSquareLogoUrl,_tmpListeningRelation)
            } else {
              _tmpType = null
            }
            // ActiveRec is built from the Rec alone, and id is assigned afterwards because it is a
            // mutable property, not a constructor argument.
            _result = ActiveRec(_tmpType)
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

}
