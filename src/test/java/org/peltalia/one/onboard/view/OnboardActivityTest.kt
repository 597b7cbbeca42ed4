/*
 * Runs a first launch under Robolectric. StartActivity hands off to OnboardActivity while the web
 * API drops every connection. The API is then allowed to answer and a network drop and return is
 * simulated, so onboarding retries and starts HomeActivity. The server's dispatcher is wrapped so
 * that one volatile flag chooses between cutting the connection and the original answer. Finally
 * the test checks that pressing back on home leaves no earlier activity to return to.
 */
package org.peltalia.one.onboard.view

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.SocketPolicy
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.R
import org.peltalia.one.StartActivity
import org.peltalia.one.home.view.HomeActivity
import org.peltalia.one.onboard.viewmodel.OnboardViewModel
import org.peltalia.stubs.webapi.WebApiStandIn
import org.peltalia.testing.awaitUntil
import org.peltalia.testing.prepareHome
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(instrumentedPackages = ["org.peltalia.sandbox.onboardactivitytest"])
class OnboardActivityTest {
    @Volatile private var answering = false
    // Down: the stand-in drops each connection of start-up until the test lets it answer.
    private val api = WebApiStandIn.start().apply {
        // The original dispatcher is kept so that, once answering is true, requests get exactly
        // the responses the unwrapped WebApiStandIn gives.
        val answer = server.dispatcher
        // DISCONNECT_AT_START closes the socket before any bytes are sent, so the app sees a
        // connection failure rather than an HTTP error status.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                if (answering) answer.dispatch(request) else MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)
        }
    }

    @After
    fun tearDown() = api.shutdown()

    @Test
    fun aFirstRunWithTheWebApiDownWaitsOnOnboardingGoesHomeOnceItAnswersAndBackFromHomeLeavesTheApp() {
        prepareHome()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        // Robolectric only records the intent StartActivity started. Building OnboardActivity from
        // it acts as Android's launch, and reading nextStartedActivity removes the intent from the
        // queue.
        val onboard = Robolectric.buildActivity(OnboardActivity::class.java, app.nextStartedActivity).setup().get()
        val ready = ViewModelProvider(onboard).get(OnboardViewModel::class.java).isReady
        // The flag must become false, not merely stay null, before the texts are checked.
        awaitUntil { ready.value == false }
        assertEquals("Finding your local NPR station...\n1 / 2", onboard.findViewById<TextView>(R.id.tvTopText).text.toString())
        assertEquals("By listening you agree to the Privacy Policy and Terms of Use.", onboard.findViewById<TextView>(R.id.tvToS).text.toString())

        // Once it answers, the network drops and comes back, and onboarding retries what it waits for.
        answering = true
        val connectivity = onboard.getSystemService(ConnectivityManager::class.java)
        // Sends a callback without the internet capability, then one with it. Idling the main
        // looper after each runs the posted work before the next change arrives.
        listOf(false, true).forEach { internet ->
            val capabilities = ShadowNetworkCapabilities.newInstance().also {
                if (internet) shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            }
            shadowOf(connectivity).networkCallbacks.forEach { it.onCapabilitiesChanged(connectivity.activeNetwork!!, capabilities) }
            shadowOf(onboard.mainLooper).idle()
        }
        var next: Intent? = null
        // nextStartedActivity consumes the intent, so it is saved on the first non-null poll.
        awaitUntil { app.nextStartedActivity?.also { next = it } != null }
        val home = Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
        home.onBackPressedDispatcher.onBackPressed()
        assertTrue(home.isFinishing)
        // Android then shows the activity below home, unless that one finished or, left for another
        // activity, was kept out of the history by its manifest entry.
        val below = listOf<Activity>(start, onboard).filter {
            // FLAG_NO_HISTORY comes from the manifest entry, and such an activity counts as gone
            // even when not finishing.
            !it.isFinishing && home.packageManager.getActivityInfo(it.componentName, 0).flags and ActivityInfo.FLAG_NO_HISTORY == 0
        }
        assertEquals(emptyList<Activity>(), below)
    }
}
