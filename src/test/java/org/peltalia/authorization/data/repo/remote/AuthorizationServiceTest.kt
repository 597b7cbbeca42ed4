/*
 * Tests RemoteAuthDataSourceImpl's code-for-token exchange against a MockWebServer that HttpClient
 * is routed to. In the first case the server answers 503 and then returns a token body; a single
 * retry must yield Success with the parsed fields through a form-encoded POST to /v2/token. In the
 * second case the server answers 400, and the result must be a Failure after one request.
 */
package org.peltalia.authorization.data.repo.remote

import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.peltalia.auth.data.repo.RemoteAuthDataSourceImpl
import org.peltalia.authorization.data.model.AccessTokenData
import org.peltalia.base.data.StatefulResult
import org.peltalia.base.data.repo.remote.HttpException
import org.peltalia.testing.routeHttpClientHere

class AuthorizationServiceTest {
    private val server = MockWebServer().apply { routeHttpClientHere() }

    @After
    fun tearDown() {
        server.shutdown()
    }

    @Test
    fun codeIsExchangedForATokenRetryingAServerError() = runBlocking {
        server.enqueue(MockResponse().setResponseCode(503))
        server.enqueue(MockResponse().setBody(
            """{"access_token":"a1","token_type":"Bearer","expires_in":3600,"refresh_token":"r1","scope":"x"}"""
        ))
        val source = RemoteAuthDataSourceImpl(this)

        source.tokenByCode("c0de")
        // take(2) collects the first emitted state and the one after it, which is why the result
        // is read from index 1.
        val results = source.flow.take(2).toList()

        assertEquals(StatefulResult.Success(AccessTokenData("a1", "Bearer", 3600, "r1")), results[1])
        assertEquals(2, server.requestCount)
        // The first recorded request is the 503 attempt and is discarded; the headers and form
        // body are checked on the retry.
        server.takeRequest()
        val request = server.takeRequest()
        assertEquals("POST /v2/token", "${request.method} ${request.path}")
        // Routing sends the call to the mock server, and this header still names the host it was
        // addressed to.
        assertEquals("authorization.api.peltalia.org", request.getHeader("X-Original-Host"))
        assertTrue(request.getHeader("Content-Type")!!.startsWith("application/x-www-form-urlencoded"))
        val form = request.body.readUtf8()
        assertTrue(form, form.contains("grant_type=authorization_code") && form.contains("code=c0de"))
    }

    @Test
    fun rejectedCodeIsAFailureWithoutRetry() = runBlocking {
        server.enqueue(MockResponse().setResponseCode(400))
        val source = RemoteAuthDataSourceImpl(this)

        source.tokenByCode("stale")
        val failure = source.flow.take(2).toList()[1] as StatefulResult.Failure

        assertEquals(400, (failure.exception as HttpException).responseCode)
        // A count of 1 shows that a 400 is not retried, whereas the 503 above was.
        assertEquals(1, server.requestCount)
    }
}
