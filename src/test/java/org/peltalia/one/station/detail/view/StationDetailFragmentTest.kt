/*
 * Opens the station page in HomeActivity the way the Local tab's station logo does, with each test
 * in its own sandbox package. The rows test finds rows by title, scrolling until each one shows,
 * clicks it, and checks the uid of the Rec in the recorded play request. The donate test opens the
 * actions panel and checks that the donate button starts a VIEW intent for the primary org's
 * donation page.
 */
package org.peltalia.one.station.detail.view

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.R
import org.peltalia.listening.data.model.Rec
import org.peltalia.one.home.view.HomeActivity
import org.peltalia.one.listening.view.ContentNestedPodcastView
import org.peltalia.stubs.webapi.WebApiStandIn
import org.peltalia.testing.awaitUntil
import org.peltalia.testing.nextPlayRequest
import org.peltalia.testing.openTab
import org.peltalia.testing.prepareHome
import org.peltalia.testing.shownFragment
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class StationDetailFragmentTest {
    private val api = WebApiStandIn.start()

    @After
    fun tearDown() = api.shutdown()

    @Test
    @Config(instrumentedPackages = ["org.peltalia.sandbox.stationdetailfragmenttest.rows"])
    fun theStationPagesLiveStreamAndPodcastRowsShowTheirTitlesAndPlay() {
        val home = openStationPage()
        val page = home.shownFragment() as StationDetailFragment
        // The row map is rebuilt from the whole current view tree on every call and keyed by title
        // text. For duplicate titles, the last row wins.
        fun rows() = page.view!!.all().filterIsInstance<ContentNestedPodcastView>().associateBy { it.podcastItemTitle.text.toString() }
        val app = shadowOf(home.application)
        // The primary station's stream, then (further down) its programs' latest episodes.
        for ((title, uid) in listOf("KPEL News" to "s305-1", "Why bridges hum" to "2101:3101")) {
            // Scrolled down as a listener would, until the row shows.
            awaitUntil { (title in rows()).also { if (!it) page.rvProgram.scrollBy(0, 100) } }
            rows().getValue(title).performClick()
            var play: Intent? = null
            // play is set only when a request is found, and the loop ends on it.
            awaitUntil { app.nextPlayRequest()?.also { play = it } != null }
            // The Rec travels as a parcelable extra, and its uid must match the row that was
            // clicked.
            assertEquals(uid, play!!.getParcelableExtra<Rec>("org.peltalia.one.player.KEY_RECOMMENDATION")!!.uid)
        }
        // This row must be present but is not clicked.
        assertTrue("The valley's first radio" in rows())
    }

    @Test
    @Config(instrumentedPackages = ["org.peltalia.sandbox.stationdetailfragmenttest.donate"])
    fun theStationPagesDonateButtonOpensTheStationsDonationPage() {
        val home = openStationPage()
        val page = home.shownFragment() as StationDetailFragment
        // The button must be enabled before the panel is opened.
        awaitUntil { page.view!!.findViewById<View>(R.id.bDonate).isEnabled }
        page.fabActions.performClick()
        // The panel does not open at once, so panelOpen is polled.
        awaitUntil { page.panelOpen }
        page.bDonate.performClick()
        val opened = shadowOf(home.application).nextStartedActivity
        // Action and data are compared as one pair, so a failure shows both.
        assertEquals(Intent.ACTION_VIEW to "https://www.peltalia.org/donate/${api.primaryOrgId}", opened.action to opened.dataString)
    }

    /** Opens the station page as the Local tab's station logo does. */
    private fun openStationPage(): HomeActivity {
        prepareHome()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // The logo is looked up only while the shown fragment's navId is local, so a view from
        // another tab is never clicked.
        home.openTab(2)
        fun logo(): View? = home.shownFragment()?.takeIf { it.arguments?.getString("navId") == "local" }?.view?.findViewById(R.id.stationLogo)
        // The logo counts as ready only once it has a click listener.
        awaitUntil { logo()?.hasOnClickListeners() == true }
        logo()!!.performClick()
        awaitUntil { home.shownFragment() is StationDetailFragment }
        return home
    }

    /**
     * Yields this view, then each child's subtree depth first, lazily.
     */
    private fun View.all(): Sequence<View> = sequenceOf(this) + ((this as? ViewGroup)?.children?.flatMap { it.all() } ?: emptySequence())
}
