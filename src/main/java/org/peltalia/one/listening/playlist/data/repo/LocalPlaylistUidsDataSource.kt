/*
 * Contract for the locally stored PlaylistUids, which may be null. It can be replaced, read once,
 * or observed as a Flow.
 */
package org.peltalia.one.listening.playlist.data.repo

import kotlinx.coroutines.flow.Flow
import org.peltalia.base.data.DataReader
import org.peltalia.listening.data.model.PlaylistUids

interface LocalPlaylistUidsDataSource : DataReader<PlaylistUids?> {
    suspend fun replacePlaylistUids(playlistUids: PlaylistUids)

    suspend fun playlistUids(): PlaylistUids?

    suspend fun playlistUidsAsFlow(): Flow<PlaylistUids?>
}
