package org.peltalia.listening.data.repo.local

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import java.util.Date
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow
import org.peltalia.listening.data.model.ActiveRec
import org.peltalia.listening.data.model.CardType
import org.peltalia.listening.data.model.Converters
import org.peltalia.listening.data.model.Rating
import org.peltalia.listening.data.model.Rec

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class RecommendationDao_Impl(
  __db: RoomDatabase
) : RecommendationDao {
  /**
   * The field is exposed without a getter for Java callers. It is assigned once, in init.
   */
  @JvmField
  val __db: RoomDatabase

  init {
    this.__db = __db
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
              _tmpType = Converters.toCardType(_tmp)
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
                _tmpRating = Rating(_tmp_5,_tmpOrigin,_tmpRating_1,_tmpElapsed,_tmp_7,_tmpAffiliations,_tmpChannel,_tmpTimestamp,_tmpCohort,_tmpPlaylist)
              }
              // The Rating is the seventh argument, placed between rationale and buttonText, not
              // at the end. Keep this order in step with the Rec constructor, since most
              // neighbouring arguments are String? and a swap would not be caught by the compiler.
              _tmpActiveRec = Rec(_tmpType,_tmpUid,_tmpInFlow,_tmpTitle,_tmpSkippable,_tmpRationale,_tmpRating,_tmpButtonText,_tmpSlug,_tmpProvider,_tmpDescription,_tmpDuration,_tmp_2,_tmpProgram,_tmpUpLinkUrl,_tmpAudioType,_tmpBestAudioUrl,_tmpRecommendationsUrl,_tmpHlsUrl,_tmpProviderLink,_tmpPreferredShareLink,_tmpStoryImageUrl,_tmpLockscreenImageUrl,_tmpFeatureCardImageUrl,_tmpLogoUrl,_tmpGlyphUrl,_tmpActionUrl,_tmpSponsorshipImageUrl,_tmpSponsorshipRelatedUrl,_tmpSponsorshipClickUrl,_tmpSponsorshipRelatedImpAudioUrls,_tmpSponsorshipRelatedImpPhoneUrls,_tmpWebUrl,_tmpWebButtonText,_tmpProgramMetaLink,_tmpPollingInterval,_tmpBingeAggId,_tmpStationImageUrl,_tmpStoryImageProducer,_tmpStoryImageProvider,_tmpLabel,_tmpReadTranscriptUrl,_tmpReadTranscriptButtonText,_tmpDonationUrl,_tmpDonationText,_tmpListeningContext,_tmpStationSquareLogoUrl,_tmpListeningRelation)
            }
            // The id is read outside the null check, so an ActiveRec whose Rec is null still
            // carries its row id. If id is SQL NULL, getLong gives 0 under the Android cursor
            // rules.
            _tmpId = _cursor.getLong(_cursorIndexOfId)
            _result = ActiveRec(_tmpActiveRec)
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
}
