/*
 * Drives the full home screen under Robolectric to check two things: the local tab's
 * change-station button leads to station search, and picking a search result changes the primary
 * station. A new WebApiStandIn is started for each test instance and shut down after each test.
 * The test opens tab 2 of a HomeActivity booted after prepareHome, clicks the button, searches by
 * text and clicks the only row. It then polls until the api's primaryOrgId is "306" and search is
 * no longer shown. Every step waits with awaitUntil because each screen fills in asynchronously.
 */
package org.peltalia.one.station.view

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.R
import org.peltalia.one.home.view.HomeActivity
import org.peltalia.stubs.webapi.WebApiStandIn
import org.peltalia.testing.awaitUntil
import org.peltalia.testing.openTab
import org.peltalia.testing.prepareHome
import org.peltalia.testing.shownFragment
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

// A class of its own: the home it boots keeps working after its test, and the station search tests
// that host the screen alone then time out.
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(instrumentedPackages = ["org.peltalia.sandbox.changestationtest"])
class ChangeStationTest {
    private val api = WebApiStandIn.start()

    @After
    fun tearDown() = api.shutdown()

    @Test
    fun theLocalTabsChangeStationButtonOpensStationSearchWhosePickedStationBecomesPrimary() {
        prepareHome()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.openTab(2)
        // Looks the button up again on every call, and only inside a fragment whose navId argument
        // is "local", so it yields null while another tab's fragment is still the one shown.
        fun change(): Button? = home.shownFragment()
            ?.takeIf { it.arguments?.getString("navId") == "local" }?.view?.findViewById(R.id.changeStationButton)
        awaitUntil { change()?.visibility == View.VISIBLE }
        change()!!.performClick()
        // The search field is checked as well as the fragment, because the fragment can be shown
        // before its view has been created.
        awaitUntil { home.shownFragment() is StationSearchFragment && home.findViewById<EditText>(R.id.etSearch) != null }
        home.findViewById<EditText>(R.id.etSearch).apply {
            setText("Hill")
            onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        }
        val list = home.findViewById<RecyclerView>(R.id.rvContent)
        // Exactly one row means the text "Hill" matched a single station; the next line checks
        // which one.
        awaitUntil { list.childCount == 1 }
        assertEquals("WPLT Hill Country Radio", list.getChildAt(0).findViewById<TextView>(R.id.tvStationName).text.toString())
        list.getChildAt(0).performClick()
        awaitUntil { api.primaryOrgId == "306" && home.shownFragment() !is StationSearchFragment }
    }
}
