package org.peltalia.one.listening.playlist.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.R
import org.peltalia.one.base.bottomsheetprompts.view.PromptBottomSheet
import org.peltalia.one.base.view.NPRRecycleAdapter
import org.peltalia.one.home.view.HomeActivity
import org.peltalia.one.modules.module.EpisodeVM
import org.peltalia.stubs.webapi.WebApiStandIn
import org.peltalia.testing.awaitUntil
import org.peltalia.testing.prepareHome
import org.peltalia.testing.shownFragment
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(instrumentedPackages = ["org.peltalia.sandbox.playlistfragmenttest"])
class PlaylistFragmentTest {
    private val api = WebApiStandIn.start()

    @After
    fun tearDown() = api.shutdown()

    @Test
    fun theDrawersPlaylistRowShowsTheStandInsPlaylistWhoseClearButtonEmptiesIt() {
        prepareHome()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val drawer = home.findViewById<RecyclerView>(R.id.nav_drawer_list)
        val row = home.resources.getStringArray(R.array.nav_drawer_items).indexOf(home.getString(R.string.drawer_playlist))
        awaitUntil { drawer.adapter!!.itemCount > row }
        drawer.scrollToPosition(row)
        awaitUntil { drawer.findViewHolderForAdapterPosition(row) != null }
        drawer.findViewHolderForAdapterPosition(row)!!.itemView.performClick()

        fun shown() = home.shownFragment()
        fun rows() = ((shown() as? PlaylistFragment)?.view?.findViewById<RecyclerView>(R.id.rvContent)?.adapter as? NPRRecycleAdapter)?.data.orEmpty()
        awaitUntil { rows().any { it is EpisodeVM && it.rec.uid == "2102:3102" } }
        val clear = shown()!!.requireView().findViewById<View>(R.id.textButton)
        awaitUntil { clear.visibility == View.VISIBLE }
        clear.performClick()

        fun sheet() = home.supportFragmentManager.fragments.filterIsInstance<PromptBottomSheet<*, *>>().singleOrNull()?.dialog
        awaitUntil { sheet()?.isShowing == true }
        sheet()!!.findViewById<View>(R.id.promptPrimary).performClick()
        awaitUntil { api.playlistUids.isEmpty() && shown() is PlaylistFragment && rows().none { it is EpisodeVM } }
    }
}
