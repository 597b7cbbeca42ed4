/*
 * Runs RemoteUserDataSourceImpl against a MockWebServer that the shared HttpClient is routed to.
 * It checks the request sent and how the user document becomes the app model, and that an HTTP
 * error surfaces as a Failure carrying the status. Each test queues the bearer token on
 * HttpClient.accessTokenChannel first, so it is sent in the Authorization header.
 */
package org.peltalia.identity.data.repo.remote

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.peltalia.base.data.StatefulResult
import org.peltalia.base.data.repo.remote.HttpClient
import org.peltalia.base.data.repo.remote.HttpException
import org.peltalia.identity.USER_JSON
import org.peltalia.identity.data.repo.RemoteUserDataSourceImpl
import org.peltalia.testing.routeHttpClientHere

class IdentityServiceTest {
    private val server = MockWebServer().apply { routeHttpClientHere() }

    @After
    fun tearDown() {
        server.shutdown()
    }

    @Test
    fun userIsFetchedWithTheTokenAndConvertedToTheAppModel() = runBlocking {
        HttpClient.accessTokenChannel.trySend("Bearer abc")
        server.enqueue(MockResponse().setBody(USER_JSON))
        // The source runs in the runBlocking scope; update starts the fetch and the result is read
        // from its flow.
        val source = RemoteUserDataSourceImpl(this)

        source.update()
        val user = (source.flow.first { it is StatefulResult.Success } as StatefulResult.Success).data

        val request = server.takeRequest()
        assertEquals("GET /v2/user", "${request.method} ${request.path}")
        // Requests go to the mock server, while X-Original-Host still names the real API host.
        assertEquals("identity.api.peltalia.org", request.getHeader("X-Original-Host"))
        assertEquals("Bearer abc", request.getHeader("Authorization"))
        assertEquals("u1", user.user.userId)
        assertEquals("k1", user.user.algoliaKey)
        // The malformed second station is dropped; the first one is the primary station.
        assertEquals(listOf("305"), user.organizations.map { it.orgId })
        assertTrue(user.organizations[0].isPrimaryOrg)
        assertEquals("org-305", user.organizations[0].orgTopicId)
        assertEquals("https://up/305", user.organizations[0].upLink)
        assertEquals(listOf("topic-a1"), user.topics.map { it.topicId })
        assertTrue(user.topics[0].following)
    }

    @Test
    fun rejectedPrimaryStationChangeIsAFailureWithTheHttpCode() = runBlocking {
        HttpClient.accessTokenChannel.trySend("Bearer abc")
        server.enqueue(MockResponse().setResponseCode(401))
        val source = RemoteUserDataSourceImpl(this)

        // The station id is sent as a one-element JSON array in the PUT body.
        source.updatePrimaryOrg("305")
        val failure = source.flow.first { it is StatefulResult.Failure } as StatefulResult.Failure

        val request = server.takeRequest()
        assertEquals("PUT /v2/stations", "${request.method} ${request.path}")
        assertEquals("""["305"]""", request.body.readUtf8())
        // The 401 becomes a Failure whose exception is an HttpException holding that code.
        assertEquals(401, (failure.exception as HttpException).responseCode)
    }
}
