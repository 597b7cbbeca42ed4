package org.peltalia.carbonservices

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.util.Base64
import android.widget.Button
import android.widget.EditText
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.carbonservices.util.PreferenceUtils
import org.peltalia.testing.routeUrlConnectionsHere
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CarbonSignInTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()

    @Before
    fun setUp() {
        server.start()
        server.routeUrlConnectionsHere()
    }

    @After
    fun tearDown() = server.shutdown()

    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun signingInWithEmailAddsTheAccountWithItsToken() {
        // The screen the authenticator hands AccountManager for a new account
        val chooser = Robolectric.buildActivity(CarbonAuthenticatorActivity::class.java,
            Intent(app, CarbonAuthenticatorActivity::class.java)
                .putExtra(CarbonAuthenticatorActivity.ARG_IS_ADDING_NEW_ACCOUNT, true)).setup().get()
        chooser.findViewById<Button>(R.id.bLoginWithNpr).performClick()
        val loginIntent = shadowOf(chooser).nextStartedActivityForResult
        assertEquals(CarbonNprLoginActivity::class.java.name, loginIntent.intent.component!!.className)

        server.enqueue(MockResponse().setBody(
            """{"data":{"auth_token":"carbon-token","user":{"id":"42","organizations":[],
               "details":{"email":"listener@example.org"}}}}"""))
        val login = Robolectric.buildActivity(CarbonNprLoginActivity::class.java, loginIntent.intent).setup().get()
        login.findViewById<EditText>(R.id.etEmail).setText("listener@example.org")
        login.findViewById<EditText>(R.id.etPassword).setText("secret")
        login.findViewById<Button>(R.id.bNprLoginContinue).performClick()
        idleUntil { login.isFinishing }

        val post = server.takeRequest(1, TimeUnit.SECONDS)!!
        assertEquals("/identity/v1/login/npr?platform=ANDROID", post.path)
        val auth = post.body.readUtf8().substringAfter("auth=").substringBefore("&")
        assertEquals("""{"username":"listener@example.org","password":"secret"}""",
            String(Base64.decode(java.net.URLDecoder.decode(auth, "UTF-8"), Base64.DEFAULT)))
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertEquals(PreferenceUtils.LoginType.NPR, PreferenceUtils.getLoginType(app))

        shadowOf(chooser).receiveResult(loginIntent.intent, Activity.RESULT_OK, shadowOf(login).resultIntent)
        val account = Account("listener@example.org", "org.peltalia")
        val accounts = AccountManager.get(app)
        assertTrue(accounts.getAccountsByType("org.peltalia").contains(account))
        assertEquals("carbon-token", accounts.peekAuthToken(account, "CARBON"))
        assertEquals("42", accounts.getUserData(account, "NPR_USER_ID"))
        assertTrue(chooser.isFinishing)
    }

    @Test
    fun rejectedCredentialsKeepTheLoginScreenOpen() {
        repeat(2) { server.enqueue(MockResponse().setResponseCode(401).setBody("{}")) } // the request and its one retry
        val login = Robolectric.buildActivity(CarbonNprLoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.etEmail).setText("listener@example.org")
        login.findViewById<EditText>(R.id.etPassword).setText("wrong")
        login.findViewById<Button>(R.id.bNprLoginContinue).performClick()
        server.takeRequest(5, TimeUnit.SECONDS)!!
        idleUntil { org.robolectric.shadows.ShadowToast.getLatestToast() != null }

        assertEquals(app.getString(R.string.authenticator_credential_error), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertTrue(!login.isFinishing)
    }
}
