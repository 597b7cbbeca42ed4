/*
 * Checks how InMemoryModuleRatingRepo batches pended ratings into one POST and what it keeps after
 * a failed send. The dispatcher answers only POST /v2/ratings, with codes taken in order from
 * answers, and records each such request in posts. The test resends until the expected answers are
 * used, reading each body as mediaId:rating pairs.
 */
package org.peltalia.modules.data.repo

import kotlinx.coroutines.GlobalScope
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.base.data.repo.remote.HttpClient
import org.peltalia.listening.data.model.Rating
import org.peltalia.testing.routeHttpClientHere
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class InMemoryModuleRatingRepoTest {
    // Routed before the application starts, so its own start-up requests also stay on this machine;
    // only the ratings posts get the answers queued here.
    private val answers = java.util.concurrent.ConcurrentLinkedQueue<Int>()
    /**
     * A blocking queue, so posted can wait for a request made on the repo's own coroutine.
     */
    private val posts = java.util.concurrent.LinkedBlockingQueue<RecordedRequest>()
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                if (request.method != "POST" || request.path != "/v2/ratings") return MockResponse().setResponseCode(404)
                posts.add(request)
                return MockResponse().setResponseCode(answers.poll()!!)
            }
        }
        routeHttpClientHere()
    }
    /**
     * Runs on GlobalScope, so sends happen in the background and their effects are seen only
     * through the server queues.
     */
    private val repo = InMemoryModuleRatingRepo(GlobalScope)

    private fun rating(id: String) = Rating(id, "HOME", "START", 0, 0, null, id, "t", null, null)

    // The ratings one POST carried, as mediaId:rating pairs.
    private fun posted(): List<String> {
        val request = posts.poll(5, TimeUnit.SECONDS)!!
        return Json.parseToJsonElement(request.body.readUtf8()).jsonArray.map {
            it.jsonObject["mediaId"]!!.jsonPrimitive.content + ":" + it.jsonObject["rating"]!!.jsonPrimitive.content
        }
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    @Test
    fun pendedRatingsGoInOneBatchAndOnlyAFailureOtherThan400KeepsThemForTheNextSend() {
        RuntimeEnvironment.getApplication()
        HttpClient.accessTokenChannel.trySend("Bearer abc")
        val url = "https://listening.api.peltalia.org/v2/ratings"
        answers.addAll(listOf(500, 400, 200))

        repo.pendRating(rating("flow"), url, null)
        // MoreTap turns the rating value into MODTAPMORE in the posted batch, while a null leaves
        // START.
        repo.pendRating(rating("audioList"), url, ModuleRating.MoreTap)
        repo.sendPendedRatings()
        assertEquals(listOf("flow:START", "audioList:MODTAPMORE"), posted())

        // The 500 put both back: the next send repeats them, and the 400 drops them.
        resendUntil(2)
        assertEquals(listOf("flow:START", "audioList:MODTAPMORE"), posted())
        repo.pendRating(rating("topHeadlines"), url, null)
        resendUntil(3)
        assertEquals(listOf("topHeadlines:START"), posted())
    }

    // A send is skipped while the one before is still running, so it is asked for again until the
    // server has seen this many requests.
    private fun resendUntil(count: Int) {
        // Gives up after 100 tries, about five seconds, leaving the failure to the following
        // posted call and its own timeout.
        repeat(100) {
            // With three answers queued, count requests have been served once no more than 3 -
            // count remain; for count 2 that means one answer is left.
            if (answers.size <= 3 - count) return
            repo.sendPendedRatings()
            Thread.sleep(50)
        }
    }
}
