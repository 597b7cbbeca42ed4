package org.peltalia.carbonservices

import android.accounts.AccountManager
import android.app.Activity
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.testing.routeUrlConnectionsHere
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CarbonRegistrationTest {
    private val server = MockWebServer()

    @Before
    fun setUp() {
        server.start()
        server.routeUrlConnectionsHere()
    }

    @After
    fun tearDown() = server.shutdown()

    private fun register(email: String): CarbonNprRegistrationActivity {
        val screen = Robolectric.buildActivity(CarbonNprRegistrationActivity::class.java).setup().get()
        screen.findViewById<EditText>(R.id.etEmail).setText(email)
        screen.findViewById<EditText>(R.id.etPassword).setText("secret")
        screen.findViewById<Button>(R.id.bNprCreateAccount).performClick()
        assertEquals("/identity/v1/register/npr?platform=ANDROID&token=YOUR_API_TOKEN",
            server.takeRequest(5, TimeUnit.SECONDS)!!.path)
        return screen
    }

    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun aNewAccountIsHandedBackToTheSignInScreen() {
        server.enqueue(MockResponse().setResponseCode(201).setBody(
            """{"data":{"auth_token":"carbon-token","user":{"id":"77","organizations":[]}}}"""))
        val screen = register("new@example.org")
        idleUntil { screen.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val result = shadowOf(screen).resultIntent
        assertEquals("new@example.org", result.getStringExtra(AccountManager.KEY_ACCOUNT_NAME))
        assertEquals("carbon-token", result.getStringExtra(AccountManager.KEY_AUTHTOKEN))
        assertEquals("77", result.getStringExtra("NPR_USER_ID"))
    }

    @Test
    fun anAddressThatHasAnAccountGetsTheSignInOffer() {
        repeat(2) { server.enqueue(MockResponse().setResponseCode(401).setBody("{}")) } // the request and its one retry
        val screen = register("known@example.org")
        idleUntil { screen.supportFragmentManager.findFragmentByTag(AnimatedDialogFragment.TAG) != null }

        val dialog = screen.supportFragmentManager.findFragmentByTag(AnimatedDialogFragment.TAG)!!
        val body = dialog.requireView().findViewById<TextView>(R.id.tvBody).text.toString()
        assertEquals("known@example.org " + screen.getString(R.string.authenticator_register_dialog_body), body)
    }
}
