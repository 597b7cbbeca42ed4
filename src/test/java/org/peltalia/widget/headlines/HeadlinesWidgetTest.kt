package org.peltalia.widget.headlines

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import androidx.glance.action.actionParametersOf
import androidx.glance.GlanceId
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.home.data.repo.local.HomeDb
import org.peltalia.one.home.view.HomeActivity
import org.peltalia.widget.headlines.ui.HeadlinesWidget
import org.peltalia.widget.headlines.ui.HeadlinesWidgetReceiver
import org.peltalia.widget.headlines.ui.state.HeadlineClickAction
import org.peltalia.widget.headlines.ui.state.HeadlinesState
import org.peltalia.widget.headlines.ui.state.urlParameter
import org.peltalia.stubs.webapi.WebApiStandIn
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(instrumentedPackages = ["org.peltalia.sandbox.HeadlinesWidgetTest"])
class HeadlinesWidgetTest {
    private val api = WebApiStandIn.start()
    private val app by lazy { RuntimeEnvironment.getApplication() }

    @After
    fun tearDown() {
        api.shutdown()
    }

    @Test
    fun aPlacedWidgetSchedulesItsRefreshThenShowsTheStandInsHeadlinesAndAClickOpensOne() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        update()
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("headlinesWidgetRefresh").get().single()
        WorkManagerTestInitHelper.getTestDriver(app)!!.run { setAllConstraintsMet(work.id); setPeriodDelayMet(work.id) }
        awaitMain { runBlocking(Dispatchers.IO) { HomeDb.instance(app).getModuleDao().widgetHeadlineRecs() }.takeIf { it.isNotEmpty() } }

        val widget = shadowOf(app).registeredReceivers.map { it.broadcastReceiver }
            .filterIsInstance<HeadlinesWidgetReceiver>().single().glanceAppWidget as HeadlinesWidget
        update()
        val shown = awaitMain { widget.uiState as? HeadlinesState.HeadlinesList }
        assertEquals("River towns plan for a wetter spring", shown.data.first().title)

        val url = shown.data.first().contentUrl
        runBlocking { HeadlineClickAction().onAction(app, object : GlanceId {}, actionParametersOf(urlParameter to url)) }
        val open = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals(url, open.dataString)
        // Android starts the activity the package manager resolves it to (the link opens its story there).
        assertEquals(HomeActivity::class.java.name, app.packageManager.resolveActivity(open, PackageManager.MATCH_DEFAULT_ONLY)?.activityInfo?.name)
    }

    /** Android tells the widget's receiver that its instance (id 1) is to be drawn. */
    private fun update() {
        app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, HeadlinesWidgetReceiver::class.java)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(1)))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun <T> awaitMain(get: () -> T?): T {
        repeat(1200) {
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }
}
