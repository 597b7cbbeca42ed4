package org.peltalia.listening.data.repo.local

import android.database.Cursor
import androidx.lifecycle.LiveData
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil.getColumnIndexOrThrow
import androidx.room.util.DBUtil
import java.util.Date
import java.util.concurrent.Callable
import org.peltalia.listening.data.model.CardType
import org.peltalia.listening.data.model.Converters
import org.peltalia.listening.data.model.FlowRec
import org.peltalia.listening.data.model.Rating
import org.peltalia.listening.data.model.Rec

// Reads flow recommendations from the local database and exposes them as live data.
class RecommendationDao_Impl(val __db: RoomDatabase) : RecommendationDao {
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
                _tmpRating = Rating(_tmpMediaId,_tmpOrigin,_tmpRating_1,_tmpElapsed,_tmpDuration_1,_tmpAffiliations,_tmpChannel,_tmpTimestamp,_tmpCohort,_tmpPlaylist)
              }
              // The arguments are positional in Rec's constructor order. The rating goes seventh,
              // between rationale and button text, not at the end where its columns appear. Many
              // of these are Strings, so a mismatch compiles without error and misplaces data.
              _tmpRec = Rec(_tmpType,_tmpUid,_tmpInFlow,_tmpTitle,_tmpSkippable,_tmpRationale,_tmpRating,_tmpButtonText,_tmpSlug,_tmpProvider,_tmpDescription,_tmpDuration,_tmpDate,_tmpProgram,_tmpUpLinkUrl,_tmpAudioType,_tmpBestAudioUrl,_tmpRecommendationsUrl,_tmpHlsUrl,_tmpProviderLink,_tmpPreferredShareLink,_tmpStoryImageUrl,_tmpLockscreenImageUrl,_tmpFeatureCardImageUrl,_tmpLogoUrl,_tmpGlyphUrl,_tmpActionUrl,_tmpSponsorshipImageUrl,_tmpSponsorshipRelatedUrl,_tmpSponsorshipClickUrl,_tmpSponsorshipRelatedImpAudioUrls,_tmpSponsorshipRelatedImpPhoneUrls,_tmpWebUrl,_tmpWebButtonText,_tmpProgramMetaLink,_tmpPollingInterval,_tmpBingeAggId,_tmpStationImageUrl,_tmpStoryImageProducer,_tmpStoryImageProvider,_tmpLabel,_tmpReadTranscriptUrl,_tmpReadTranscriptButtonText,_tmpDonationUrl,_tmpDonationText,_tmpListeningContext,_tmpStationSquareLogoUrl,_tmpListeningRelation)
            }
            // FlowRec takes the possibly-null Rec. The id is not a constructor argument and is
            // assigned afterwards.
            _item = FlowRec(_tmpRec)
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
}
