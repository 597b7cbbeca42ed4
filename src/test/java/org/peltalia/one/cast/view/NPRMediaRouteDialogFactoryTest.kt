/*
 * Checks that a MediaRouteButton given NPRMediaRouteDialogFactory opens the app's own chooser.
 * With a remote-playback selector and the button set as the activity's content, showDialog should
 * add a single NPRMediaRouteChooserDialogFragment whose dialog is an NPRMediaRouteChooserDialog
 * and is showing.
 */
package org.peltalia.one.cast.view

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.mediarouter.app.MediaRouteButton
import androidx.mediarouter.media.MediaControlIntent
import androidx.mediarouter.media.MediaRouteSelector
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.stubs.webapi.WebApiStandIn
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(instrumentedPackages = ["org.peltalia.sandbox.NPRMediaRouteDialogFactoryTest"])
class NPRMediaRouteDialogFactoryTest {
    private val api = WebApiStandIn.start()

    @After
    fun tearDown() {
        api.shutdown()
    }

    @Test
    fun theCastButtonOpensTheAppsRouteChooserWhileThePhonePlays() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The cast button as CastButton sets it up, for the routes that play remotely
        val button = MediaRouteButton(activity).apply {
            routeSelector = MediaRouteSelector.Builder().addControlCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK).build()
            dialogFactory = NPRMediaRouteDialogFactory()
        }
        activity.setContentView(button)
        // Idling lets the button attach to the window before a dialog is requested.
        shadowOf(Looper.getMainLooper()).idle()

        // true means a dialog was shown; with no route selected, that dialog is the chooser.
        assertTrue(button.showDialog())
        // The fragment transaction runs on the main looper, so the looper must be idled before the
        // fragment can be found.
        shadowOf(Looper.getMainLooper()).idle()
        val chooser = activity.supportFragmentManager.fragments.single() as NPRMediaRouteChooserDialogFragment
        assertTrue(chooser.dialog is NPRMediaRouteChooserDialog && chooser.dialog!!.isShowing)
    }
}
