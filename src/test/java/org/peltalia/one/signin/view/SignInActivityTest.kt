package org.peltalia.one.signin.view

import android.accounts.AccountManager
import android.content.Intent
import android.net.Uri
import com.peltalia.rad.appGraph
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.base.data.StatefulResult
import org.peltalia.base.data.repo.remote.HttpClient
import org.peltalia.identity.data.models.isUnauthenticated
import org.peltalia.stubs.webapi.WebApiStandIn
import org.peltalia.testing.awaitUntil
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SignInActivityTest {
    private val api = WebApiStandIn.start()
    private val app = RuntimeEnvironment.getApplication()
    private val graph = appGraph().identityAuthGraph
    private val accounts = AccountManager.get(app)

    @After
    fun tearDown() = api.shutdown()

    private fun user() = (graph.userRepo.data.value as? StatefulResult.Success)?.data?.user
    private fun storedToken() = accounts.getAccountsByType(appGraph().accountType).firstOrNull()
        ?.let { accounts.peekAuthToken(it, "org.peltalia.oauth") }

    /** Signs in as the drawer's link does: the authorize page, then its redirect back to the app. */
    private fun signIn() {
        awaitUntil { user() != null }
        val controller = Robolectric.buildActivity(SignInActivity::class.java).setup()
        val login = shadowOf(controller.get().webView).lastLoadedUrl
        // The browser's part: the stand-in's authorize page redirects to the app's callback.
        val callback = HttpClient.noRedirectClient.newCall(Request.Builder().url(login).build()).execute()
            .use { it.header("Location")!! }
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(callback)))
        awaitUntil { controller.get().isFinishing && user()?.isUnauthenticated() == false }
    }

    /** The HTTP status the stand-in's user endpoint gives token, and whether the answer names the listener. */
    private fun userAnswer(token: String?) = HttpClient.defaultClient.newCall(Request.Builder()
        .url("https://identity.api.peltalia.org/v2/user").header("Authorization", "Bearer $token").build())
        .execute().use { it.code to it.body!!.string().contains("ada@example.org") }

    @Test
    fun theWebFlowStoresTheAccountAndTokenAndShowsTheUserAndSigningOutWipesThem() {
        signIn()
        val signedIn = storedToken()!!

        assertEquals("ada@example.org", user()!!.email)
        // The account holds the signed-in token.
        assertEquals(200 to true, userAnswer(signedIn))

        // On a device the app's own authenticator makes its accounts visible to it; the shadow is told.
        shadowOf(accounts).addAccount(accounts.getAccountsByType(appGraph().accountType)[0], app.packageName)
        Robolectric.buildActivity(SignInActivity::class.java,
            Intent(app, SignInActivity::class.java).putExtra("KEY_SIGN_OUT", true)).setup()

        // The signed-in token is revoked; a fresh signed-out one takes its place.
        awaitUntil { storedToken().let { it != null && it != signedIn } && user()?.isUnauthenticated() == true }
        assertEquals(401, userAnswer(signedIn).first)
        assertEquals(200 to false, userAnswer(storedToken()))
    }
}
