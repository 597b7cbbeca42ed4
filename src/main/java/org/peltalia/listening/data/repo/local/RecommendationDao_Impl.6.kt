package org.peltalia.listening.data.repo.local

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RoomSQLiteQuery.Companion.acquire
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import java.util.Date
import org.peltalia.listening.data.model.CardType
import org.peltalia.listening.data.model.Converters
import org.peltalia.listening.data.model.ListenLaterRec
import org.peltalia.listening.data.model.Rating
import org.peltalia.listening.data.model.Rec

class RecommendationDao_Impl(
  val __db: RoomDatabase,
) : RecommendationDao {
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
          _tmpType = Converters.toCardType(_tmp)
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
            _tmpRating = Rating(_tmpMediaId,_tmpStreamId,_tmpRating_1,_tmpElapsed,_tmpDuration_1,_tmpAffiliations,_tmpChannel,_tmpTimestamp,_tmpCohort,_tmpPlaylist)
          } else {
            _tmpRating = null
          }
          // The arguments are positional and must match Rec's constructor order exactly. Rating
          // sits seventh, between rationale and button text, not with the other rec_rating_
          // fields. Adding a column means inserting its value at the matching position, or values
          // shift silently between same-typed String parameters.
          _tmpRec = Rec(_tmpType,_tmpUid,_tmpInFlow,_tmpTitle,_tmpIsSkippable,_tmpRationale,_tmpRating,_tmpButtonText,_tmpSlug,_tmpProvider,_tmpDescription,_tmpDuration,_tmpDate,_tmpProgram,_tmpUpLinkUrl,_tmpAudioType,_tmpBestAudioUrl,_tmpRecommendationsUrl,_tmpHlsUrl,_tmpProviderLink,_tmpPreferredShareLink,_tmpStoryImageUrl,_tmpLockscreenImageUrl,_tmpFeatureCardImageUrl,_tmpLogoUrl,_tmpGlyphUrl,_tmpActionUrl,_tmpSponsorshipImageUrl,_tmpSponsorshipRelatedLinkUrl,_tmpSponsorshipClickUrl,_tmpSponsorshipRelatedImpAudioUrls,_tmpSponsorshipRelatedImpPhoneUrls,_tmpWebUrl,_tmpWebButtonText,_tmpProgramMetaLink,_tmpPollingInterval,_tmpBingeAggId,_tmpStationImageUrl,_tmpStoryImageProducer,_tmpStoryImageProvider,_tmpLabel,_tmpReadTranscriptUrl,_tmpReadTranscriptButtonText,_tmpDonationUrl,_tmpDonationText,_tmpListeningContext,_tmpStationSquareLogoUrl,_tmpPredictionId)
        } else {
          _tmpRec = null
        }
        _result = ListenLaterRec(_tmpRec)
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

}
