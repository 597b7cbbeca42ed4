/*
 * Remote contract to read the playlist's uid list and post an updated one, getting PlaylistUids
 * back.
 */
package org.peltalia.one.listening.playlist.data.repo

import org.peltalia.listening.data.model.PlaylistUids

interface RemotePlaylistUidsDataSource {
    suspend fun fetchPlaylistUids(): PlaylistUids

    suspend fun postUpdatedPlaylist(playlistUids: PlaylistUids): PlaylistUids
}
