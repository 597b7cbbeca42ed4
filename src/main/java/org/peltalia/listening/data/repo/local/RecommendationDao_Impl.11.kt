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
import org.peltalia.listening.data.model.CardType
import org.peltalia.listening.data.model.Converters
import org.peltalia.listening.data.model.PlaylistRec
import org.peltalia.listening.data.model.Rating
import org.peltalia.listening.data.model.Rec

/**
 * Room DAO implementation on top of __db. Each query acquires a pooled RoomSQLiteQuery, binds its
 * arguments, and reads the columns back by name.
 */
class RecommendationDao_Impl(val __db: RoomDatabase) : RecommendationDao {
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
								_tmpRating = Rating(_tmpMediaId,_tmpOrigin,_tmpRating_1,_tmpElapsed,_tmpDuration_1,_tmpAffiliations,_tmpChannel,_tmpTimestamp,_tmpCohort,_tmpPlaylist)
							}
							// Positional as well: the Rating built above goes in seventh place,
							// after rationale, not where its columns sit in the table.
							_tmpRec = Rec(_tmpType,_tmpUid,_tmpInFlow,_tmpTitle,_tmpSkippable,_tmpRationale,_tmpRating,_tmpButtonText,_tmpSlug,_tmpProvider,_tmpDescription,_tmpDuration,_tmpDate,_tmpProgram,_tmpUpLinkUrl,_tmpAudioType,_tmpBestAudioUrl,_tmpRecommendationsUrl,_tmpHLSUrl,_tmpProviderLink,_tmpPreferredShareLink,_tmpStoryImageUrl,_tmpLockscreenImageUrl,_tmpFeatureCardImageUrl,_tmpLogoUrl,_tmpGlyphUrl,_tmpActionUrl,_tmpSponsorshipImageUrl,_tmpSponsorshipRelatedUrl,_tmpSponsorshipClickUrl,_tmpSponsorshipRelatedImpAudioUrls,_tmpSponsorshipRelatedImpPhoneUrls,_tmpWebUrl,_tmpWebButtonText,_tmpProgramMetaLink,_tmpPollingInterval,_tmpBingeAggId,_tmpStationImageUrl,_tmpStoryImageProducer,_tmpStoryImageProvider,_tmpLabel,_tmpReadTranscriptUrl,_tmpReadTranscriptButtonText,_tmpDonationUrl,_tmpDonationText,_tmpListeningContext,_tmpStationSquareLogoUrl,_tmpListeningRelation)
						}
						// playlistId may be null here, since the column is read with a null check,
						// even though the query only matches rows with the bound value.
						val _item: PlaylistRec = PlaylistRec(_tmpPlaylistId,_tmpRec)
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
}
