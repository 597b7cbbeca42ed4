/*
 * Drives rating uploads end to end against WebApiStandIn under Robolectric. The first test fetches
 * the first recommendation and posts a SKIP for it through RemoteRatingDataSourceImpl. It then
 * checks that the server recorded exactly that rating, and that both the data source's next page
 * and a fresh fetch leave the item out. The second test puts a holding MockWebServer between the
 * app and WebApiStandIn, so a rating can be pended while a send is blocked. It then checks that
 * the send's answer clears only what went out with it.
 */
package org.peltalia.one.listening.ratings.data.repo

import com.peltalia.rad.appGraph
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.base.data.StatefulResult
import org.peltalia.base.data.model.standardDateFormatter
import org.peltalia.base.data.repo.remote.HttpClient
import org.peltalia.base.data.repo.remote.Success
import org.peltalia.listening.data.model.PendedRating
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.peltalia.listening.data.model.toAppModel
import org.peltalia.listening.data.repo.local.ListeningDb
import org.peltalia.listening.data.repo.remote.ListeningService
import org.peltalia.one.di.CrashReporter
import org.peltalia.stubs.webapi.WebApiStandIn
import org.peltalia.stubs.webapi.routeAppHttp
import org.peltalia.testing.awaitUntil
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class RatingFlowTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own WebApiStandIn, which
     * tearDown shuts down.
     */
    private val api = WebApiStandIn.start()

    /**
     * A CrashReporter that drops every call, so the data source can be built without the app's
     * reporter.
     */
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
        api.shutdown()
    }

    @Test
    fun aSkippedRecIsPostedToItsRatingsLinkAndTheFlowMovesOnWithoutIt() = runBlocking {
        // The client needs a token before the first call; trySend hands over one issued by
        // WebApiStandIn without suspending.
        HttpClient.accessTokenChannel.trySend(api.issueToken())
        val first = (ListeningService.recommendations(null) as Success).data.items.first().toAppModel(standardDateFormatter())
        val source = RemoteRatingDataSourceImpl(this, cr)

        // One pended SKIP with elapsed set to 4, posted to the ratings link that the
        // recommendation carries.
        source.sendRatings(listOf(PendedRating(first.rating.copy(rating = "SKIP", elapsed = 4))), first.recommendationsUrl, true)
        // The flow's first value after the send must be a Success; only its item uids are
        // compared.
        val next = (source.flow.first() as StatefulResult.Success).data.items.map { it.attributes.uid }

        // WebApiStandIn must have recorded exactly one rating, pairing the skipped item's uid with
        // SKIP.
        assertEquals(listOf(first.uid to "SKIP"), api.ratings.map { it["mediaId"]!!.jsonPrimitive.content to it["rating"]!!.jsonPrimitive.content })
        // The next page must have items, and none of them may be the skipped one.
        assertFalse(next.isEmpty() || first.uid in next)
        // A fresh fetch also leaves the item out, so the skip changed the server's state, not only
        // the local page.
        assertFalse(first.uid in (ListeningService.recommendations(null) as Success).data.items.map { it.attributes.uid })
    }

    @Test
    @Config(instrumentedPackages = ["org.peltalia.sandbox.ratingflowtest.aratingpendedwhileasendisinflightstayspendingwhentheserveranswers"])
    fun aRatingPendedWhileASendIsInFlightStaysPendingWhenTheServerAnswers() {
        // This fetch goes straight to WebApiStandIn, before the held server is routed in.
        HttpClient.accessTokenChannel.trySend(api.issueToken())
        val rec = runBlocking { (ListeningService.recommendations(null) as Success).data.items.first() }.toAppModel(standardDateFormatter())
        // Between the stand-in and the app: it holds the ratings post until the test lets it through
        val posted = CountDownLatch(1)
        val release = CountDownLatch(1)
        // Every request reaching held is copied on to WebApiStandIn. A POST first opens posted,
        // then blocks this dispatcher thread until release opens.
        val held = MockWebServer().apply { dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                if (request.method == "POST") posted.countDown().also { release.await() }
                // The copy keeps the same path and headers. A body goes with POST only, since
                // OkHttp rejects a body on GET.
                val forward = Request.Builder().url(api.server.url(request.path!!)).headers(request.headers)
                    .method(request.method!!, request.body.readByteArray().takeIf { request.method == "POST" }?.toRequestBody())
                // Only the answer's body is carried back to the app.
                return OkHttpClient().newCall(forward.build()).execute().use { MockResponse().setBody(it.body!!.string()) }
            }
        } }
        routeAppHttp(held.hostName, held.port)
        // The app's own rating repository and the dao it pends ratings in, so the test reads the
        // same table the repository writes.
        val repo = appGraph().listeningGraph.ratingRepo
        val dao = ListeningDb.instance(RuntimeEnvironment.getApplication()).ratingDao
        // The rating strings of whatever is pending now, taken from the first value of the dao's
        // flow.
        fun pending() = runBlocking { dao.pendedRatingsFlow().first() }.map { it.rating.rating }

        // A start that sends the pending ratings, then a skip that waits for the next send
        repo.elapsed(rec, 2000, true)
        // The START send has reached held and is blocked there.
        awaitUntil { posted.count == 0L }
        repo.skip(rec, 4)
        // The skip is now pended while that send is still in flight.
        awaitUntil { "SKIP" in pending() }
        // Lets the START post through to WebApiStandIn, and its answer back to the app.
        release.countDown()

        // START leaving the pending table shows the send's answer has been handled.
        awaitUntil { "START" !in pending() }
        assertTrue(api.ratings.any { it["rating"]!!.jsonPrimitive.content == "START" })
        // SKIP was not part of that send, so its answer must not clear it.
        assertEquals(listOf("SKIP"), pending())
        held.shutdown()
    }
}
