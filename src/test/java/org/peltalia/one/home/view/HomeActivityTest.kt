package org.peltalia.one.home.view

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.R
import org.peltalia.one.base.view.BrowseMoreContentFragment
import org.peltalia.stubs.webapi.WebApiStandIn
import org.peltalia.testing.awaitUntil
import org.peltalia.testing.clickDrawerRow
import org.peltalia.testing.prepareHome
import org.peltalia.testing.shownFragment
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// A package of its own (holding no classes) gives each test a sandbox of its own: the app keeps
// process-wide singletons, and each run of the app gets a process of its own.
class HomeActivityTest {
    private val api = WebApiStandIn.start()

    @After
    fun tearDown() = api.shutdown()

    @Test
    @Config(instrumentedPackages = ["org.peltalia.one.home.sandbox"])
    fun theDrawersAutoplayRowTurnsAutoplayOnAndCountsOnboardingAsPlayed() {
        prepareHome()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.openDrawer()
        // The drawer list fills after it opens, so the autoplay row is looked for only once the
        // first row exists.
        awaitUntil { home.findViewById<RecyclerView>(R.id.nav_drawer_list).childCount > 0 }
        val prefs = home.getSharedPreferences("NPROnePreferences", Context.MODE_PRIVATE)
        // Starting from false shows that the true read after the click comes from the click.
        assertFalse(prefs.getBoolean("Auto_Play", false))

        // The row is found by its label from resources, not by its position in the list.
        home.findViewById<RecyclerView>(R.id.nav_drawer_list).children
            .first { it.findViewById<TextView>(R.id.li_drawer_item)?.text == home.getString(R.string.drawer_autoplay) }
            .performClick()

        assertTrue(prefs.getBoolean("Auto_Play", false))
        // The same click also marks onboarding as played.
        assertTrue(prefs.getBoolean("OnBoardPlayed", false))
    }

    @Test
    @Config(instrumentedPackages = ["org.peltalia.one.home.sandbox.rows"])
    fun theDrawersPrivacyTermsAndRecentlyHeardRowsOpenTheirPages() {
        prepareHome()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.openDrawer()

        home.clickDrawerRow(R.string.drawer_privacy)
        // Popped from the activity's own shadow, which recorded the row's start.
        val privacy = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to home.getString(R.string.privacy_url), privacy.action to privacy.dataString)
        home.clickDrawerRow(R.string.drawer_terms)
        val terms = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to home.getString(R.string.terms_url), terms.action to terms.dataString)

        home.clickDrawerRow(R.string.drawer_recently_heard)
        // The "KeyUrl" argument "history" tells this browse-more screen apart from others of the
        // same class.
        awaitUntil { (home.shownFragment() as? BrowseMoreContentFragment)?.arguments?.getString("KeyUrl") == "history" }
    }
}
