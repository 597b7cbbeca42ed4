package org.peltalia.carbonservices

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.stubs.webapi.WebApiStandIn
import org.peltalia.testing.awaitUntil
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CarbonSignInTest {
    private val app = RuntimeEnvironment.getApplication()
    private val api = WebApiStandIn.start()

    @After
    fun tearDown() = api.shutdown()

    @Test
    fun aWrongPasswordKeepsTheLoginScreenOpenAndAPasswordResetIsSent() {
        val login = Robolectric.buildActivity(CarbonNprLoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.etEmail).setText("ada@example.org") // the stand-in's listener
        login.findViewById<EditText>(R.id.etPassword).setText("wrong")
        login.findViewById<Button>(R.id.bNprLoginContinue).performClick()
        // The login reply arrives asynchronously, so the test waits for a toast before reading its
        // text.
        awaitUntil { ShadowToast.getLatestToast() != null }
        assertEquals(app.getString(R.string.authenticator_credential_error), ShadowToast.getTextOfLatestToast())
        // A rejected login leaves the screen open so the listener can try again.
        assertTrue(!login.isFinishing)

        login.findViewById<Button>(R.id.bForgotPassword).performClick()
        // The reset request is also asynchronous, and its confirmation appears as a tagged dialog.
        awaitUntil { login.supportFragmentManager.findFragmentByTag(AnimatedDialogFragment.TAG) != null }
        val dialog = login.supportFragmentManager.findFragmentByTag(AnimatedDialogFragment.TAG)!!
        assertEquals(app.getString(R.string.authenticator_npr_login_forgot_password_dialog),
            dialog.requireView().findViewById<TextView>(R.id.tvBody).text.toString())
    }
}
