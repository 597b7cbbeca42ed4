/*
 * Room DAO for the single-purpose playlist_uids_table. It reads the stored row either once or as a
 * Flow, and writes by replacing a row or by clearing the whole table.
 */
package org.peltalia.playlist.data.repo.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow
import org.peltalia.listening.data.model.PlaylistUids

@Dao
interface PlaylistDao {
    @Query("select * from playlist_uids_table")
    fun playlistUidsAsFlow(): Flow<PlaylistUids?>

    @Query("select * from playlist_uids_table")
    fun playlistUids(): PlaylistUids?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertPlaylistUids(playlistUids: PlaylistUids)

    @Query("delete from playlist_uids_table")
    fun deletePlaylistUids()

    /**
     * Runs the delete and then the insert as one transaction, so the table ends up holding only
     * the given row.
     */
    @Transaction
    fun safelyInsertPlaylistUids(playlistUids: PlaylistUids) {
        this.deletePlaylistUids()
        this.insertPlaylistUids(playlistUids)
    }
}
