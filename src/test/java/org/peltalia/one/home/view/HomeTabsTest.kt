package org.peltalia.one.home.view

import android.view.View
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.R
import org.peltalia.one.base.view.BrowseMoreContentFragment
import org.peltalia.one.bottomnav.NavBarViewModel
import org.peltalia.one.modules.ui.ModuleListFragment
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
@Config(instrumentedPackages = ["org.peltalia.sandbox.hometabstest"])
class HomeTabsTest {
    private val api = WebApiStandIn.start()

    @After
    fun tearDown() = api.shutdown()

    @Test
    fun homeShowsTheNavConfigsTabsAndTheFirstTabsModulesATabAndBrowseMoreOpenTheirScreens() {
        prepareHome()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val tabs = ViewModelProvider(home).get(NavBarViewModel::class.java)._navItemStates
        fun shown() = home.shownFragment()
        fun items(): List<View> = shown()?.view?.findViewById<RecyclerView>(R.id.rvContent)?.children?.toList().orEmpty()

        awaitUntil { tabs.value.map { it.title } == listOf("Home", "Podcasts", "Local") && shown() is ModuleListFragment && items().isNotEmpty() }
        assertEquals(tabs.value[0].id, home.navController.currentDestination?.id)

        // The first module with a "more" link opens its full list on the browse-more screen.
        awaitUntil { items().any { it.findViewById<View>(R.id.more)?.visibility == View.VISIBLE } }
        items().firstNotNullOf { row -> row.findViewById<View>(R.id.more)?.takeIf { it.visibility == View.VISIBLE } }.performClick()
        awaitUntil { shown() is BrowseMoreContentFragment && items().isNotEmpty() }
        assertEquals(R.id.dest_browse_more, home.navController.currentDestination?.id)

        tabs.value[2].onClick()
        awaitUntil { shown() is ModuleListFragment && shown()?.arguments?.getString("navId") == "local" && items().isNotEmpty() }
        assertEquals(tabs.value[2].id, home.navController.currentDestination?.id)
    }
}
