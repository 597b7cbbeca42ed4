/*
 * Connects a real MediaBrowserCompat to PlayerService the way Android does. The service's own
 * binder is registered for bindService, and the browser's context claims the Auto package with a
 * matching installed uid. The test walks the tree from the root through the tabs, the home modules
 * and a story folder. It then runs a search, plays a story through a controller on the session
 * token, and checks that an unknown package gets the empty root. children subscribes, waits and
 * unsubscribes, and awaitMain drains the main looper, where the browser callbacks arrive.
 */
package org.peltalia.one.player.mediabrowser

import android.content.ComponentName
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Looper
import android.os.Process
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaBrowserCompat.MediaItem
import android.support.v4.media.session.MediaControllerCompat
import com.peltalia.rad.appGraph
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.base.data.StatefulResult
import org.peltalia.one.listening.data.repo.ActiveRecRepo
import org.peltalia.one.player.PlayerService
import org.peltalia.stubs.webapi.WebApiStandIn
import org.peltalia.testing.LinkedMediaController
import org.peltalia.testing.LinkedMediaSession
import org.peltalia.testing.LinkedTransportControls
import org.peltalia.testing.PacedAudioTrack
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowBinder

/** The player service as a car or watch browses it: a media browser bound to it as Android binds one. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(instrumentedPackages = ["org.peltalia.sandbox.MediaBrowserTest"],
    shadows = [LinkedMediaSession::class, LinkedMediaController::class, LinkedTransportControls::class, PacedAudioTrack::class])
class MediaBrowserTest {
    private val api = WebApiStandIn.start()
    private val app by lazy { RuntimeEnvironment.getApplication() }
    /**
     * The MediaBrowserService action goes both to buildService and to onBind, so the service
     * returns its browser binder.
     */
    private val bind = Intent("android.media.browse.MediaBrowserService")
    private val controller by lazy { Robolectric.buildService(PlayerService::class.java, bind) }

    @After
    fun tearDown() {
        controller.destroy()
        api.shutdown()
    }

    @Test
    fun androidAutoBrowsesTabsModulesAndItemsSearchesAndPlaysAnItemWhileAnUnknownCallerGetsTheEmptyRoot() {
        val service = controller.create().get()
        // Browsing starts only after the user repository holds a Success result.
        awaitMain { appGraph().identityAuthGraph.userRepo.data.value is StatefulResult.Success }
        // Links bindService for the PlayerService component to the binder the service returned, so
        // the browser connects to this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, PlayerService::class.java), service.onBind(bind))
        // The browser connects as Android Auto does: from the Auto app's own package and uid.
        val auto = "com.google.android.projection.gearhead"
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = auto
            applicationInfo = ApplicationInfo().apply { packageName = auto; uid = 10_999 }
        })
        // 10_999 is the uid installed for the Auto package above, so the calling uid and the
        // claimed package agree.
        ShadowBinder.setCallingUid(10_999)
        var connected = false
        // Overrides only getPackageName, so the connect request names the Auto package while
        // everything else uses the app context.
        val browser = MediaBrowserCompat(object : ContextWrapper(app) {
            override fun getPackageName() = auto
        }, ComponentName(app, PlayerService::class.java), object : MediaBrowserCompat.ConnectionCallback() {
            override fun onConnected() { connected = true }
        }, null)
        browser.connect()
        awaitMain { connected }
        assertEquals("NPR_ONE_AUTOS_ROOT", browser.root)

        val tabs = children(browser, browser.root)
        assertEquals(listOf("Home", "Podcasts", "Local"), tabs.map { it.description.title.toString() })
        // Their icons are fetched into the image cache first, then given as the art provider's local art
        assertTrue(tabs.all { it.description.iconUri?.scheme == "content" })
        val modules = children(browser, "NAV_ITEM=home")
        // The newscast plays at once; the playlist and the story list open as folders
        assertTrue(modules.first().isPlayable)
        // The last browsable module is the folder opened below.
        val folder = modules.last { it.isBrowsable }
        val stories = children(browser, folder.mediaId!!)
        assertTrue(stories.isNotEmpty() && stories.all { it.isPlayable })

        var found: List<MediaItem>? = null
        browser.search("telescopes", null, object : MediaBrowserCompat.SearchCallback() {
            override fun onSearchResult(query: String, extras: Bundle?, items: List<MediaItem>) { found = items }
        })
        assertEquals(listOf("1002:2002"), awaitMain { found }.map { it.mediaId })

        val pick = stories.last().mediaId!!
        // Plays through the session token received on connect, as a car would, rather than by an
        // intent to the service.
        MediaControllerCompat(app, browser.sessionToken).transportControls.playFromMediaId(pick, null)
        awaitMain { ActiveRecRepo.getInstance(app).activeRecFlow.value?.uid?.takeIf { it == pick } }

        // Calls onGetRoot directly with an unknown package and the test's own uid.
        assertEquals("EMPTY_ROOT", service.onGetRoot("com.example.unknown", Process.myUid(), null)!!.rootId)
        browser.disconnect()
    }

    private fun children(browser: MediaBrowserCompat, id: String): List<MediaItem> {
        var items: List<MediaItem>? = null
        browser.subscribe(id, object : MediaBrowserCompat.SubscriptionCallback() {
            override fun onChildrenLoaded(parentId: String, children: List<MediaItem>) { items = children }
        })
        // Unsubscribes once the first load has arrived, so the subscription ends with the call.
        return awaitMain { items }.also { browser.unsubscribe(id) }
    }

    /** Runs the main looper until [get] gives a value (60 s at most: the CI machine is slow). */
    private fun <T> awaitMain(get: () -> T?): T {
        repeat(1200) {
            shadowOf(Looper.getMainLooper()).idle()
            get()?.takeIf { it != false }?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }
}
