/*
 * Turns the listening service's playlist-uid responses into PlaylistUids, both when fetching the
 * playlist and when posting an updated one. Each call unwraps the service Result. A Success must
 * carry an etag, which is passed into toPlaylistUids along with the data. A Failure is rethrown as
 * an Exception carrying its error, so callers only ever get a PlaylistUids or an exception.
 */
package org.peltalia.one.listening.playlist.data.repo

import android.util.Log
import org.peltalia.base.data.repo.remote.Failure
import org.peltalia.base.data.repo.remote.Result
import org.peltalia.base.data.repo.remote.Success
import org.peltalia.listening.data.model.PlaylistUids
import org.peltalia.listening.data.model.toPlaylistUids
import org.peltalia.listening.data.repo.remote.ListeningService
import org.peltalia.playlist.data.model.AudioPlaylistDocument

class RemotePlaylistUidsDataSourceImpl(
    private val apiService: ListeningService
) : RemotePlaylistUidsDataSource {

    override suspend fun fetchPlaylistUids(): PlaylistUids {
        val resp: Result<AudioPlaylistDocument> = apiService.playlistUids()

        when (resp) {
            is Success -> {
                Log.d("PlaylistDebug", "fetched success")
                // A Success without an etag is treated as an error, because the returned
                // PlaylistUids must hold an etag for the next post.
                val tag = resp.etag
                return if (tag == null) {
                    null
                } else {
                    Log.d("PlaylistDebug", "etag $tag")
                    resp.data.toPlaylistUids(tag)
                }?: throw Exception("Expected etag but it's missing")
            }
            is Failure -> {
                Log.d("PlaylistDebug", "fetch failure")
                throw Exception(resp.error)
            }
        }
    }

    override suspend fun postUpdatedPlaylist(uids: PlaylistUids): PlaylistUids {
        // Sends the etag and uidsUrl held from the last fetch or post along with the uids. The
        // reply's new etag goes into the returned value.
        val resp = apiService.postPlaylist(uids.uids, uids.etag, uids.uidsUrl)

        when (resp) {
            is Success -> {
                val tag = resp.etag
                return if (tag == null) {
                    null
                } else {
                    resp.data.toPlaylistUids(tag)
                }?: throw Exception("Expected etag but it's missing")
            }
            is Failure -> {
                throw Exception(resp.error)
            }
        }
    }
}
