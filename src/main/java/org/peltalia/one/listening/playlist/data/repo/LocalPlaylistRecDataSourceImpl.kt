/*
 * Backs the recommendation store with RecommendationDao, and scopes every operation to the
 * playlist named "default".
 */
package org.peltalia.one.listening.playlist.data.repo

import org.peltalia.listening.data.model.PlaylistRec
import org.peltalia.listening.data.repo.local.RecommendationDao

class LocalPlaylistRecDataSourceImpl(val dao: RecommendationDao) : LocalPlaylistRecDataSource {

    /**
     * When reset is true, the call goes to resetPlaylist. Otherwise it goes to insertPlaylist.
     */
    override suspend fun save(recs: List<PlaylistRec>, reset: Boolean) {
        if (reset) {
            dao.resetPlaylist("default", recs)
        } else {
            dao.insertPlaylist(recs)
        }
    }

    /**
     * This flow is built once, when the object is constructed.
     */
    override val flow = dao.playlistFlow("default")

    override suspend fun count() = dao.playlistCount("default")

    override suspend fun clearAll() = dao.deletePlaylist("default")
}
