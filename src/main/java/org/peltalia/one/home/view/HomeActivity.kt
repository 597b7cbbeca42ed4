/*
 * Sets up home navigation. The nav host becomes the primary navigation fragment, and the tab graph
 * is built from nav config items as they arrive. The drawer list and the audio bar get their view
 * models. Intents, at launch or through onNewIntent, are handled only after the first non-empty
 * item list. handleIntent then may expand the player, play a notification's episode, navigate to
 * an explicit destination or open a deep link.
 */
package org.peltalia.one.home.view

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.peltalia.rad.appGraph
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import org.peltalia.R
import org.peltalia.listening.data.model.Rec
import org.peltalia.one.bottomnav.NavBarViewModel
import org.peltalia.one.bottomnav.NavDestinationListener
import org.peltalia.one.bottomnav.NavItemsCollector
import org.peltalia.one.home.navdrawer.view.DrawerAdapter
import org.peltalia.one.home.navdrawer.viewmodel.NavDrawerViewModel
import org.peltalia.one.player.play
import org.peltalia.one.waze.view.OneWazeBar
import org.peltalia.one.waze.viewmodel.WazeViewModel
import org.peltalia.util.handleInternalDeeplink

/**
 * The home screen: one tab per nav-config item in the nav host, the drawer, the player sheet
 * below them, and the Waze audio bar while it is to show.
 */
class HomeActivity : AppCompatActivity(), LayoutWithNavDrawer {
    lateinit var navController: NavController
    private lateinit var drawerLayout: DrawerLayout
    /**
     * False until the first non-empty nav item list arrives; until then onNewIntent only stores
     * its intent.
     */
    private var graphReady = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        drawerLayout = findViewById(R.id.drawer_layout)

        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main) as NPROneNavHostFragment
        // The nav host is the primary navigation fragment, so back and re-selected tabs reach it.
        supportFragmentManager.beginTransaction().setPrimaryNavigationFragment(navHost).commitNow()
        navController = navHost.navController

        // One tab per nav-config item: the items build the graph's tab destinations and its start.
        val navBarVm = ViewModelProvider(this).get(NavBarViewModel::class.java)
        // The bar view model navigates through this controller, and the destination listener
        // reports changes back to it.
        navBarVm.navController = navController
        navController.addOnDestinationChangedListener(NavDestinationListener(navBarVm))
        val graph = navController.navInflater.inflate(R.xml.home_navigation)
        val navItemsCollector = NavItemsCollector(navBarVm, graph)
        lifecycleScope.launch {
            // Empty lists are dropped, so no graph is ever set without tabs; later non-empty lists
            // are passed on too.
            appGraph().navConfigRepo.navItems.filter { it.isNotEmpty() }.collect {
                navItemsCollector.emit(it)
                // The intent's destination is opened once the graph is set (its link the navigation
                // controller opened itself as the graph was set).
                if (!graphReady) {
                    graphReady = true
                    // Reads the activity's current intent, which setIntent may have replaced
                    // meanwhile, so a notification tapped before nav config loaded is the one
                    // handled here.
                    handleIntent(intent, linkOpened = true)
                }
            }
        }

        val drawerVm = ViewModelProvider(this).get(NavDrawerViewModel::class.java)
        findViewById<RecyclerView>(R.id.nav_drawer_list).apply {
            layoutManager = LinearLayoutManager(this@HomeActivity)
            adapter = DrawerAdapter(drawerVm, this@HomeActivity)
        }

        findViewById<OneWazeBar>(R.id.waze_nav_bar).apply {
            vm = ViewModelProvider(this@HomeActivity).get(WazeViewModel::class.java)
            // The bar's visibility is observed for as long as this activity's lifecycle lasts.
            vm!!.showNavBar.observe(this@HomeActivity, showObs)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The player sheet reads KEY_PLAYER_SHEET_STATE from the activity's current intent.
        setIntent(intent)
        if (graphReady) handleIntent(intent)
    }

    private fun handleIntent(intent: Intent, linkOpened: Boolean = false) {
        // Waze's "open me" button brings back the app with the player expanded.
        if (intent.action == "org.peltalia.one.waze_launch") {
            // Added to the intent itself, where the player sheet reads it.
            intent.putExtra("KEY_PLAYER_SHEET_STATE", BottomSheetBehavior.STATE_EXPANDED)
        }
        // A new-episode notification's tap plays its episode (the player sheet shows it expanded).
        intent.getParcelableExtra<Rec>("RECOMMENDATION")?.let {
            // Removed before playing, so handling the same intent again does not replay the
            // episode.
            intent.removeExtra("RECOMMENDATION")
            it.play(this)
        }
        // 0 means no explicit destination. A nonzero id is removed from the intent, so a repeat
        // does not navigate again, and is opened with all remaining extras as arguments.
        val destination = intent.getIntExtra("navigation_destination", 0)
        if (destination != 0) {
            intent.removeExtra("navigation_destination")
            navController.navigate(destination, intent.extras)
        } else if (intent.data != null && !linkOpened) {
            // Only later intents reach here. At launch linkOpened is true, because the controller
            // opened the link itself; a link that also carries a destination is left to that
            // destination.
            handleInternalDeeplink(intent, null)
        }
    }

    override fun openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START)
    }

    override fun closeDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START)
    }
}
