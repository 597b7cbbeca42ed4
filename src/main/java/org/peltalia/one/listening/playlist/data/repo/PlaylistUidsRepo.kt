/*
 * Contract for storing the playlist's uid list with its etag, reading it as a DataReader, and
 * changing it one or many uids at a time, with StatefulResult results.
 */
package org.peltalia.one.listening.playlist.data.repo

import kotlinx.coroutines.flow.Flow
import org.peltalia.base.data.DataReader
import org.peltalia.base.data.StatefulResult
import org.peltalia.listening.data.model.PlaylistUids

interface PlaylistUidsRepo : DataReader<PlaylistUids> {
    suspend fun save(playlistUids: PlaylistUids)
    suspend fun get(): PlaylistUids?
    suspend fun clearAll(): Boolean
    fun sync()
    suspend fun addUid(uid: String): StatefulResult<PlaylistUids>
    suspend fun addUids(uids: List<String>): StatefulResult<PlaylistUids>
    suspend fun removeUid(uid: String): StatefulResult<PlaylistUids>
    suspend fun isInPlaylist(uid: String): Flow<Boolean>
}
