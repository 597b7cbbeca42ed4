/*
 * Fetches one remote page at a position, giving the playlist uids with etag and that page's recs.
 */
package org.peltalia.one.listening.playlist.data.repo

import org.peltalia.listening.data.model.PlaylistRec
import org.peltalia.listening.data.model.PlaylistUids

interface RemotePlaylistRecDataSource {
    suspend fun fetch(position: Int): Pair<PlaylistUids, List<PlaylistRec>>
}
