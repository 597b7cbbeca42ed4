/*
 * Drives the playlist calls of ListeningService against a MockWebServer that the shared HttpClient
 * is routed to. The uids are fetched, then posted back with the fetch's ETag as If-Match, and a
 * rejected post comes back as a Failure with its status code. Responses are queued in the order
 * the requests are expected.
 */
package org.peltalia.listening.data.repo.remote

import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.base.data.repo.remote.Failure
import org.peltalia.base.data.repo.remote.HttpClient
import org.peltalia.base.data.repo.remote.HttpException
import org.peltalia.one.listening.playlist.data.repo.RemotePlaylistUidsDataSourceImpl
import org.peltalia.testing.routeHttpClientHere
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ListeningServiceTest {
    private val server = MockWebServer().apply { routeHttpClientHere() }

    /**
     * The uids link points at the real API host; the post still reaches the mock server, where
     * only the path is checked.
     */
    private val playlist = """{"version":"1.0","href":"https://playlist","items":[],
        "attributes":{"id":"default","title":"Playlist","uids":["a","b"],"playButtonText":"Play",
          "headerButtonText":"Edit","headerText":"Up","maxUids":50},
        "links":{"recommendations":[{"href":"https://recs","content-type":"application/json"}],
          "uids":[{"href":"https://listening.api.peltalia.org/v2/playlist/uids","content-type":"application/json"}]}}"""

    @After
    fun tearDown() {
        server.shutdown()
    }

    @Test
    fun playlistUidsAreFetchedAndPostedBackWithTheirEtag() = runBlocking {
        HttpClient.accessTokenChannel.trySend("Bearer abc")
        server.enqueue(MockResponse().setBody(playlist).setHeader("ETag", "e1"))
        server.enqueue(MockResponse().setBody(playlist).setHeader("ETag", "e2"))
        val source = RemotePlaylistUidsDataSourceImpl(ListeningService)

        val uids = source.fetchPlaylistUids()
        // The copy keeps the etag e1 from the fetch, which becomes the If-Match header; the posted
        // result carries e2, the ETag of the second response.
        val posted = source.postUpdatedPlaylist(uids.copy(uids = listOf("a")))

        // takeRequest returns requests in arrival order, so the GET comes first.
        val get = server.takeRequest()
        assertEquals("GET /v2/playlist", "${get.method} ${get.path}")
        assertEquals("listening.api.peltalia.org", get.getHeader("X-Original-Host"))
        assertEquals("Bearer abc", get.getHeader("Authorization"))
        val post = server.takeRequest()
        assertEquals("POST /v2/playlist/uids", "${post.method} ${post.path}")
        assertEquals("Bearer abc", post.getHeader("Authorization"))
        assertEquals("e1", post.getHeader("If-Match"))
        assertEquals("""["a"]""", post.body.readUtf8())
        assertEquals("e2", posted.etag)
    }

    @Test
    fun rejectedPostIsAFailureWithTheHttpCode() = runBlocking {
        HttpClient.accessTokenChannel.trySend("Bearer abc")
        // 412 is the HTTP status for a failed If-Match precondition, here paired with the etag
        // "stale".
        server.enqueue(MockResponse().setResponseCode(412))

        val result = ListeningService.postPlaylist(listOf("a"), "stale", "https://listening.api.peltalia.org/v2/playlist/uids")

        assertEquals(412, ((result as Failure).error as HttpException).responseCode)
    }
}
