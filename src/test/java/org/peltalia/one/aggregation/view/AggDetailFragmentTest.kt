package org.peltalia.one.aggregation.view

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.R
import org.peltalia.listening.data.model.Rec
import org.peltalia.one.bottomnav.NavBarViewModel
import org.peltalia.one.home.view.HomeActivity
import org.peltalia.one.modules.module.ShowTileView
import org.peltalia.stubs.webapi.WebApiStandIn
import org.peltalia.testing.awaitUntil
import org.peltalia.testing.prepareHome
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AggDetailFragmentTest {
    private val api = WebApiStandIn.start()

    @After
    fun tearDown() = api.shutdown()

    @Test
    @Config(instrumentedPackages = ["org.peltalia.sandbox.aggdetailfragmenttest.theprogrampagefollows"])
    fun theProgramPageFollowsAndUnfollowsAndPlaysAnEpisode() {
        // Hosted as HomeActivity's graph hosts the destination, with the arguments the app opens it with.
        val home = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        home.supportFragmentManager.beginTransaction().add(android.R.id.content, AggDetailFragment().apply { arguments = bundleOf("KeyAggId" to "510298") }).commitNow()
        val follow = { home.findViewById<View>(R.id.follow_btn) }
        awaitUntil(60_000) { follow()?.isShown == true && follow()!!.hasOnClickListeners() }
        assertFalse("510298" in api.followed)

        follow()!!.performClick()
        awaitUntil(60_000) { "510298" in api.followed }
        follow()!!.performClick()
        awaitUntil(60_000) { "510298" !in api.followed }

        val episodes = home.findViewById<RecyclerView>(R.id.rvProgram)
        awaitUntil(60_000) { episodes.findViewHolderForAdapterPosition(1) is AggDetailAdapter.EpisodeViewHolder }
        val row = episodes.findViewHolderForAdapterPosition(1) as AggDetailAdapter.EpisodeViewHolder
        row.contentView.podcastPlayFab.performClick()
        val app = shadowOf(home.application)
        val play = generateSequence { app.nextStartedService }
            .first { it.action == "org.peltalia.one.player.ACTIVATE_RECOMMENDATION" }
        val rec = play.getParcelableExtra<Rec>("org.peltalia.one.player.KEY_RECOMMENDATION")!!
        assertEquals("The Small Show", rec.program)
        assertTrue(play.getBooleanExtra("org.peltalia.one.player.KEY_AUTOPLAY", false))
    }

    @Test
    @Config(instrumentedPackages = ["org.peltalia.sandbox.aggdetailfragmenttest.aprogramtile"])
    fun aProgramTileOnThePodcastsTabOpensItsPage() {
        prepareHome()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val tabs = ViewModelProvider(home).get(NavBarViewModel::class.java)._navItemStates
        fun shown() = home.supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.primaryNavigationFragment
        fun View.all(): Sequence<View> = sequenceOf(this) + ((this as? ViewGroup)?.children?.flatMap { it.all() } ?: emptySequence())
        fun tile() = shown()?.view?.all()?.filterIsInstance<ShowTileView>()
            ?.firstOrNull { it.findViewById<TextView>(R.id.contentShowTileName).text == "The Small Show" }

        awaitUntil { tabs.value.size == 3 }
        tabs.value[1].onClick()
        awaitUntil { tile()?.hasOnClickListeners() == true }
        tile()!!.performClick()
        awaitUntil { (shown() as? AggDetailFragment)?.view?.findViewById<TextView>(R.id.tvProgramTitle)?.text == "The Small Show" }
        assertEquals(R.id.dest_agg_detail, home.navController.currentDestination?.id)
    }
}
