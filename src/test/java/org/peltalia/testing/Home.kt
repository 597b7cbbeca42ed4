/*
 * Extension helpers that drive HomeActivity the way a user would, each waiting with awaitUntil for
 * the screen state it needs before clicking. shownFragment reaches through two levels of primary
 * navigation fragments, and openProgramPage builds on it and on openTab.
 */
package org.peltalia.testing

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import org.peltalia.R
import org.peltalia.one.bottomnav.NavBarViewModel
import org.peltalia.one.home.view.HomeActivity
import org.peltalia.one.modules.module.ShowTileView
import org.robolectric.shadows.ShadowApplication

/** The fragment home's navigation host shows. */
fun HomeActivity.shownFragment(): Fragment? =
    supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.primaryNavigationFragment

/** Clicks home's tab at [index] once the nav config has made the stand-in's three tabs. */
fun HomeActivity.openTab(index: Int) {
    // Gets the NavBarViewModel from the activity's own ViewModelProvider, so these are the same
    // tab states home's bar shows, and calling a state's onClick acts as a tap.
    val tabs = ViewModelProvider(this).get(NavBarViewModel::class.java)._navItemStates
    // index must be below 3, the tab count waited for here.
    awaitUntil { tabs.value.size == 3 }
    tabs.value[index].onClick()
}

/** Clicks the drawer's row labelled [label], scrolling the drawer to it. */
fun HomeActivity.clickDrawerRow(label: Int) {
    val drawer = findViewById<RecyclerView>(R.id.nav_drawer_list)
    // The row is found by where the label's text stands in nav_drawer_items, so the drawer's
    // adapter has to list its rows in that array's order.
    val row = resources.getStringArray(R.array.nav_drawer_items).indexOf(getString(label))
    awaitUntil { drawer.adapter!!.itemCount > row }
    // RecyclerView binds only rows near the visible range, so the list scrolls first and then
    // waits for the row's holder to be laid out.
    drawer.scrollToPosition(row)
    awaitUntil { drawer.findViewHolderForAdapterPosition(row) != null }
    drawer.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
}

/** Opens [program]'s page from its tile on home's Podcasts tab. */
fun HomeActivity.openProgramPage(program: String) {
    // Walks the view tree depth-first, each view before its children.
    fun View.all(): Sequence<View> = sequenceOf(this) + ((this as? ViewGroup)?.children?.flatMap { it.all() } ?: emptySequence())
    fun tile() = shownFragment()?.view?.all()?.filterIsInstance<ShowTileView>()
        ?.firstOrNull { it.findViewById<TextView>(R.id.contentShowTileName).text == program }
    openTab(1)
    // Waits for a click listener, not just for the tile, so that the click below is handled.
    awaitUntil { tile()?.hasOnClickListeners() == true }
    tile()!!.performClick()
}

/** The next request to play a recommendation that the app started the player service with, if any. */
fun ShadowApplication.nextPlayRequest(): Intent? =
    generateSequence { nextStartedService }.firstOrNull { it.action == "org.peltalia.one.player.ACTIVATE_RECOMMENDATION" }
