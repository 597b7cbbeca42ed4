/*
 * Tests SignInActivity in a fresh app per test, with WebApiStandIn serving the identity API. The
 * first test opens sign-in from HomeActivity's drawer and follows the authorize redirect by hand
 * to get the callback. It delivers the callback as a VIEW intent and checks the stored token and
 * the user. It then signs out from the drawer and checks that the old token is refused and a new
 * signed-out token works. The second test opens the login page in a Custom Tabs browser and checks
 * that pausing around the callback is not logged as skipping sign-in. The third checks that the
 * Google link starts Google Sign-In.
 */
package org.peltalia.one.signin.view

import android.accounts.AccountManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.webkit.WebResourceRequest
import androidx.browser.customtabs.CustomTabsService
import androidx.recyclerview.widget.RecyclerView
import com.peltalia.rad.appGraph
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.R
import org.peltalia.base.data.StatefulResult
import org.peltalia.base.data.repo.remote.HttpClient
import org.peltalia.identity.data.models.isUnauthenticated
import org.peltalia.one.home.view.HomeActivity
import org.peltalia.stubs.webapi.WebApiStandIn
import org.peltalia.testing.RecordedAnalytics
import org.peltalia.testing.awaitUntil
import org.peltalia.testing.prepareHome
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
// Each test boots the app in a sandbox of its own, so no earlier test's app state reaches it.
class SignInActivityTest {
    private val api = WebApiStandIn.start()
    private val app = RuntimeEnvironment.getApplication()
    private val graph = appGraph().identityAuthGraph
    private val accounts = AccountManager.get(app)

    @After
    fun tearDown() = api.shutdown()

    /**
     * Null until the user repository holds a Success, so it also serves as a check that the user
     * has loaded.
     */
    private fun user() = (graph.userRepo.data.value as? StatefulResult.Success)?.data?.user
    /**
     * The cached token of the first account of the app's type, or null when there is no account or
     * no token.
     */
    private fun storedToken() = accounts.getAccountsByType(appGraph().accountType).firstOrNull()
        ?.let { accounts.peekAuthToken(it, "org.peltalia.oauth") }

    /** The HTTP status the stand-in's user endpoint gives token, and whether the answer names the listener. */
    private fun userAnswer(token: String?) = HttpClient.defaultClient.newCall(Request.Builder()
        .url("https://identity.api.peltalia.org/v2/user").header("Authorization", "Bearer $token").build())
        .execute().use { it.code to it.body!!.string().contains("ada@example.org") }

    /** Clicks the drawer row with this label in HomeActivity and gives the activity it starts. */
    private fun drawerRow(label: Int): Intent {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val list = home.findViewById<RecyclerView>(R.id.nav_drawer_list)
        // The row's position is its label's index in nav_drawer_items, so the adapter's rows must
        // follow that array's order.
        val row = app.resources.getStringArray(R.array.nav_drawer_items).indexOf(app.getString(label))
        // The adapter fills in later, so wait until it has that row.
        awaitUntil { list.adapter!!.itemCount > row }
        list.scrollToPosition(row)
        // The view holder exists only once a layout after the scroll has bound it.
        awaitUntil { list.findViewHolderForAdapterPosition(row) != null }
        list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        // nextStartedActivity takes the intent off the shadow's queue, so each click's intent is
        // read once.
        return shadowOf(app).nextStartedActivity
    }

