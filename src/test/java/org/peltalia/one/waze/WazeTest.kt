/*
 * Checks, on a fully booted HomeActivity, that the ACTION_INIT broadcast reaches the player and
 * makes home's bar appear, and that the drawer's row hides the bar again. Robolectric records
 * started services instead of running them. The test therefore takes the started intent from the
 * application shadow and hands it to the PlayerService that prepareHome created and bound. The bar
 * starts GONE, and every later change is polled with awaitUntil.
 */
package org.peltalia.one.waze

import android.content.Intent
import android.view.View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.R
import org.peltalia.one.home.view.HomeActivity
import org.peltalia.one.player.PlayerService
import org.peltalia.stubs.webapi.WebApiStandIn
import org.peltalia.testing.awaitUntil
import org.peltalia.testing.clickDrawerRow
import org.peltalia.testing.prepareHome
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(instrumentedPackages = ["org.peltalia.sandbox.WazeTest"])
class WazeTest {
    private val api = WebApiStandIn.start()

    @After
    fun tearDown() {
        api.shutdown()
    }

    @Test
    fun wazesInitBroadcastStartsThePlayerWhichShowsHomesWazeBarAndTheDrawersSwitchHidesIt() {
        val player = prepareHome()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val bar = home.findViewById<View>(R.id.waze_nav_bar)
        assertEquals(View.GONE, bar.visibility)

        home.sendBroadcast(Intent("com.waze.sdk.audio.ACTION_INIT"))
        lateinit var start: Intent
        // Each poll takes the next started service off the shadow's queue and keeps it in start;
        // services with another action are consumed and skipped.
        awaitUntil { shadowOf(home.application).nextStartedService?.also { start = it }?.action == "com.waze.sdk.audio.ACTION_INIT" }
        assertEquals(PlayerService::class.java.name, start.component!!.className)
        // Delivers the intent by hand with start id 1, because the shadow only records that the
        // service was started.
        player.onStartCommand(start, 0, 1)
        // isShown is used rather than visibility because it also requires every parent of the bar
        // to be visible.
        awaitUntil { bar.isShown }

        home.openDrawer()
        home.clickDrawerRow(R.string.drawer_waze)
        awaitUntil { bar.visibility == View.GONE }
    }
}
