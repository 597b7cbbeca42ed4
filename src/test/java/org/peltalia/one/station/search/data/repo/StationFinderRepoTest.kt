/*
 * Serves station search answers from a MockWebServer that HttpClient is routed to. It checks that
 * StationFinderRepo keeps only stations with nprOne true and musicOnly false, sends the expected
 * path and host header, and gives null when the server answers 500.
 */
package org.peltalia.one.station.search.data.repo

import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.peltalia.base.data.repo.remote.HttpClient
import org.peltalia.testing.routeHttpClientHere

class StationFinderRepoTest {
    /**
     * The client is routed to this server before anything is enqueued.
     */
    private val server = MockWebServer().apply { routeHttpClientHere() }

    /**
     * Only the id and the two eligibility flags vary.
     */
    private fun station(id: String, nprOne: Boolean, musicOnly: Boolean) = """{"version":"1.0","href":"https://stations/$id","items":[],
      "attributes":{"guid":"g$id","orgId":"$id",
        "brand":{"name":"W$id","call":"W$id","frequency":"90.1","band":"FM","tagline":"t","marketCity":"City","marketState":"ST"},
        "eligibility":{"nprOne":$nprOne,"format":"News","musicOnly":$musicOnly,"status":"1"},
        "network":{"currentOrgId":"$id","inheritingFrom":"$id","usesInheritance":false}},
      "links":{"brand":[]}}"""

    @After
    fun tearDown() {
        server.shutdown()
    }

    @Test
    fun searchKeepsOnlyNprOneStationsThatAreNotMusicOnlyAndAFailureIsNull() = runBlocking {
        // trySend does not suspend. It offers the token to the client's channel before the first
        // request.
        HttpClient.accessTokenChannel.trySend("Bearer abc")
        // Station 1 is kept, station 2 is dropped as music-only, and station 3 is dropped because
        // nprOne is false.
        server.enqueue(MockResponse().setBody("""{"version":"1.0","href":"https://stations","attributes":{"query":"w x"},"links":{},
          "items":[${station("1", true, false)}, ${station("2", true, true)}, ${station("3", false, false)}]}"""))
        // The second call gets this 500 answer.
        server.enqueue(MockResponse().setResponseCode(500))

        assertEquals(listOf("1"), StationFinderRepo.stationSearch("q=w%20x")!!.map { it.orgId })
        // takeRequest gives the first recorded request, the one from the successful search.
        val request = server.takeRequest()
        assertEquals("GET /v3/stations/search?q=w%20x", "${request.method} ${request.path}")
        // The request reaches the local server, and the header carries the host it was meant for.
        assertEquals("station.api.peltalia.org", request.getHeader("X-Original-Host"))
        assertNull(StationFinderRepo.stationSearch("q=w%20x"))
    }
}
