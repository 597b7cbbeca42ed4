/*
 * Runs HomeActivity under Robolectric against the server started by WebApiStandIn, checking the
 * ways into PlaylistFragment. The first test opens the drawer, taps its playlist row and waits for
 * the episode 2102:3102. It then confirms the clear prompt and waits until the server's playlist
 * and the screen's episode rows are both empty. The second test starts home with a navigation
 * destination extra, then reopens the playlist from three entry points on the first tab. Every
 * step polls with awaitUntil because views, data and the server's answers all arrive
 * asynchronously.
 */
package org.peltalia.one.listening.playlist.view

import android.content.Intent
import android.view.View
import androidx.core.util.Pair
import androidx.core.view.GravityCompat
import androidx.core.view.children
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.R
import org.peltalia.one.base.bottomsheetprompts.view.PromptBottomSheet
import org.peltalia.one.base.transition.ISupplySharedElements
import org.peltalia.one.base.view.NPRRecycleAdapter
import org.peltalia.one.explore.viewmodel.GroupMeta
import org.peltalia.one.home.view.HomeActivity
import org.peltalia.one.listening.data.model.ClientSideChannels
import org.peltalia.one.listening.view.snackbarLaunchPlaylist
import org.peltalia.one.modules.module.EpisodeVM
import org.peltalia.one.modules.module.view.PlaylistModuleView
import org.peltalia.one.modules.ui.ModuleListFragment
import org.peltalia.stubs.webapi.WebApiStandIn
import org.peltalia.testing.awaitUntil
import org.peltalia.testing.clickDrawerRow
import org.peltalia.testing.openTab
import org.peltalia.testing.prepareHome
import org.peltalia.testing.shownFragment
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class PlaylistFragmentTest {
    /**
     * Made with each test instance and shut down after each test.
     */
    private val api = WebApiStandIn.start()

    @After
    fun tearDown() = api.shutdown()

    @Test
    @Config(instrumentedPackages = ["org.peltalia.sandbox.playlistfragmenttest"])
    fun theDrawersPlaylistRowClosesTheDrawerAndShowsTheStandInsPlaylistWhoseClearButtonEmptiesIt() {
        prepareHome()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val drawer = home.findViewById<DrawerLayout>(R.id.drawer_layout)
        // The drawer animates open, so its playlist row is clicked only once isDrawerOpen reports
        // the start drawer open.
        home.openDrawer()
        awaitUntil { drawer.isDrawerOpen(GravityCompat.START) }
        home.clickDrawerRow(R.string.drawer_playlist)

        fun shown() = home.shownFragment()
        // The row closes the drawer over the playlist it opens; Robolectric draws no frames, so the
        // drawer's slide is moved on here as a frame's draw would.
        awaitUntil { drawer.computeScroll(); shown() is PlaylistFragment && !drawer.isDrawerOpen(GravityCompat.START) }
        // Re-reads the shown fragment's adapter data on each call, giving an empty list while the
        // fragment, its view, list or adapter is not there yet, so awaitUntil can poll it from the
        // start.
        fun rows() = ((shown() as? PlaylistFragment)?.view?.findViewById<RecyclerView>(R.id.rvContent)?.adapter as? NPRRecycleAdapter)?.data.orEmpty()
        // The episode 2102:3102 from the server's playlist must be listed before the clear is
        // tried.
        awaitUntil { rows().any { it is EpisodeVM && it.rec.uid == "2102:3102" } }
        val clear = shown()!!.requireView().findViewById<View>(R.id.textButton)
        // The clear button is clicked only after it has become VISIBLE.
        awaitUntil { clear.visibility == View.VISIBLE }
        clear.performClick()

        // The dialog of the one attached PromptBottomSheet, or null while there is none or more
        // than one.
        fun sheet() = home.supportFragmentManager.fragments.filterIsInstance<PromptBottomSheet<*, *>>().singleOrNull()?.dialog
        awaitUntil { sheet()?.isShowing == true }
        // Pressing promptPrimary confirms the clear.
        sheet()!!.findViewById<View>(R.id.promptPrimary).performClick()
        // Done only when the server holds no uids, the playlist is still the shown fragment, and
        // no EpisodeVM rows remain in its list.
        awaitUntil { api.playlistUids.isEmpty() && shown() is PlaylistFragment && rows().none { it is EpisodeVM } }
    }

    @Test
    @Config(instrumentedPackages = ["org.peltalia.sandbox.playlistfragmenttest.byid"])
    fun thePlaylistOpensByItsIdFromTheIntentsDestinationAndFromATab() {
        prepareHome()
        // The extra puts dest_playlist under navigation_destination, so home should open straight
        // onto the playlist.
        val start = Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java).putExtra("navigation_destination", R.id.dest_playlist)
        val home = Robolectric.buildActivity(HomeActivity::class.java, start).setup().get()
        awaitUntil { home.shownFragment() is PlaylistFragment }

        // Reads the shown ModuleListFragment's RecyclerView on each call, returning null while
        // another fragment is shown.
        fun list() = (home.shownFragment() as? ModuleListFragment)?.view?.findViewById<RecyclerView>(R.id.rvContent)
        fun module() = list()?.children?.filterIsInstance<PlaylistModuleView>()?.firstOrNull()
        // A minimal ISupplySharedElements for showMore, with home as the transition activity and
        // no shared views.
        val shared = object : ISupplySharedElements {
            override fun getTransitionActivity() = home
            override fun getTransitionViews() = emptyArray<Pair<View, String>>()
        }
        // Each opener starts from tab 0 once that tab's list exists, and the loop waits for
        // PlaylistFragment before moving to the next one.
        listOf<() -> Unit>(
            // home's "See your playlist"
            { awaitUntil { module() != null || run { list()?.scrollBy(0, 200); false } }; module()!!.findViewById<View>(R.id.more).performClick() },
            { snackbarLaunchPlaylist(home) },
            { GroupMeta("Playlist", ClientSideChannels.listenLater.id).showMore(home, shared, false) },
        ).forEach { open ->
            home.openTab(0)
            // openTab(0) leaves the playlist, and the next opener waits for the home list to exist
            // again.
            awaitUntil { list() != null }
            open()
            awaitUntil { home.shownFragment() is PlaylistFragment }
        }
    }
}
