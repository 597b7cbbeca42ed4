/*
 * Passes each PlaylistUids operation straight to PlaylistDao. Replacement goes through
 * safelyInsertPlaylistUids.
 */
package org.peltalia.one.listening.playlist.data.repo

import org.peltalia.listening.data.model.PlaylistUids
import org.peltalia.playlist.data.repo.local.PlaylistDao

class LocalPlaylistUidsDataSourceImpl(private val playlistDao: PlaylistDao) : LocalPlaylistUidsDataSource {

    override suspend fun replacePlaylistUids(playlistUids: PlaylistUids) = playlistDao.safelyInsertPlaylistUids(playlistUids)

    override suspend fun playlistUids(): PlaylistUids? = playlistDao.playlistUids()

    override suspend fun playlistUidsAsFlow() = playlistDao.playlistUidsAsFlow()

    /**
     * Unlike playlistUidsAsFlow, which asks the DAO for a new flow on every call, this flow is
     * created once at construction.
     */
    override val flow = playlistDao.playlistUidsAsFlow()
}
