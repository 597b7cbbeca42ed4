package org.peltalia.carbonservices

import android.Manifest
import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.IAccountAuthenticator
import android.accounts.IAccountAuthenticatorResponse
import android.content.Intent
import android.os.Bundle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CarbonAuthenticatorServiceTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Binds the authenticator that the manifest declares for AccountManager, as the system does. */
    private fun authenticator(): IAccountAuthenticator {
        shadowOf(app).grantPermissions(Manifest.permission.ACCOUNT_MANAGER)
        val intent = Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT).setPackage(app.packageName)
        val resolved = app.packageManager.queryIntentServices(intent, 0).single().serviceInfo
        assertEquals(CarbonAuthenticatorService::class.java.name, resolved.name)
        val service = Robolectric.buildService(CarbonAuthenticatorService::class.java, intent).create().get()
        return IAccountAuthenticator.Stub.asInterface(service.onBind(intent))
    }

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
            setAuthToken(account, "CARBON", "carbon-token")
        }
        val auth = authenticator()

        val token = answer { auth.getAuthToken(it, account, "CARBON", Bundle()) }
        assertEquals("carbon-token", token.getString(AccountManager.KEY_AUTHTOKEN))
        assertEquals("listener@example.org", token.getString(AccountManager.KEY_ACCOUNT_NAME))

        val other = answer { auth.getAuthToken(it, account, "org.peltalia.oauth", Bundle()) }
        val signIn = other.getParcelable<Intent>(AccountManager.KEY_INTENT)!!
        assertEquals(CarbonAuthenticatorActivity::class.java.name, signIn.component!!.className)
        assertEquals("org.peltalia.oauth", signIn.getStringExtra(CarbonAuthenticatorActivity.ARG_AUTH_TYPE))
    }

    @Test
    fun addingAnAccountOpensTheSignInScreenForANewAccount() {
        val added = answer {
            authenticator().addAccount(it, "org.peltalia", "CARBON", null,
                Bundle().apply { putString("KeyPrePopulateEmail", "listener@example.org") })
        }
        val signIn = added.getParcelable<Intent>(AccountManager.KEY_INTENT)!!
        assertEquals(CarbonAuthenticatorActivity::class.java.name, signIn.component!!.className)
        assertTrue(signIn.getBooleanExtra(CarbonAuthenticatorActivity.ARG_IS_ADDING_NEW_ACCOUNT, false))
        assertEquals("listener@example.org", signIn.getStringExtra("KeyPrePopulateEmail"))
    }
}
