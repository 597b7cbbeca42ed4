package org.peltalia.one.waze

import android.content.Context
import android.content.Intent
import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.one.player.PlayerService
import org.peltalia.one.waze.data.repo.WazeRepo
import org.peltalia.stubs.webapi.WebApiStandIn
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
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
    fun wazesInitBroadcastStartsThePlayerWhichConnectsTheBarAndTheDrawersSettingHidesIt() {
        val app = RuntimeEnvironment.getApplication()
        val shown = mutableListOf<Boolean>()
        WazeRepo.instance(app).showNavBar.observeForever { shown += it }

        app.sendBroadcast(Intent("com.waze.sdk.audio.ACTION_INIT"))
        shadowOf(Looper.getMainLooper()).idle()
        val start = shadowOf(app).nextStartedService
        assertEquals(PlayerService::class.java.name, start.component!!.className)
        Robolectric.buildService(PlayerService::class.java, start).create().startCommand(0, 1)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, shown.last())

        // The drawer's Waze switch writes this setting
        app.getSharedPreferences("NPROnePreferences", Context.MODE_PRIVATE).edit().putBoolean("org.peltalia.one.waze.enable_bar", false).commit()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, shown.last())
    }
}
