/*
 * Contract for fetching, clearing and observing the playlist as lists of Rec. fetchStatus holds
 * the current NetworkState of fetching.
 */
package org.peltalia.one.listening.playlist.data.repo

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import org.peltalia.listening.data.model.Rec
import org.peltalia.one.search.data.repo.NetworkState

interface PlaylistRepo {
    suspend fun fetchPlaylist(maxOrder: Int)

    suspend fun clearPlaylist(): Boolean

    val playlistFlow: Flow<List<Rec>>

    val fetchStatus: StateFlow<NetworkState>
}
