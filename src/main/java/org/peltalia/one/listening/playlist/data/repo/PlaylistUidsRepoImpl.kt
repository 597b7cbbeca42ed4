/*
 * Keeps a playlist of uids in a local store and mirrors each change to a remote service. Every
 * mutating call first runs syncWithApi, which fetches the remote playlist and, when its etag
 * differs from the local one, replaces the local copy and clears the cached "default" playlist
 * records. The call then edits the local copy, posts it to the remote, and stores whatever the
 * remote returns. Observers read the local source's flows, so they see every replacement.
 * Exceptions are printed, sent to the crash reporter, and turned into a Failure result or false.
 */
package org.peltalia.one.listening.playlist.data.repo

import com.peltalia.rad.appGraph
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.peltalia.base.data.StatefulResult
import org.peltalia.listening.data.model.PlaylistUids
import org.peltalia.util.ControlledRunner

class PlaylistUidsRepoImpl(
    val localPlaylistUidsDataSource: LocalPlaylistUidsDataSource,
    val remotePlaylistUidsDataSource: RemotePlaylistUidsDataSource,
    val localPlaylistRecDataSource: LocalPlaylistRecDataSourceImpl,
    val scope: CoroutineScope
) : PlaylistUidsRepo {

    /**
     * Every sync path goes through this single runner via joinPreviousOrRun in syncWithApi.
     */
    val syncJob = ControlledRunner<Unit>()

    /**
     * distinctUntilChanged drops repeated equal emissions, and filterNotNull hides the state where
     * no playlist is stored.
     */
    override val flow: Flow<PlaylistUids>
        get() = localPlaylistUidsDataSource.flow.distinctUntilChanged().filterNotNull()

    override suspend fun save(uids: PlaylistUids) {
        localPlaylistUidsDataSource.replacePlaylistUids(uids)
    }

    override suspend fun get(): PlaylistUids? {
        return localPlaylistUidsDataSource.playlistUids()
    }

    override suspend fun addUid(uid: String): StatefulResult<PlaylistUids> {
        return addUids(listOf(uid))
    }

    override suspend fun addUids(uids: List<String>): StatefulResult<PlaylistUids> {
        return try {
            syncWithApi()

            val cachedPlaylist = localPlaylistUidsDataSource.playlistUids()
            if (cachedPlaylist != null) {
                // This is a strict comparison, and it counts the new uids before duplicates are
                // removed. For example, with 9 stored, a max of 10 and 1 added, 10 < 10 is false,
                // so the call fails.
                if (!(cachedPlaylist.uids.size + uids.size < cachedPlaylist.maxUids)) {
                    return StatefulResult.Failure(PlaylistFullException())
                }

                val newUids = cachedPlaylist.uids + uids
                // distinct keeps the first occurrence of each uid in order, so re-adding a uid
                // that is already present does not duplicate it.
                val playlistWithNewUid = cachedPlaylist.copy(uids = newUids.distinct())
                val updatedPlaylist =
                    remotePlaylistUidsDataSource.postUpdatedPlaylist(playlistWithNewUid)
                localPlaylistUidsDataSource.replacePlaylistUids(updatedPlaylist)

                // Cached records for the whole "default" playlist are dropped after any add.
                localPlaylistRecDataSource.dao.deletePlaylist("default")

                // The result holds the playlist as read before the add, not updatedPlaylist.
                StatefulResult.Success(cachedPlaylist)
            } else {
                StatefulResult.Failure(Exception("Should not reach this line"))
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            appGraph().crashReporter.logException(ex)
            StatefulResult.Failure(ex)
        }
    }

    override suspend fun removeUid(uid: String): StatefulResult<PlaylistUids> {
        return try {
            syncWithApi()
            val cachedPlaylist = localPlaylistUidsDataSource.playlistUids()
            if (cachedPlaylist != null) {
                // List minus removes only the first matching uid. If the uid is absent, the
                // unchanged list is still posted.
                val newUids = cachedPlaylist.uids - uid
                val playlistWithRemovedUid = cachedPlaylist.copy(uids = newUids)
                val updatedPlaylist =
                    remotePlaylistUidsDataSource.postUpdatedPlaylist(playlistWithRemovedUid)
                localPlaylistUidsDataSource.replacePlaylistUids(updatedPlaylist)
                // Only the removed uid's cached record is deleted, unlike addUids, which drops the
                // whole playlist.
                localPlaylistRecDataSource.dao.deleteFromPlaylist(uid)
                StatefulResult.Success(cachedPlaylist)
            } else {
                StatefulResult.Failure(Exception("Should not reach this line"))
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            appGraph().crashReporter.logException(ex)
            StatefulResult.Failure(ex)
        }
    }

    override suspend fun clearAll(): Boolean {
        return try {
            syncWithApi()
            val cachedPlaylist = localPlaylistUidsDataSource.playlistUids()
            if (cachedPlaylist != null) {
                val playlistWithNoItems = cachedPlaylist.copy(uids = emptyList())
                // The remote copy is cleared and the playlist it returns replaces the local copy.
                val updatedPlaylist =
                    remotePlaylistUidsDataSource.postUpdatedPlaylist(playlistWithNoItems)
                localPlaylistUidsDataSource.replacePlaylistUids(updatedPlaylist)
                true
            } else {
                false
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            appGraph().crashReporter.logException(ex)
            false
        }
    }

    /**
     * A failed sync is only reported, so the flow is still built from local data. It emits false
     * while no playlist is stored.
     */
    override suspend fun isInPlaylist(uid: String): Flow<Boolean> {
        try {
            syncWithApi()
        } catch (ex: Exception) {
            ex.printStackTrace()
            appGraph().crashReporter.logException(ex)
        }
        return localPlaylistUidsDataSource.playlistUidsAsFlow().map { playlist ->
            playlist?.uids?.contains(uid) ?: false
        }
    }

    /**
     * Launches on the injected scope and returns at once, so callers get no result or error.
     */
    override fun sync() {
        scope.launch {
            try {
                syncWithApi()
            } catch (ex: Exception) {
                ex.printStackTrace()
                appGraph().crashReporter.logException(ex)
            }
        }
    }

    suspend fun syncWithApi() {
        syncJob.joinPreviousOrRun {
            // Both the network fetch and the local reads and writes run on the IO dispatcher.
            withContext(Dispatchers.IO) {
                val remotePlaylist = remotePlaylistUidsDataSource.fetchPlaylistUids()
                val localPlaylist =
                    localPlaylistUidsDataSource.playlistUids()
                // When nothing is stored locally, the local etag reads as null, so a first sync
                // stores the remote playlist unless its etag is also null.
                if (remotePlaylist.etag != localPlaylist?.etag) {
                    // local playlist expired from remote
                    localPlaylistRecDataSource.dao.deletePlaylist("default")
                    localPlaylistUidsDataSource.replacePlaylistUids(remotePlaylist)
                }
            }
        }
    }
}
