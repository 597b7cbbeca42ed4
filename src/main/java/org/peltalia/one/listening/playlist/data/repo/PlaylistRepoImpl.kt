/*
 * Pages the playlist's recs from a remote source into a local store and exposes that store's flow
 * as plain recs. Each fetch saves the uid list and its etag in uidsRepo. A page is appended only
 * when the etag is unchanged and the local count equals the requested position. fetchStatus shows
 * LOADING while a fetch runs and returns to LOADED on success or failure. Every fetch runs through
 * the single shared fetchJob runner.
 */
package org.peltalia.one.listening.playlist.data.repo

import com.peltalia.rad.appGraph
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import org.peltalia.listening.data.model.Rec
import org.peltalia.one.search.data.repo.NetworkState
import org.peltalia.util.ControlledRunner

class PlaylistRepoImpl(
    private val localSource: LocalPlaylistRecDataSource,
    private val remoteSource: RemotePlaylistRecDataSource,
    val uidsRepo: PlaylistUidsRepo
) : PlaylistRepo {
    private val fetchJob = ControlledRunner<Unit>()
    private val _fetchStatus: MutableStateFlow<NetworkState> = MutableStateFlow(NetworkState.LOADED)

    override suspend fun clearPlaylist(): Boolean {
        // The uid list is cleared first. Local recs are cleared only if that succeeds, so the
        // returned Boolean reports whether the uid clear worked.
        return if (uidsRepo.clearAll()) {
            localSource.clearAll()
            true
        } else {
            false
        }
    }

    override suspend fun fetchPlaylist(position: Int) {
        fetchJob.cancelPreviousThenRun {
            try {
                _fetchStatus.value = NetworkState.LOADING
                val (uids, recs) = remoteSource.fetch(position)
                val currentUids = uidsRepo.get()
                // A changed etag means the remote playlist changed: replace from the first page, otherwise drop local recs
                if (currentUids?.etag != uids.etag) {
                    uidsRepo.save(uids)

                    if (position == 0) {
                        localSource.save(recs, true)
                    } else {
                        localSource.clearAll()
                    }
                } else if (localSource.count() == position) {
                    localSource.save(recs, false)
                }
                _fetchStatus.value = NetworkState.LOADED
            } catch (e: Exception) {
                // Errors also reset the status to LOADED, so observers never stay in LOADING. The
                // exception is logged rather than rethrown.
                _fetchStatus.value = NetworkState.LOADED
                e.printStackTrace()
                appGraph().crashReporter.logException(e)
            }
        }
    }

    override val playlistFlow: Flow<List<Rec>> = localSource.flow.map { list -> list.map { it.rec } }
    override val fetchStatus: StateFlow<NetworkState> = _fetchStatus
}
