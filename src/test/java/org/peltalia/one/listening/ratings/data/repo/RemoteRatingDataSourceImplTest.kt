/*
 * Checks the request RemoteRatingDataSourceImpl sends for pended ratings, with a MockWebServer
 * giving one empty recommendations answer. sendRatings posts the ratings, and the answer appears
 * as the first value of the data source's flow. The test then inspects the recorded request's
 * method, path, Authorization header and the start of its JSON body.
 */
package org.peltalia.one.listening.ratings.data.repo

import kotlinx.coroutines.flow.first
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
import org.peltalia.listening.data.model.PendedRating
import org.peltalia.listening.data.model.Rating
import org.peltalia.one.di.CrashReporter
import org.peltalia.testing.routeHttpClientHere
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RemoteRatingDataSourceImplTest {
    /**
     * routeHttpClientHere is applied as the server is made, so the data source's requests are
     * recorded here for takeRequest.
     */
    private val server = MockWebServer().apply { routeHttpClientHere() }

    /** The app's crash reporter comes with the Application, a later part; this one drops everything. */
    private val cr = object : CrashReporter {
        override fun logException(e: Throwable) {}
        override fun log(message: String) {}
        override fun log(priority: Int, tag: String, message: String) {}
        override fun userId(id: String) {}
        override fun bool(key: String, value: Boolean) {}
        override fun string(key: String, value: String) {}
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    @Test
    fun pendedRatingsArePostedToTheRatingsUrlAndTheAnswerIsOffered() = runBlocking {
        // The token queued here is the value asserted on the Authorization header below.
        HttpClient.accessTokenChannel.trySend("Bearer abc")
        // A minimal answer with empty attributes, items and links, enough for the flow to offer a
        // Success.
        server.enqueue(MockResponse().setBody("""{"version":"1.0","href":"https://recs","attributes":{},"items":[],"links":{}}"""))
        // The fields follow the constructor's order. The body check below relies on mediaId m1,
        // origin HOME, rating COMPLETED and elapsed 120 being serialized first, in that order.
        val rating = Rating("m1", "HOME", "COMPLETED", 120, 120, listOf("a1"), "home", "2024-01-05T09:30:00-0500", null, null)
        val source = RemoteRatingDataSourceImpl(this, cr)

        // With a null url the ratings are posted to /v2/ratings, as the path assertion shows.
        source.sendRatings(listOf(PendedRating(rating)), null, true)
        val result = source.flow.first()

        assertTrue(result is StatefulResult.Success)
        val request = server.takeRequest()
        assertEquals("POST /v2/ratings", "${request.method} ${request.path}")
        assertEquals("Bearer abc", request.getHeader("Authorization"))
        val body = request.body.readUtf8()
        // Only the prefix is compared, so later fields can change without failing the test; the
        // body is the assertion message, so a mismatch prints it.
        assertTrue(body, body.startsWith("""[{"mediaId":"m1","origin":"HOME","rating":"COMPLETED","elapsed":120"""))
    }
}
