/*
 * Exercises the account authenticator service through the same Binder interface AccountManager
 * uses. authenticator() resolves the service from the manifest intent, creates it with Robolectric
 * and wraps its binder. answer() passes a response stub to a call and returns the Bundle that
 * reaches onResult. One test checks that a stored token is handed out and that another token type
 * yields the sign-in intent. The other drives add-account through the chooser and login screens
 * and checks the stored account, token, user data and login type.
 */
package org.peltalia.carbonservices

import android.Manifest
import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.IAccountAuthenticator
import android.accounts.IAccountAuthenticatorResponse
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.carbonservices.util.PreferenceUtils
import org.peltalia.stubs.webapi.WebApiStandIn
import org.peltalia.testing.awaitUntil
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CarbonAuthenticatorServiceTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Binds the authenticator that the manifest declares for AccountManager, as the system does. */
    private fun authenticator(): IAccountAuthenticator {
        // AbstractAccountAuthenticator checks callers for ACCOUNT_MANAGER, so the permission is
        // granted before any binder call.
        shadowOf(app).grantPermissions(Manifest.permission.ACCOUNT_MANAGER)
        val intent = Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT).setPackage(app.packageName)
        // single() fails the test unless exactly one service in this package answers the
        // authenticator intent.
        val resolved = app.packageManager.queryIntentServices(intent, 0).single().serviceInfo
        assertEquals(CarbonAuthenticatorService::class.java.name, resolved.name)
        val service = Robolectric.buildService(CarbonAuthenticatorService::class.java, intent).create().get()
        return IAccountAuthenticator.Stub.asInterface(service.onBind(intent))
    }

    /**
     * answer expects the call to report before it returns: result!! throws if onResult has not
     * run, and onError turns any reported error into a test failure.
     */
    private fun answer(call: (IAccountAuthenticatorResponse) -> Unit): Bundle {
        var result: Bundle? = null
        call(object : IAccountAuthenticatorResponse.Stub() {
            override fun onResult(value: Bundle) { result = value }
            override fun onRequestContinued() {}
            override fun onError(errorCode: Int, errorMessage: String?) = throw AssertionError(errorMessage)
        })
        return result!!
    }

    @Test
    fun storedTokenIsHandedOutAndWithoutOneTheSignInScreenIsAsked() {
        val account = Account("listener@example.org", "org.peltalia")
        AccountManager.get(app).apply {
            addAccountExplicitly(account, null, null)
            // With a CARBON token stored ahead of time, the first getAuthToken can answer straight
            // from AccountManager.
            setAuthToken(account, "CARBON", "carbon-token")
        }
        val auth = authenticator()

        val token = answer { auth.getAuthToken(it, account, "CARBON", Bundle()) }
        assertEquals("carbon-token", token.getString(AccountManager.KEY_AUTHTOKEN))
        assertEquals("listener@example.org", token.getString(AccountManager.KEY_ACCOUNT_NAME))

        // For a token type with nothing stored, the result holds no token but an intent for
        // CarbonAuthenticatorActivity that carries the requested type as ARG_AUTH_TYPE.
        val other = answer { auth.getAuthToken(it, account, "org.peltalia.oauth", Bundle()) }
        val signIn = other.getParcelable<Intent>(AccountManager.KEY_INTENT)!!
        assertEquals(CarbonAuthenticatorActivity::class.java.name, signIn.component!!.className)
        assertEquals("org.peltalia.oauth", signIn.getStringExtra(CarbonAuthenticatorActivity.ARG_AUTH_TYPE))
    }

    @Test
    fun addingAnAccountSignsInThroughTheScreensAndStoresTheAccountWithItsToken() {
        val api = WebApiStandIn.start()
        try {
            // AccountManager's add-account, with the address to offer, opens the sign-in screen.
            val added = answer {
                authenticator().addAccount(it, "org.peltalia", "CARBON", null,
                    Bundle().apply { putString("KeyPrePopulateEmail", "ada@example.org") })
            }
            val chooser = Robolectric.buildActivity(CarbonAuthenticatorActivity::class.java,
                added.getParcelable<Intent>(AccountManager.KEY_INTENT)).setup().get()
            chooser.findViewById<Button>(R.id.bLoginWithNpr).performClick()
            // performClick only records the started activity in the shadow, so the login activity
            // is built by hand from the recorded intent.
            val loginIntent = shadowOf(chooser).nextStartedActivityForResult
            val login = Robolectric.buildActivity(CarbonNprLoginActivity::class.java, loginIntent.intent).setup().get()
            assertEquals("ada@example.org", login.findViewById<EditText>(R.id.etEmail).text.toString())
            login.findViewById<EditText>(R.id.etPassword).setText("lark-41870") // the stand-in's listener
            login.findViewById<Button>(R.id.bNprLoginContinue).performClick()
            // Login completes asynchronously; the test waits until the activity finishes itself.
            awaitUntil { login.isFinishing }
            // Handing the login's result code and intent back to the chooser stands in for
            // onActivityResult, and only after that do the account, token and finishing chooser
            // appear.
            shadowOf(chooser).receiveResult(loginIntent.intent, shadowOf(login).resultCode, shadowOf(login).resultIntent)

            val account = Account("ada@example.org", "org.peltalia")
            val accounts = AccountManager.get(app)
            assertTrue(accounts.getAccountsByType("org.peltalia").contains(account))
            assertTrue(accounts.peekAuthToken(account, "CARBON")!!.isNotEmpty())
            assertEquals("41870", accounts.getUserData(account, "NPR_USER_ID"))
            assertEquals(PreferenceUtils.LoginType.NPR, PreferenceUtils.getLoginType(app))
            assertTrue(chooser.isFinishing)
        } finally {
            api.shutdown()
        }
    }
}
