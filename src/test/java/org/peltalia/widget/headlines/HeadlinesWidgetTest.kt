/*
 * Follows the headlines widget from placement to a click, with WorkManager in test mode and a new
 * WebApiStandIn for each test instance. The test binds widget id 1 to HeadlinesWidgetReceiver,
 * sends the update broadcast and waits for the title to show. It then marks the unique refresh
 * work's constraints and period as met so the work runs and the rows appear. The row's click is
 * followed through each activity Android would start, and the final view intent must resolve to
 * HomeActivity. awaitMain polls while moving the main looper's clock, and shown lays the widget
 * out at a fixed size.
 */
package org.peltalia.widget.headlines

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import java.time.Duration
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.one.home.view.HomeActivity
import org.peltalia.widget.headlines.ui.HeadlinesWidgetReceiver
import org.peltalia.stubs.webapi.WebApiStandIn
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
// Android's own image decoding: the rows show the headlines' downloaded images.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = ["org.peltalia.sandbox.HeadlinesWidgetTest"])
class HeadlinesWidgetTest {
    private val api = WebApiStandIn.start()
    /**
     * Lazy, so the application is fetched only when a test touches it, in line with
     * LazyApplication loading it on demand.
     */
    private val app by lazy { RuntimeEnvironment.getApplication() }

    @After
    fun tearDown() {
        api.shutdown()
    }

    @Test
    fun aPlacedWidgetSchedulesItsRefreshThenItsViewsShowTheStandInsHeadlinesAndAClickOpensOne() {
        // SynchronousExecutor runs work on the calling thread, so the refresh runs inside the test
        // driver's calls.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        // The launcher places the widget (id 1), and Android tells the manifest's receiver to draw it.
        val host = shadowOf(AppWidgetManager.getInstance(app))
        host.addBoundWidget(1, AppWidgetProviderInfo().apply { provider = ComponentName(app, HeadlinesWidgetReceiver::class.java) })
        app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, HeadlinesWidgetReceiver::class.java)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(1)))
        // Waits until the host's view for id 1 contains the "Top Headlines" text, which shows the
        // first draw has arrived.
        awaitMain { host.getViewFor(1)?.takeIf { "Top Headlines" in texts(it) } }

        // The scheduled refresh fetches the headlines and redraws the placed widget, whose list shows them.
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("headlinesWidgetRefresh").get().single()
        // Periodic work runs only when both its constraints and its period are met; the driver
        // marks both, and with the synchronous executor the refresh runs right here.
        WorkManagerTestInitHelper.getTestDriver(app)!!.run { setAllConstraintsMet(work.id); setPeriodDelayMet(work.id) }
        val title = "River towns plan for a wetter spring"
        // All views are listed parents first, so the last clickable view holding the title is the
        // one nearest the text rather than a clickable container above it.
        val row = awaitMain { shown(host.getViewFor(1)).lastOrNull { it.hasOnClickListeners() && title in texts(it) } }

        row.performClick()
        // Android starts the activity that the click's PendingIntent names: Glance's trampoline, which runs the action.
        val trampoline = awaitMain { shadowOf(app).nextStartedActivity }
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildActivity(Class.forName(trampoline.component!!.className) as Class<Activity>, trampoline).setup()
        // The action's own start of the view intent is the next started activity.
        val open = awaitMain { shadowOf(app).nextStartedActivity }
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("https://www.peltalia.org/stories/1001", open.dataString)
        // Android starts the activity the package manager resolves it to (the link opens its story there).
        assertEquals(HomeActivity::class.java.name, app.packageManager.resolveActivity(open, PackageManager.MATCH_DEFAULT_ONLY)?.activityInfo?.name)
    }

    /** The views of a widget as a host lays it out (its list makes its rows then). */
    private fun shown(widget: View?): Sequence<View> {
        widget ?: return emptySequence()
        // Measures at exactly 1080 by 1920 pixels and lays out at that size, so the list has room
        // to make its rows.
        widget.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        widget.layout(0, 0, 1080, 1920)
        return all(widget)
    }

    /**
     * Depth-first, each view before its children.
     */
    private fun all(view: View): Sequence<View> = sequenceOf(view) + ((view as? ViewGroup)?.children?.flatMap { all(it) } ?: emptySequence())

    private fun texts(view: View) = all(view).filterIsInstance<TextView>().map { it.text.toString() }.toList()

    /**
     * Makes at most 1200 passes, each moving the looper clock 50 ms and sleeping 50 ms of real
     * time (about a minute in all), and returns the first non-null result.
     */
    private fun <T> awaitMain(get: () -> T?): T {
        repeat(1200) {
            // The widget's composition waits for frames on the main looper's clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            get()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }
}
