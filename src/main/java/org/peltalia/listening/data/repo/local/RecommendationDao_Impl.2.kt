package org.peltalia.listening.data.repo.local

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import java.util.Date

import org.peltalia.listening.data.model.ActiveRec
import org.peltalia.listening.data.model.CardType
import org.peltalia.listening.data.model.Converters
import org.peltalia.listening.data.model.Rating
import org.peltalia.listening.data.model.Rec

/**
 * Suppressions cover the unchecked casts and deprecated Room utility calls used in this class.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class RecommendationDao_Impl(
  public val __db: RoomDatabase
) : RecommendationDao {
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
          _tmp = Converters.toCardType(_tmp_2)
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
            _tmpRating = Rating(_tmpRating_mediaId,_tmpRating_origin,_tmpRating_rating,_tmpRating_elapsed,_tmpRating_duration,_tmpRating_affiliations,_tmpRating_channel,_tmpRating_timestamp,_tmpRating_cohort,_tmpRating_playlist)
          }
          // The Rec constructor takes its arguments by position, and the order differs from the
          // column order: the rating sits seventh, between rationale and buttonText. If a Rec
          // parameter is added or moved, this argument list must change to match, or values will
          // shift into the wrong fields.
          _tmpRecommendation = Rec(_tmp,_tmpUid,_tmpInFlow,_tmpTitle,_tmpSkippable,_tmpRationale,_tmpRating,_tmpButtonText,_tmpSlug,_tmpProvider,_tmpDescription,_tmpDuration,_tmpDate,_tmpProgram,_tmpUpLinkUrl,_tmpAudioType,_tmpBestAudioUrl,_tmpRecommendationsUrl,_tmpHlsUrl,_tmpProviderLink,_tmpPreferredShareLink,_tmpStoryImageUrl,_tmpLockscreenImageUrl,_tmpFeatureCardImageUrl,_tmpLogoUrl,_tmpGlyphUrl,_tmpActionUrl,_tmpSponsorshipImageUrl,_tmpSponsorshipRelatedUrl,_tmpSponsorshipClickUrl,_tmpSponsorshipRelatedImpAudioUrls,_tmpSponsorshipRelatedImpPhoneUrls,_tmpWebUrl,_tmpWebButtonText,_tmpProgramMetaLink,_tmpPollingInterval,_tmpBingeAggId,_tmpStationImageUrl,_tmpStoryImageProducer,_tmpStoryImageProvider,_tmpLabel,_tmpReadTranscriptUrl,_tmpReadTranscriptButtonText,_tmpDonationUrl,_tmpDonationText,_tmpListeningContext,_tmpStationSquareLogoUrl,_tmpListeningRelation)
        }
        // The wrapper is created whether or not the recommendation is present, so callers check
        // the inner value separately.
        _result = ActiveRec(_tmpRecommendation)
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
}
