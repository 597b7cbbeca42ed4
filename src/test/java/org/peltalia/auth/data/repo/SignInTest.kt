package org.peltalia.auth.data.repo

import android.net.Uri
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.authorization.data.model.AccessTokenData
import org.peltalia.authorization.data.repo.remote.AuthorizationService
import org.peltalia.base.data.StatefulResult
import org.peltalia.base.data.repo.remote.HttpClient
import org.peltalia.base.data.repo.remote.HttpException
import org.peltalia.base.data.repo.remote.Success
import org.peltalia.base.data.repo.remote.Failure
import org.peltalia.identity.data.repo.remote.IdentityService
import org.peltalia.stubs.webapi.WebApiStandIn
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private val api = WebApiStandIn.start()

    @After
    fun tearDown() {
        api.shutdown()
    }

    @Test
    fun theCodeFromTheAuthorizePageGivesTheSignedInListenerUntilTheTokenIsRevoked() = runBlocking {
        val login = Uri.parse("${AuthorizationService.url}authorize").buildUpon().appendQueryParameter("response_type", "code")
            .appendQueryParameter("redirect_uri", "nprone://complete_login_callback").appendQueryParameter("state", "s1").build()
        // With the no-redirect client the 3xx response comes back as is, so the Location header
        // carrying code and state can be read.
        val redirect = HttpClient.noRedirectClient.newCall(Request.Builder().url(login.toString()).build()).execute()
            .use { Uri.parse(it.header("Location")) }
        assertEquals("s1", redirect.getQueryParameter("state"))
        // The data source gets this runBlocking scope, so its work runs within the test's
        // coroutine.
        val source = RemoteAuthDataSourceImpl(this)

        source.tokenByCode(redirect.getQueryParameter("code")!!)
        // first skips every state before Success and suspends until the exchange finishes.
        val token = (source.flow.first { it is StatefulResult.Success } as StatefulResult.Success<AccessTokenData>).data
        // The header value is the token type, a space, then the token, for example "Bearer a1";
        // trySend does not suspend.
        HttpClient.accessTokenChannel.trySend("${token.tokenType} ${token.accessToken}")

        assertEquals("ada@example.org", (IdentityService.user() as Success).data.attributes.email)
        AuthorizationService.revokeToken("${token.tokenType} ${token.accessToken}")
        assertEquals(401, ((IdentityService.user() as Failure).error as HttpException).responseCode)
        assertFalse(AuthorizationService.tokenByCode(redirect.getQueryParameter("code")!!) is Success)
    }
}
