/*
 * Local store for playlist recommendations. It is read as a list through DataReader and also
 * supports save (with an optional reset), count and clear-all.
 */
package org.peltalia.one.listening.playlist.data.repo

import org.peltalia.base.data.DataReader
import org.peltalia.listening.data.model.PlaylistRec

interface LocalPlaylistRecDataSource : DataReader<List<PlaylistRec>> {
    suspend fun save(recs: List<PlaylistRec>, reset: Boolean)

    suspend fun count(): Int

    suspend fun clearAll()
}
