package org.peltalia.listening.data.repo.local

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil.getColumnIndexOrThrow
import androidx.room.util.DBUtil
import java.util.Date
import org.peltalia.listening.data.model.CardType
import org.peltalia.listening.data.model.Converters
import org.peltalia.listening.data.model.ListenLaterRec
import org.peltalia.listening.data.model.Rating
import org.peltalia.listening.data.model.Rec

/**
 * Room DAO implementation that turns listenlaterrec rows into ListenLaterRec objects. Columns
 * prefixed rec_ fill the embedded Rec, and columns prefixed rec_rating_ fill the Rating nested
 * inside it. If the entity or embedded field names change, every column name below has to change
 * with them.
 */
public class RecommendationDao_Impl(
  val __db: RoomDatabase
) : RecommendationDao {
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
          _tmp = Converters.toCardType(_tmpType)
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
            _tmpRating = Rating(_tmpMediaId, _tmpOrigin, _tmpRating_1, _tmpElapsed, _tmpDuration_1,
                _tmpAffiliations, _tmpChannel, _tmpTimestamp, _tmpCohort, _tmpPlaylist)
          }
          // The arguments are positional and must follow the Rec constructor order. Rating sits
          // seventh, between rationale and buttonText, rather than in column order. Many adjacent
          // String? parameters mean a swap still compiles and only shows up as wrong data.
          _tmpRec = Rec(_tmp, _tmpUid, _tmpInFlow, _tmpTitle, _tmpSkippable, _tmpRationale,
              _tmpRating, _tmpButtonText, _tmpSlug, _tmpProvider, _tmpDescription, _tmpDuration,
              _tmpDate, _tmpProgram, _tmpUpLinkUrl, _tmpAudioType, _tmpBestAudioUrl,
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
        _item = ListenLaterRec(_tmpRec)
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
}
