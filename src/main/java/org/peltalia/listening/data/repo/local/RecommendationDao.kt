/*
 * Room DAO over the active, flow, playlist and listen-later recommendation tables. Reads come as
 * blocking calls, LiveData or Flow. The active recommendation is read as a single row with LIMIT
 * 1. The two @Transaction methods combine the plain queries so that their check-then-write and
 * delete-then-insert steps run atomically.
 */
package org.peltalia.listening.data.repo.local

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import kotlinx.coroutines.flow.Flow
import org.peltalia.listening.data.model.ActiveRec
import org.peltalia.listening.data.model.FlowRec
import org.peltalia.listening.data.model.ListenLaterRec
import org.peltalia.listening.data.model.PlaylistRec
import org.peltalia.listening.data.model.Rec

@Dao
interface RecommendationDao {
    /**
     * There is no ORDER BY, so if the table ever holds more than one row, SQLite decides which row
     * these three active-rec reads return.
     */
    @Query("SELECT * FROM activerec LIMIT 1")
    fun observeActiveRec() : LiveData<ActiveRec?>

    @Query("SELECT * FROM activerec LIMIT 1")
    fun flowActiveRec() : Flow<ActiveRec?>

    @Query("SELECT * FROM activerec LIMIT 1")
    fun activeRec() : ActiveRec?

    @Update
    fun updateActiveRec(activeRec: ActiveRec)

    /**
     * REPLACE deletes any row with a clashing key before inserting, so inserting the same key
     * again overwrites the row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertActiveRec(activeRec: ActiveRec)

    @Query("DELETE FROM activerec")
    fun deleteActiveRec()

    @Query("DELETE FROM flowrec")
    fun deleteAllFlowRecs()

    /**
     * The oldest flow row first; returns null when the flow table is empty.
     */
    @Query("SELECT * FROM flowrec  ORDER BY id ASC limit 1")
    fun nextFlowRec() : FlowRec?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertFlow(flowRecs: List<FlowRec>)

    /**
     * Flow rows store the uid under rec_uid. A null uid matches nothing, because "= NULL" is never
     * true in SQL.
     */
    @Query("DELETE FROM flowrec where rec_uid = :uid")
    fun deleteFlowRec(uid: String?)

    /**
     * Without ORDER BY, the query does not fix which rows fill the limit.
     */
    @Query("select * from flowrec limit :limit")
    fun observeFlowRecs(limit: Int): LiveData<List<FlowRec>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertPlaylist(playlists: List<PlaylistRec>)

    @Query("select * from playlistrec where playlistId = :playlistId")
    fun playlistFlow(playlistId: String) : Flow<List<PlaylistRec>>

    /**
     * count(playlistId) counts non-null values, so for a given id it equals the number of rows
     * stored for that playlist.
     */
    @Query("select count(playlistId) from playlistrec where playlistId = :playlistId")
    fun playlistCount(playlistId: String): Int

    @Query("DELETE FROM playlistrec WHERE playlistId = :playlistId")
    fun deletePlaylist(playlistId: String?)

    @Transaction
    fun updateActiveRec(newRec: Rec) {
        val currentActiveRecId = activeRec()?.rec?.uid
        if (currentActiveRecId == newRec.uid) {
            updateActiveRec(ActiveRec(newRec))
            Log.d("FlowDebug", "FlowRec updating ${newRec.title}")
        }
    }

    /**
     * Removes the item with this uid from every playlist.
     */
    @Query("DELETE FROM playlistrec WHERE uid = :uid")
    fun deleteFromPlaylist(uid: String?)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertListenLater(listenLaterRec: ListenLaterRec)

    @Query("SELECT * FROM listenlaterrec where rec_uid = :uid LIMIT 1")
    fun listenLaterRec(uid: String) : ListenLaterRec?

    @Query("SELECT * FROM listenlaterrec")
    fun listenLaterRecs() : List<ListenLaterRec>

    @Query("DELETE FROM listenlaterrec WHERE rec_uid = :uid")
    fun deleteListenLaterRec(uid: String?)

    /**
     * Replaces the playlist's rows with playlistRecs in one transaction; an empty list leaves the
     * stored playlist as it is.
     */
    @Transaction
    fun resetPlaylist(playlistId: String, playlistRecs: List<PlaylistRec>) {
        if (playlistRecs.isEmpty()) return
        // Deleting first removes rows that are missing from the new list. Room notifies observers
        // after the transaction ends, so playlistFlow never emits the briefly emptied playlist.
        deletePlaylist(playlistId)
        insertPlaylist(playlistRecs)
    }

    /**
     * Counts the non-null rec_uid values, one for each stored listen-later item that has a uid.
     */
    @Query("SELECT COUNT(rec_uid) FROM listenlaterrec")
    fun listenLaterCount(): Int
}
