/*
 * Checks the program page. Hosted in a plain FragmentActivity with a program id, its follow button
 * toggles that id in api.followed, and an episode row's play button sends a play request carrying
 * the episode's Rec and autoplay. A second test reaches the same page from the home podcasts tab
 * and checks the navigation destination and the shown title.
 */
package org.peltalia.one.aggregation.view

import android.view.View
import android.widget.TextView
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
import org.peltalia.one.home.view.HomeActivity
import org.peltalia.stubs.webapi.WebApiStandIn
import org.peltalia.testing.awaitUntil
import org.peltalia.testing.nextPlayRequest
import org.peltalia.testing.openProgramPage
import org.peltalia.testing.prepareHome
import org.peltalia.testing.shownFragment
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
        // commitNow adds the fragment synchronously, so its view hierarchy exists before the waits
        // below.
        home.supportFragmentManager.beginTransaction().add(android.R.id.content, AggDetailFragment().apply { arguments = bundleOf("KeyAggId" to "510298") }).commitNow()
        // A lambda, so the button is looked up afresh on each call rather than captured before it
        // exists.
        val follow = { home.findViewById<View>(R.id.follow_btn) }
        // The wait needs the button both shown and given a click listener; a click made before the
        // listener is set would do nothing.
        awaitUntil(60_000) { follow()?.isShown == true && follow()!!.hasOnClickListeners() }
        assertFalse("510298" in api.followed)

        // Each click waits for the server's record to change, so the second click undoes a follow
        // that the server has confirmed.
        follow()!!.performClick()
        awaitUntil(60_000) { "510298" in api.followed }
        follow()!!.performClick()
        awaitUntil(60_000) { "510298" !in api.followed }

        val episodes = home.findViewById<RecyclerView>(R.id.rvProgram)
        // Waits until adapter position 1 is bound to an episode row before clicking that row.
        awaitUntil(60_000) { episodes.findViewHolderForAdapterPosition(1) is AggDetailAdapter.EpisodeViewHolder }
        val row = episodes.findViewHolderForAdapterPosition(1) as AggDetailAdapter.EpisodeViewHolder
        row.contentView.podcastPlayFab.performClick()
        val app = shadowOf(home.application)
        val play = app.nextPlayRequest()!!
        // The Rec rides under the player's recommendation key, and its program is the show the
        // episode belongs to.
        val rec = play.getParcelableExtra<Rec>("org.peltalia.one.player.KEY_RECOMMENDATION")!!
        assertEquals("The Small Show", rec.program)
        assertTrue(play.getBooleanExtra("org.peltalia.one.player.KEY_AUTOPLAY", false))
    }

    @Test
    @Config(instrumentedPackages = ["org.peltalia.sandbox.aggdetailfragmenttest.aprogramtile"])
    fun aProgramTileOnThePodcastsTabOpensItsPage() {
        prepareHome()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.openProgramPage("The Small Show")
        awaitUntil { (home.shownFragment() as? AggDetailFragment)?.view?.findViewById<TextView>(R.id.tvProgramTitle)?.text == "The Small Show" }
        // Checks that the shown page was reached through the nav graph's destination, not merely
        // added as a fragment.
        assertEquals(R.id.dest_agg_detail, home.navController.currentDestination?.id)
    }
}
