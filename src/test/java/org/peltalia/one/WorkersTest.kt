/*
 * Drives the app's background work under Robolectric, giving each test its own
 * instrumentedPackages value and so a sandbox of its own. The flow test starts PlayerService and
 * waits until a recommendation is active and a next flow item is stored. It then destroys the
 * service and forces the initial delay of the expiration work, expecting both rows to be gone. The
 * nav test finds the daily refresh enqueued at start-up and runs NavConfigRefreshWorker directly.
 * The network test feeds capability changes to the registered callbacks and reads the type that an
 * analytics event reports.
 */
package org.peltalia.one

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.listening.data.repo.local.ListeningDb
import org.peltalia.nav.data.NavConfigRefreshWorker
import org.peltalia.one.listening.data.repo.ActiveRecRepo
import org.peltalia.one.player.PlayerService
import org.peltalia.stubs.webapi.WebApiStandIn
import org.peltalia.util.data.NetworkMonitoring
import com.peltalia.rad.appGraph
import org.peltalia.testing.awaitUntil
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

/** The background work that the app and the player service schedule, run by WorkManager's test driver. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class WorkersTest {
    /**
     * Started while the test instance is built, before the lazily loaded application is first
     * touched.
     */
    private val api = WebApiStandIn.start()
    /**
     * Lazy, so the application is created only when a test first uses it, which is after api is
     * up.
     */
    private val app by lazy { RuntimeEnvironment.getApplication() }

    @After
    fun tearDown() {
        api.shutdown()
    }

    @Test
    @Config(instrumentedPackages = ["org.peltalia.sandbox.WorkersTest.flow"])
    fun aPlayerThatStopsExpiresTheFlowAndTheCurrentStoryAnHourLater() {
        // The worker runs off the main thread, as WorkManager runs it (Room refuses the main thread)
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().build())
        val player = Robolectric.buildService(PlayerService::class.java).create()
        val dao = ListeningDb.instance(app).recDao
        // Both conditions are needed, so that there is an active story and a flow item for the
        // expiration to remove.
        awaitUntil(60_000) { ActiveRecRepo.getInstance(app).activeRecFlow.value != null && db { dao.nextFlowRec() } != null }

        // The player stops and goes away: an hour later, the flow and the current story expire
        player.destroy()
        // single() fails if no unique work with this name is queued, or if more than one is.
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("FlowExpirationWorker").get().single()
        // The work is still ENQUEUED because its initial delay has not passed yet.
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        assertNotNull(db { dao.activeRec() })

        // The server is away by then too, so the app cannot fetch a new flow at once
        api.shutdown()
        // Marks the delay as met, so the test driver runs the work now instead of an hour later.
        WorkManagerTestInitHelper.getTestDriver(app)!!.setInitialDelayMet(work.id)
        // isFinished covers success, failure and cancellation; the next line then requires success
        // in particular.
        awaitUntil(60_000) { WorkManager.getInstance(app).getWorkInfoById(work.id).get()!!.state.isFinished }
        assertEquals(WorkInfo.State.SUCCEEDED, WorkManager.getInstance(app).getWorkInfoById(work.id).get()!!.state)
        assertNull(db { dao.activeRec() })
        assertNull(db { dao.nextFlowRec() })
    }

    @Test
    @Config(instrumentedPackages = ["org.peltalia.sandbox.WorkersTest.nav"])
    fun theAppSchedulesTheDailyNavigationRefreshWhichRuns() {
        // No component is built before this query, so only the app's start-up can have enqueued
        // this work.
        val scheduled = WorkManager.getInstance(app).getWorkInfosForUniqueWork("navConfigRefresh").get().single()
        assertEquals(WorkInfo.State.ENQUEUED, scheduled.state)

        val worker = TestListenableWorkerBuilder<NavConfigRefreshWorker>(app).build()
        // Calls doWork directly, bypassing WorkManager's schedule and constraints, and expects
        // plain success.
        assertEquals(ListenableWorker.Result.success(), runBlocking { worker.doWork() })
    }

    @Test
    @Config(instrumentedPackages = ["org.peltalia.sandbox.WorkersTest.net"])
    fun theAppsNetworkMonitorGivesEventsTheNetworkTypeAndANetworkWithoutInternetIsNone() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val callbacks = shadowOf(connectivity).networkCallbacks
        // NetworkMonitoring itself is registered as a callback, so changes sent to the callbacks
        // reach it.
        assertTrue(NetworkMonitoring in callbacks)
        fun networkTypeAfter(transport: Int, internet: Boolean): String? {
            val capabilities = ShadowNetworkCapabilities.newInstance().also {
                shadowOf(it).addTransportType(transport)
                if (internet) shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            }
            // Every registered callback gets the new capabilities for the active network, the way
            // the system reports a change.
            callbacks.forEach { it.onCapabilitiesChanged(connectivity.activeNetwork!!, capabilities) }
            // The network type is read from the key network_connection in the bundle that the
            // analytics event fills in.
            return Bundle().also { appGraph().analytics.event("network_check", it) }.getString("network_connection")
        }
        // Ethernet with internet reports as wifi, cellular reports as mobile, and even wifi
        // without the internet capability reports as none.
        assertEquals("wifi", networkTypeAfter(NetworkCapabilities.TRANSPORT_ETHERNET, internet = true))
        assertEquals("mobile", networkTypeAfter(NetworkCapabilities.TRANSPORT_CELLULAR, internet = true))
        assertEquals("none", networkTypeAfter(NetworkCapabilities.TRANSPORT_WIFI, internet = false))
    }

    /**
     * Blocks the test until query returns on an IO thread, and hands back its result.
     */
    private fun <T> db(query: () -> T): T = runBlocking(Dispatchers.IO) { query() }
}
