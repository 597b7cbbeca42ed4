/*
 * Drives PlaylistUidsRepoImpl against a MockWebServer and an in-memory ListeningDb, so each test
 * scripts the HTTP answers in order and then inspects the requests sent and the rows stored. As
 * asserted here, addUid first fetches the playlist. If the list has room, it posts the grown list
 * with the fetched ETag as If-Match and stores the ETag and uids from the post's answer. If the
 * list is full, it fails with PlaylistFullException and posts nothing.
 */
package org.peltalia.one.listening.playlist.data.repo

import androidx.room.Room
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.base.data.StatefulResult
import org.peltalia.base.data.repo.remote.HttpClient
import org.peltalia.listening.data.repo.local.ListeningDb
import org.peltalia.listening.data.repo.remote.ListeningService
import org.peltalia.testing.routeHttpClientHere
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PlaylistUidsRepoImplTest {
    /**
     * routeHttpClientHere is applied as the server is made, so the repo's HTTP calls arrive here,
     * as the takeRequest checks below rely on.
     */
    private val server = MockWebServer().apply { routeHttpClientHere() }
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), ListeningDb::class.java)
        .allowMainThreadQueries().build()

    /**
     * Builds a playlist answer whose uids and maxUids vary per test, and whose ETag header is what
     * addUid later sends back as If-Match. The uids text is spliced raw into the JSON, so it must
     * already be quoted, comma-separated strings.
     */
    private fun playlist(uids: String, maxUids: Int, etag: String) = MockResponse().setHeader("ETag", etag).setBody(
        """{"version":"1.0","href":"https://playlist","items":[],
        "attributes":{"id":"default","title":"Playlist","uids":[$uids],"playButtonText":"Play",
          "headerButtonText":"Edit","headerText":"Up","maxUids":$maxUids},
        "links":{"recommendations":[{"href":"https://recs","content-type":"application/json"}],
          "uids":[{"href":"https://listening.api.peltalia.org/v2/playlist/uids","content-type":"application/json"}]}}""")

    @After
    fun tearDown() {
        server.shutdown()
        db.close()
    }

    /**
     * All three data sources share the one in-memory database, and the scope passed in is the
     * calling test's runBlocking scope.
     */
    private fun repo(scope: kotlinx.coroutines.CoroutineScope) = PlaylistUidsRepoImpl(LocalPlaylistUidsDataSourceImpl(db.playlistDao),
        RemotePlaylistUidsDataSourceImpl(ListeningService), LocalPlaylistRecDataSourceImpl(db.recDao), scope)

    @Test
    fun addedUidIsPostedAgainstTheFetchedEtagAndTheAnswerIsStored() = runBlocking {
        // Queues a token on HttpClient.accessTokenChannel for the requests below; trySend returns
        // at once instead of suspending.
        HttpClient.accessTokenChannel.trySend("Bearer abc")
        // Answers are served in queue order: e1 with two uids answers the first GET, and e2 with
        // three uids answers the POST.
        server.enqueue(playlist(""""a","b"""", 50, "e1"))
        server.enqueue(playlist(""""a","b","c"""", 50, "e2"))

        val result = repo(this).addUid("c")

        assertTrue(result is StatefulResult.Success)
        // takeRequest returns requests in arrival order, so the GET must have been sent before the
        // POST.
        assertEquals("GET /v2/playlist", server.takeRequest().let { "${it.method} ${it.path}" })
        val post = server.takeRequest()
        assertEquals("POST /v2/playlist/uids", "${post.method} ${post.path}")
        // The POST carries the ETag of the fetch, e1, not the e2 that only arrives in its own
        // answer.
        assertEquals("e1", post.getHeader("If-Match"))
        assertEquals("""["a","b","c"]""", post.body.readUtf8())
        val stored = db.playlistDao.playlistUids()!!
        // The stored row comes from the POST's answer, so it holds ETag e2 and the three uids.
        assertEquals("e2" to listOf("a", "b", "c"), stored.etag to stored.uids)
    }

    @Test
    fun addingToAFullPlaylistFailsWithoutPosting() = runBlocking {
        HttpClient.accessTokenChannel.trySend("Bearer abc")
        // Two uids with maxUids 3: the test expects adding a third to count as full, so this is
        // the boundary where the repo finds no room.
        server.enqueue(playlist(""""a","b"""", 3, "e1"))

        val result = repo(this).addUid("c")

        assertTrue((result as StatefulResult.Failure).exception is PlaylistFullException)
        // Only one request reached the server, the GET, so the full check stopped the POST from
        // being sent.
        assertEquals(1, server.requestCount)
    }
}
