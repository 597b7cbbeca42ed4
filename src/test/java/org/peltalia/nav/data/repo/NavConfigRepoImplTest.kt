/*
 * Checks that building the navigation repository refreshes it from the server, and that the
 * fetched items replace the default config it was given. The test builds nav JSON with item() and
 * config(), serves it by path through a dispatcher, and reads the stored items back through
 * navItems. It then checks the ids, the config id, the content type, and the content and icon
 * links taken from each item's links.
 */
package org.peltalia.nav.data.repo

import androidx.room.Room
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.base.data.repo.remote.HttpClient
import org.peltalia.nav.data.model.NavContentType
import org.peltalia.nav.data.repo.local.NavConfigDb
import org.peltalia.testing.routeHttpClientHere
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NavConfigRepoImplTest {
    private val server = MockWebServer().apply { routeHttpClientHere() }
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), NavConfigDb::class.java)
        .allowMainThreadQueries().build()

    /**
     * Both the content link and the selectedIconUri image link end in the item's id, so the
     * assertions can tell which item a link came from.
     */
    private fun item(id: String, type: String) = """{"version":"1.0","href":"https://nav/$id","items":[],
        "attributes":{"id":"$id","type":"$type","title":"Title $id","accessibilityLabel":"a","analyticsLabel":"l","iamEventKey":"k"},
        "links":{"profile":[],"content":[{"href":"https://content/$id","content-type":"application/json"}],
          "image":[{"href":"https://icon/$id","content-type":"image/png","rel":"selectedIconUri"}]}}"""

    /**
     * The config id becomes each stored item's configId, and joinToString's default ", " separator
     * puts commas between the items.
     */
    private fun config(id: String, vararg items: String) =
        """{"version":"1.0","href":"https://nav","attributes":{"id":"$id"},"links":{},"items":[${items.joinToString()}]}"""

    @After
    fun tearDown() {
        server.shutdown()
        db.close()
    }

    @Test
    fun refreshOnConstructionStoresTheFetchedNavigationInPlaceOfTheDefault() = runBlocking {
        HttpClient.accessTokenChannel.trySend("Bearer abc")
        // The app's own start-up talks to the same server, so only the navigation path gets the config.
        server.dispatcher = object : Dispatcher() {
            // Unlike enqueued responses, a dispatcher answers every request by its path, however
            // many requests arrive and in whatever order.
            override fun dispatch(request: RecordedRequest) = if (request.path == "/v2/navigation")
                MockResponse().setBody(config("c2", item("home", "module-list"), item("web", "webview")))
            else MockResponse().setResponseCode(404)
        }

        // The constructor launches refresh(); coroutineScope waits for it to finish.
        val repo = coroutineScope {
            NavConfigRepoImpl(LocalNavDataSourceImpl(db.getNavConfigDao()), RemoteNavDataSourceImpl(),
                config("default", item("fallback", "module-list")), this)
        }

        // Other start-up requests may come first, so requests are taken until the navigation one
        // arrives; takeRequest blocks while none has arrived.
        val request = generateSequence { server.takeRequest() }.first { it.path == "/v2/navigation" }
        assertEquals("GET /v2/navigation", "${request.method} ${request.path}")
        // This header shows which host the request was meant for before it was sent to this
        // server.
        assertEquals("listening.api.peltalia.org", request.getHeader("X-Original-Host"))
        val items = repo.navItems.first()
        assertEquals(listOf("home", "web"), items.map { it.id })
        assertEquals(listOf("c2", "c2"), items.map { it.configId })
        // The JSON type strings map to enum constants, for example "module-list" to module_list.
        assertEquals(listOf(NavContentType.module_list, NavContentType.webview), items.map { it.type })
        assertEquals("https://content/web", items[1].contentLink)
        assertEquals("https://icon/web", items[1].selectedIconUri)
    }
}
