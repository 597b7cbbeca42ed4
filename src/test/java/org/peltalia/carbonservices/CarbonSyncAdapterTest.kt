/*
 * Tests CarbonSyncAdapter through the binder of CarbonSyncService. URL connections are routed to a
 * MockWebServer, and the account holds user id 42 and a CARBON token. sync() resolves the service
 * from the manifest, puts the listening action into the extras and starts a sync as the system
 * uid. idleUntil polls a condition while draining the main looper. The cases cover the initial
 * load of recommendations and history, a new user's station change, and rating posts with their
 * failure handling.
 */
package org.peltalia.carbonservices

import android.accounts.Account
import android.accounts.AccountManager
import android.content.ISyncAdapter
import android.content.ISyncContext
import android.content.Intent
import android.content.SyncResult
import android.os.Bundle
import android.os.Looper
import android.os.Process
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.data.models.Rating
import org.peltalia.data.models.Recommendation
import org.peltalia.data.models.User
import org.peltalia.testing.routeUrlConnectionsHere
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBinder

@RunWith(RobolectricTestRunner::class)
class CarbonSyncAdapterTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    private val account = Account("listener@example.org", "org.peltalia")

    @Before
    fun setUp() {
        server.start()
        server.routeUrlConnectionsHere()
        AccountManager.get(app).apply {
            // The stored user id becomes the users/42 path segment in every expected URL, and the
            // token becomes the auth query parameter.
            addAccountExplicitly(account, null, Bundle().apply { putString("NPR_USER_ID", "42") })
            setAuthToken(account, "CARBON", "carbon-token")
        }
    }

    @After
    fun tearDown() = server.shutdown()

    /** Binds the sync service that the manifest declares for the provider and starts one sync on it. */
    private fun sync(action: Int, extras: Bundle = Bundle()) {
        val intent = Intent("android.content.SyncAdapter").setPackage(app.packageName)
        val resolved = app.packageManager.queryIntentServices(intent, 0).single().serviceInfo
        assertEquals(CarbonSyncService::class.java.name, resolved.name)
        val binder = Robolectric.buildService(CarbonSyncService::class.java, intent).create().get().onBind(intent)
        extras.putInt(CarbonSyncAdapter.LISTENING_ACTION, action)
        ShadowBinder.setCallingUid(Process.SYSTEM_UID) // the sync manager, which alone may start a sync
        // The sync context ignores heartbeats and the final result, so each test judges a sync
        // only by server requests and provider contents.
        ISyncAdapter.Stub.asInterface(binder).startSync(object : ISyncContext.Stub() {
            override fun sendHeartbeat() {}
            override fun onFinished(result: SyncResult) {}
        }, "org.peltalia.carbonservices.provider", account, extras)
    }

    /**
     * idleUntil checks the condition every 20 ms and idles the main looper on each pass so posted
     * work runs. It returns when the condition holds or when millis (10 seconds by default) pass,
     * and it never fails on its own.
     */
    private fun idleUntil(millis: Long = 10_000, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + millis
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * item builds one audio entry whose uid is used both as the story uid and as the rating's
     * mediaId.
     */
    private fun item(uid: String, title: String) =
        """{"data":{"type":"audio","uid":"$uid","title":"$title","skippable":true,"duration":120,"date":"2024-05-01T08:00:00-0400",
           "rating":{"mediaId":"$uid","origin":"STORY","rating":"START","affiliations":[]}}}"""

    @Test
    fun initializeLoadsRecommendationsAndHistoryIntoTheProviderAndActivatesTheFirst() {
        // The dispatcher answers by path because the two requests can arrive in either order:
        // history gets one item, and any other request gets two.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody(
                if (request.path!!.contains("/history")) """{"items":[${item("h1", "Heard before")}]}"""
                else """{"items":[${item("r1", "First story")},${item("r2", "Second story")}]}""")
        }

        sync(CarbonSyncAdapter.LISTENING_INITIALIZE)

        val resolver = app.contentResolver
        // The test waits for both the active recommendation and the history rows, so the asserts
        // below do not race the sync.
        idleUntil { Recommendation.getActive(resolver) != null && Recommendation.readFromDatabase(resolver, true, true).isNotEmpty() }
        // Sorting removes the arrival order, and the history path sorts before the recommendations
        // path.
        val paths = List(2) { server.takeRequest(1, TimeUnit.SECONDS)!!.path!! }.sorted()
        assertEquals("/listening/v1/users/42/history?auth=carbon-token&platform=ANDROID", paths[0])
        assertEquals("/listening/v1/users/42/recommendations?auth=carbon-token&platform=ANDROID&channel=npr", paths[1])
        // The first recommendation becomes active. With the first flag false, readFromDatabase
        // returns the remaining recommendation; with it true, it returns the history item.
        assertEquals("First story", Recommendation.getActive(resolver).title)
        assertEquals(listOf("Second story"), Recommendation.readFromDatabase(resolver, false, true).map { it.title })
        assertEquals(listOf("Heard before"), Recommendation.readFromDatabase(resolver, true, true).map { it.title })
    }

    @Test
    fun aNewUsersStationChangeIsSentWithThatStation() {
        // As a new registration stores it: no organizations yet.
        User("""{"data":{"auth_token":"carbon-token","user":{"id":"42","organizations":[],"details":{"email":"new@example.org"}}}}""")
            .writeToDatabase(app.contentResolver)
        // The single queued reply shows the user with station 305; only the outgoing PUT is
        // checked.
        server.enqueue(MockResponse().setBody("""{"data":{"user":{"id":"42","organizations":[{"id":"305","name":"Station One"}]}}}"""))

        sync(CarbonSyncAdapter.LISTENING_PUT_USER, Bundle().apply {
            putString("STATION_ORG_ID", "305")
            putString("STATION_NAME", "Station One")
        })

        idleUntil { server.requestCount > 0 }
        val put = server.takeRequest(1, TimeUnit.SECONDS)!!
        assertEquals("PUT", put.method)
        assertTrue(put.body.readUtf8().contains("\"id\":\"305\""))
    }

    @Test
    fun postedRatingsLeaveTheQueueAndOnlyARejectedPostDropsThem() {
        val resolver = app.contentResolver
        val postUrl = Bundle().apply { putString("POST_URL", "https://api.peltalia.org/listening/v1/ratings?platform=ANDROID") }
        // queueRating builds a recommendation from item JSON, marks its rating COMPLETED and
        // queues it in the provider for posting.
        fun queueRating(uid: String) = Recommendation(org.json.JSONObject(item(uid, "Story $uid"))).rating.run {
            setRating("COMPLETED")
            queueForPosting(resolver)
        }
        queueRating("r1")
        // Replies are served in request order: the rating POST gets the list holding the next
        // story, and the history request that follows gets an empty list.
        server.enqueue(MockResponse().setBody("""{"items":[${item("r3", "Next story")}]}"""))
        server.enqueue(MockResponse().setBody("""{"items":[]}"""))
        sync(CarbonSyncAdapter.LISTENING_POST_RATINGS, Bundle(postUrl))
        idleUntil { Rating.getRatingsToPost(resolver).isEmpty() && Recommendation.getActive(resolver) != null }
        val post = server.takeRequest(1, TimeUnit.SECONDS)!!
        // The wait of up to five seconds covers the history call that the adapter makes after the
        // post.
        assertEquals("/listening/v1/users/42/history?auth=carbon-token&platform=ANDROID", server.takeRequest(5, TimeUnit.SECONDS)!!.path)
        // auth is appended after the POST_URL's own query, so the URL passed in the extras decides
        // the path.
        assertEquals("/listening/v1/ratings?platform=ANDROID&auth=carbon-token", post.path)
        assertTrue(post.body.readUtf8().contains("\"rating\":\"COMPLETED\""))
        assertEquals("Next story", Recommendation.getActive(resolver).title)

        queueRating("r4")
        // A 500 answer leaves the rating queued.
        server.enqueue(MockResponse().setResponseCode(500).setBody("{}"))
        sync(CarbonSyncAdapter.LISTENING_POST_RATINGS_AND_IGNORE_RESULT, Bundle(postUrl))
        server.takeRequest(5, TimeUnit.SECONDS)!!
        // The condition is always false, so this only idles the looper for 500 ms to let the
        // adapter finish before the queue is counted.
        idleUntil(500) { false }
        assertEquals(1, Rating.getRatingsToPost(resolver).size)

        // A 400 is the rejected case, and it is the only answer here that empties the queue.
        server.enqueue(MockResponse().setResponseCode(400).setBody("{}"))
        sync(CarbonSyncAdapter.LISTENING_POST_RATINGS_AND_IGNORE_RESULT, Bundle(postUrl))
        idleUntil { Rating.getRatingsToPost(resolver).isEmpty() }
        assertTrue(Rating.getRatingsToPost(resolver).isEmpty())
    }
}
