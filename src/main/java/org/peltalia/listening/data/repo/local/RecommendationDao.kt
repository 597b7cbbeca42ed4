package org.peltalia.listening.data.repo.local

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow
import org.peltalia.listening.data.model.ActiveRec
import org.peltalia.listening.data.model.FlowRec
import org.peltalia.listening.data.model.ListenLaterRec
import org.peltalia.listening.data.model.PlaylistRec
import org.peltalia.listening.data.model.Rec

/**
 * Queries for the active, flow, listen-later and playlist recommendation tables.
 */
@Dao
interface RecommendationDao {
    /**
     * LIMIT 1 treats the activerec table as holding at most one current row.
     */
    @Query("SELECT * FROM activerec LIMIT 1")
    fun observeActiveRec() : LiveData<ActiveRec?>

    @Query("SELECT * FROM activerec LIMIT 1")
    fun flowActiveRec() : Flow<ActiveRec?>

    @Query("SELECT * FROM activerec LIMIT 1")
    fun activeRec() : ActiveRec?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun updateActiveRec(activeRec: ActiveRec)

    /**
     * REPLACE overwrites a row with the same primary key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertActiveRec(activeRec: ActiveRec)

    @Query("DELETE FROM activerec")
    fun deleteActiveRec()

    @Query("DELETE FROM flowrec")
    fun deleteAllFlowRecs()

    /**
     * The column list is spelled out, so every column added to flowrec by a migration must also be
     * added here or the returned FlowRec leaves it unset.
     */
    @Query("SELECT id, rec_uid, rec_stationId, rec_stationDisplay, rec_stationImage," +
               "rec_title, rec_breadcrumb, rec_subTitle, rec_type, rec_webUrl," +
               "rec_webButtonText, rec_sourceId, rec_resource, rec_image, rec_audioType," +
               "rec_audioUrl, rec_isProgram, rec_hasPlaylist, rec_expirationDate," +
               "rec_durationMs, rec_progress, rec_tracking, rec_streamToken," +
               "rec_isSponsored, rec_sponsorshipCommand, rec_clickTracking," +
               "rec_isPodcast, rec_pubDate, rec_programMetaLink, rec_pollingInterval," +
               "rec_bingeAggId, rec_inFlow, rec_stationImageUrl, rec_storyImageProducer, rec_storyImageProvider, rec_label, rec_sponsorshipClickUrl, " +
               "rec_readTranscriptUrl, rec_readTranscriptButtonText, rec_donationUrl, rec_donationText, rec_listeningContext, rec_stationSquareLogoUrl FROM flowrec LIMIT 1")
    /**
     * Returns null when the flow table is empty.
     */
    fun nextFlowRec() : FlowRec?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertFlow(flowRecs: List<FlowRec>)

    /**
     * Matches the id column, not rec_uid.
     */
    @Query("DELETE FROM flowrec WHERE id = :uid")
    fun deleteFlowRec(uid: String)

    /**
     * No ORDER BY, so which rows fall within the limit follows SQLite's storage order.
     */
    @Query("SELECT * FROM flowrec LIMIT :limit")
    fun observeFlowRecs(limit: Int): LiveData<List<FlowRec>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertPlaylist(playlists: List<PlaylistRec>)

    /**
     * Newest first by the updated column.
     */
    @Query("SELECT * FROM playlistrec WHERE channel = :playlistId ORDER BY updated DESC")
    fun playlistFlow(playlistId: String) : Flow<List<PlaylistRec>>

    @Query("SELECT COUNT(*) FROM playlistrec WHERE channel = :playlistId")
    fun playlistCount(playlistId: String): Int

    @Query("DELETE FROM playlistrec WHERE channel = :playlistId")
    fun deletePlaylist(playlistId: String)

    /**
     * Runs in one transaction so the active row cannot change between the read and the write.
     */
    @Transaction
    fun updateActiveRec(newRec: Rec) {
        // Null when no active rec exists, so the check below fails and nothing is written.
        val currentActiveRecId = activeRec()?.rec?.uid
        // Only refreshes the active rec when it is the same item; a different rec never replaces
        // it here.
        if (currentActiveRecId == newRec.uid) {
            updateActiveRec(ActiveRec(newRec))
            Log.d("FlowDebug", "FlowRec updating ${newRec.title}")
        }
    }

    /**
     * Removes only flow rows that belong to the given channel and are marked inFlow.
     */
    @Query("DELETE FROM flowrec WHERE inFlow = 1 AND channel = :playlistId")
    fun deleteFromPlaylist(playlistId: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertListenLater(listenLaterRec: ListenLaterRec)

    @Query("SELECT * FROM ListenLaterRec WHERE rec_id = :uid")
    fun listenLaterRec(uid: String) : ListenLaterRec?

    @Query("SELECT * FROM ListenLaterRec")
    fun listenLaterRecs() : List<ListenLaterRec>

    @Query("DELETE FROM ListenLaterRec WHERE rec_id = :uid")
    fun deleteListenLaterRec(uid: String)

    /**
     * The playlistRecs argument is not used by the query; this only deletes the channel's rows.
     */
    @Query("DELETE FROM playlistrec WHERE channel = :playlistId")
    fun resetPlaylist(playlistId: String, playlistRecs: List<PlaylistRec>)

    @Query("SELECT COUNT(*) FROM ListenLaterRec")
    fun listenLaterCount(): Int
}
