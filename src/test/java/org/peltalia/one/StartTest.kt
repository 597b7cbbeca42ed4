/*
 * Runs the app end to end under Robolectric. start() resolves the launcher activity, builds each
 * activity with setup(), waits for the next intent it starts and follows that intent. The chain
 * stops at Home, which ends it once its first tab fragment appears. Both runs share one
 * application, and the second run is expected to skip onboarding. Before the screenshot, the test
 * waits until the content list has rows and tabIconsShow finds every tab's icon drawn.
 */
package org.peltalia.one

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.descendants
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.R
import org.peltalia.one.bottomnav.NavBarViewModel
import org.peltalia.one.home.view.HomeActivity
import org.peltalia.one.onboard.view.OnboardActivity
import org.peltalia.stubs.webapi.WebApiStandIn
import org.peltalia.testing.awaitUntil
import org.peltalia.testing.prepareHome
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication

/**
 * The start: runs the app from the manifest's launcher intent against the web-API stand-in, follows
 * each activity it starts, prints the activity and fragment that show and saves a screenshot of the
 * last one under target/.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// A package of its own (holding no classes) gives the class a sandbox of its own: the app keeps
// process-wide singletons, and each run of the app gets a process of its own.
@Config(instrumentedPackages = ["org.peltalia.one.start.sandbox"])
class StartTest {
    // Started before the application exists, so OneApp's first request already reaches it.
    private val api = WebApiStandIn.start().also { org.robolectric.shadows.ShadowLog.stream = System.out }

    @After
    fun tearDown() = api.shutdown()

    @Test
    fun aFirstRunGoesThroughOnboardingToHomeOnceTheFirstRecommendationIsInALaterRunGoesStraightHome() {
        prepareHome()
        val firstRun = start()
        assertEquals(listOf(StartActivity::class.java, OnboardActivity::class.java, HomeActivity::class.java), firstRun.map { it.javaClass })
        // Home's first tab lists the stand-in's modules, and each tab draws its icon, which Coil
        // loads from the nav config's image links.
        val home = firstRun.last() as HomeActivity
        // The rows and the icons both arrive after asynchronous loading, so the screenshot waits
        // until both are present.
        awaitUntil { (home.findViewById<RecyclerView>(R.id.rvContent)?.childCount ?: 0) > 0 && tabIconsShow(home) }
        screenshot(home, File("target/start.png"))

        val laterRun = start()
        assertEquals(listOf(StartActivity::class.java, HomeActivity::class.java), laterRun.map { it.javaClass })
    }

    /** Launches the manifest's MAIN/LAUNCHER activity, then each activity the one showing starts. */
    private fun start(): List<Activity> {
        val app = RuntimeEnvironment.getApplication()
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // This resolves the activity that the manifest marks MAIN/LAUNCHER; the !! fails the test
        // at once if none is declared.
        val launcher = app.packageManager.resolveActivity(main, 0)!!.activityInfo
        // An explicit component, so the loop can read the class name back from it.
        var next: Intent? = Intent(main).setClassName(launcher.packageName, launcher.name)
        val shown = mutableListOf<Activity>()
        while (next != null) {
            // A local val, because next is a var that the lambda below assigns, so it cannot be
            // smart-cast to non-null.
            val intent: Intent = next
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            shown += activity
            // Cleared before the wait, so the loop ends unless this activity starts another one.
            next = null
            // The tab fragment sits two levels down: first the activity's primary navigation
            // fragment (the nav host), then that host's own primary child.
            fun fragment() = (activity as? FragmentActivity)?.supportFragmentManager?.primaryNavigationFragment
                ?.childFragmentManager?.primaryNavigationFragment
            // Home shows its first tab once the nav config is in.
            if (activity !is HomeActivity) awaitUntil(30_000) { shadowOf(app).nextStartedActivity?.also { next = it } != null }
            else awaitUntil { fragment() != null }
            val fragment = fragment()
            println("Showing ${activity.javaClass.name}${fragment?.let { ", fragment ${it.javaClass.name}" } ?: ""}")
        }
        return shown
    }

    private fun draw(activity: Activity): Bitmap {
        val view = activity.window.decorView
        // Bitmap.createBitmap throws on a zero width or height, so the window must already be laid
        // out when this is called.
        return Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
    }

    /** Whether each of home's tabs draws its icon: the icon's centre differs from the bar beside it. */
    private fun tabIconsShow(home: HomeActivity): Boolean {
        val bitmap = draw(home) // which lays the Compose views out first
        // The filter below keeps Compose nodes whose single content description is one of these
        // bar titles.
        val titles = ViewModelProvider(home)[NavBarViewModel::class.java]._navItemStates.value.map { it.title }
        val icons = (home.window.decorView as ViewGroup).descendants.filterIsInstance<ViewRootForTest>()
            .flatMap { it.semanticsOwner.getAllSemanticsNodes(false) }
            .filter { it.config.getOrNull(SemanticsProperties.ContentDescription)?.singleOrNull() in titles }
            .map { it.boundsInWindow }.toList()
        // An empty title list would let all() pass with nothing checked, hence isNotEmpty. The
        // counts must match, so that no tab is missing its icon node.
        return titles.isNotEmpty() && icons.size == titles.size && icons.all {
            val (x, y) = it.center.x.toInt() to it.center.y.toInt()
            // The bounds checks keep both getPixel calls inside the bitmap, since getPixel throws
            // out of range. For example, an icon with left 40 compares its centre with x 38, and
            // any difference means something was drawn there.
            it.left >= 2 && it.right <= bitmap.width && it.bottom <= bitmap.height &&
                bitmap.getPixel(x, y) != bitmap.getPixel(it.left.toInt() - 2, y)
        }
    }

    private fun screenshot(activity: Activity, file: File) {
        // PNG is lossless, so the quality value of 100 has no effect.
        file.outputStream().use { draw(activity).compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot ${file.absolutePath}")
    }
}