    @Test
    @Config(instrumentedPackages = ["org.peltalia.sandbox.signinactivitytest.thedrawersignsinthroughthewebflowandoutagain"])
    fun theDrawerSignsInThroughTheWebFlowAndOutAgain() {
        prepareHome()
        // Wait until the user repository has loaded a user at all.
        awaitUntil { user() != null }
        val signIn = Robolectric.buildActivity(SignInActivity::class.java, drawerRow(R.string.drawer_profile)).setup()
        // The sign-in page loads in the activity's WebView; its last loaded URL is where the flow
        // starts.
        val login = shadowOf(signIn.get().webView).lastLoadedUrl
        // The browser's part: the stand-in's authorize page redirects to the app's callback.
        val callback = HttpClient.noRedirectClient.newCall(Request.Builder().url(login).build()).execute()
            .use { it.header("Location")!! }
        // The callback reaches the running activity the way a browser would send it.
        signIn.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(callback)))

        // The activity finishes itself once the callback is handled.
        awaitUntil { signIn.get().isFinishing }
        awaitUntil { user()?.isUnauthenticated() == false }
        // The token now stored in the account must be accepted and must name the signed-in
        // listener.
        val signedIn = storedToken()!!
        assertEquals("ada@example.org", user()!!.email)
        assertEquals(200 to true, userAnswer(signedIn))

        // On a device the app's own authenticator makes its accounts visible to it; the shadow is told.
        shadowOf(accounts).addAccount(accounts.getAccountsByType(appGraph().accountType)[0], app.packageName)
        // Sign-out is started from the drawer's logout row.
        Robolectric.buildActivity(SignInActivity::class.java, drawerRow(R.string.drawer_logout)).setup()

        // The signed-in token is revoked; a fresh signed-out one takes its place.
        awaitUntil { storedToken().let { it != null && it != signedIn } && user()?.isUnauthenticated() == true }
        // The revoked token is refused, while the new one is accepted but names no one.
        assertEquals(401, userAnswer(signedIn).first)
        assertEquals(200 to false, userAnswer(storedToken()))
    }

    @Test
    @Config(instrumentedPackages = ["org.peltalia.sandbox.signinactivitytest.leavingtheappduringacustomtabsexchangedoesnotskipsignin"],
        shadows = [RecordedAnalytics::class])
    fun leavingTheAppDuringACustomTabsExchangeDoesNotSkipSignIn() {
        prepareHome()
        awaitUntil { user() != null }
        // A browser that serves Custom Tabs, so the sign-in page opens in one
        val pm = shadowOf(app.packageManager)
        val browser = ComponentName("org.example.browser", "org.example.browser.Browser")
        // An activity for http VIEW intents and a service for the Custom Tabs connection action
        // make this package a Custom Tabs provider.
        pm.addActivityIfNotPresent(browser)
        pm.addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("http") })
        pm.addServiceIfNotPresent(browser)
        pm.addIntentFilterForService(browser, IntentFilter(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION))
        val signIn = Robolectric.buildActivity(SignInActivity::class.java, drawerRow(R.string.drawer_profile)).setup()
        // With a provider present, the login URL goes out as a started activity's data instead of
        // into the WebView.
        val login = shadowOf(app).nextStartedActivity.data.toString()
        val callback = HttpClient.noRedirectClient.newCall(Request.Builder().url(login).build()).execute()
            .use { it.header("Location")!! }

        // The callback arrives while the activity is paused, as when the user comes back from the
        // tab.
        signIn.pause().newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(callback))).resume()
        // A second trip away and back after the callback must not be read as leaving sign-in.
        signIn.pause().resume()

        awaitUntil { signIn.get().isFinishing && user()?.isUnauthenticated() == false }
        // RecordedAnalytics collects the events the app logs, and none of them may be a skip.
        assertFalse(RecordedAnalytics.events.any { it.first == "skip_sign_in" })
    }

    @Test
    @Config(instrumentedPackages = ["org.peltalia.sandbox.signinactivitytest.thegooglelinkopensgooglesignin"])
    fun theGoogleLinkOpensGoogleSignIn() {
        // No intent is needed here, since the WebView client is called directly.
        val activity = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        // A main-frame GET with a user gesture, as a tap on the Google link would give.
        val start = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("https://secure.peltalia.org/googleplus/start")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }

        activity.webView.webViewClient.shouldOverrideUrlLoading(activity.webView, start)

        // The start-for-result may come later, so wait for it before taking it.
        awaitUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val google = shadowOf(activity).nextStartedActivityForResult
        // The start must use request code 2001 and target the Google Sign-In library's own
        // activity.
        assertEquals(2001, google.requestCode)
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", google.intent.component!!.className)
    }
}
