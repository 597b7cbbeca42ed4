/*
 * Turns the listening service's playlist response at a position into uids plus recs, both built
 * from the same response data. Errors are thrown, not returned.
 */
package org.peltalia.one.listening.playlist.data.repo

import org.peltalia.base.data.model.standardDateFormatter
import org.peltalia.base.data.repo.remote.Failure
import org.peltalia.base.data.repo.remote.Success
import org.peltalia.listening.data.model.PlaylistRec
import org.peltalia.listening.data.model.PlaylistUids
import org.peltalia.listening.data.model.toPlaylistRecs
import org.peltalia.listening.data.model.toPlaylistUids
import org.peltalia.listening.data.repo.remote.ListeningService

class RemotePlaylistRecDataSourceImpl(private val service: ListeningService) : RemotePlaylistRecDataSource {
    /**
     * One formatter per instance, reused to convert recs from every response.
     */
    private val df = standardDateFormatter()
    override suspend fun fetch(position: Int): Pair<PlaylistUids, List<PlaylistRec>> {
        val result = service.playlist(position)

        // A missing etag is treated as an error because PlaylistRepoImpl compares etags to choose
        // between replacing and appending. A Failure becomes an exception carrying its error,
        // which fetchPlaylist catches.
        return when (result) {
            is Success -> {
                Pair(
                    result.data.toPlaylistUids(
                        result.etag
                            ?: throw Exception("Expected etag but it's missing")
                    ),
                    result.data.toPlaylistRecs(df)
                )
            }
            is Failure -> throw Exception(result.error)
        }
    }
}
