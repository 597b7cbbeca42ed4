package org.peltalia.carbonservices

import android.accounts.AccountManager
import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.stubs.webapi.WebApiStandIn
import org.peltalia.testing.awaitUntil
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CarbonRegistrationTest {
    private val api = WebApiStandIn.start()

    @After
    fun tearDown() = api.shutdown()

    private fun register(email: String): CarbonNprRegistrationActivity {
        val screen = Robolectric.buildActivity(CarbonNprRegistrationActivity::class.java).setup().get()
        screen.findViewById<EditText>(R.id.etEmail).setText(email)
        screen.findViewById<EditText>(R.id.etPassword).setText("secret")
        screen.findViewById<Button>(R.id.bNprCreateAccount).performClick()
        return screen
    }

    @Test
    fun aNewAddressRegistersOnceAndThenGetsTheSignInOffer() {
        val screen = register("new@example.org")
        // Registration completes asynchronously, so the result is read only after the screen
        // finishes.
        awaitUntil { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val result = shadowOf(screen).resultIntent
        assertEquals("new@example.org", result.getStringExtra(AccountManager.KEY_ACCOUNT_NAME))
        assertNotNull(result.getStringExtra(AccountManager.KEY_AUTHTOKEN))
        assertNotNull(result.getStringExtra("NPR_USER_ID"))

        val again = register("new@example.org")
        // The repeated address does not finish the screen; the test waits for the dialog to be
        // added under its tag.
        awaitUntil { again.supportFragmentManager.findFragmentByTag(AnimatedDialogFragment.TAG) != null }
        val dialog = again.supportFragmentManager.findFragmentByTag(AnimatedDialogFragment.TAG)!!
        val body = dialog.requireView().findViewById<TextView>(R.id.tvBody).text.toString()
        // The dialog body is the address, a space, then the string resource.
        assertEquals("new@example.org " + again.getString(R.string.authenticator_register_dialog_body), body)
    }
}
