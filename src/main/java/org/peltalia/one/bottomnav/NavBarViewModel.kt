/*
 * Keeps the bottom navigation bar's tab state and drives tab navigation. `resetNavItems` turns a
 * list of `NavItem`s into fragment destinations on a `NavGraph` and into `NavItemState`s with
 * click handlers. `navItemStates` combines those states with `_selectedId` to mark which tab is
 * selected. `clickEvent` and `maybeUpdateConfig` navigate through `navController`, so it must be
 * assigned before items are reset or tapped. A process-lifecycle observer sets the analytics
 * default parameters from the selected tab while the app is in the foreground, and clears them
 * when it goes to the background.
 */
package org.peltalia.one.bottomnav

import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavArgument
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavOptions
import androidx.navigation.fragment.FragmentNavigator
import com.peltalia.rad.appGraph
import org.peltalia.one.di.nprOneAppGraph
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.peltalia.R
import org.peltalia.base.data.StatefulResult
import org.peltalia.bottomnav.ui.state.NavItemState
import org.peltalia.nav.data.model.NavContentType
import org.peltalia.nav.data.model.NavItem
import org.peltalia.one.base.view.BridgedWebViewFragment
import org.peltalia.one.home.view.HomeActivity
import org.peltalia.one.modules.ui.ModuleListFragment
import org.peltalia.one.modules.ui.ScrollToTop
import org.peltalia.player.ui.state.ImageState
import org.peltalia.util.supportFragmentManager

class NavBarViewModel : ViewModel() {
    val _selectedId: MutableStateFlow<Int> = MutableStateFlow(0)
    val _navItemStates: MutableStateFlow<List<NavItemState>> = MutableStateFlow(emptyList())
    /**
     * Selection is derived here, so the `isSelected` stored in each state is overridden. For
     * example, with ids [10, 20] and `_selectedId` 20, only the second state comes out selected.
     */
    val navItemStates: Flow<List<NavItemState>> = combine(_navItemStates, _selectedId) { itemStates, id ->
        itemStates.map { state -> state.copy(isSelected = state.id == id) }
    }

    /**
     * `lateinit`: reading it before assignment throws `UninitializedPropertyAccessException`.
     */
    lateinit var navController: NavController

    /**
     * `true` blanks the three default parameters with null values. `false` copies the selected
     * tab's analytics fields, reusing its label as the context. If no state matches `_selectedId`,
     * as before items load, it returns without touching the defaults.
     */
    internal fun updateTabAnalytics(source: Boolean) {
        val bundle = Bundle()
        if (source) {
            bundle.putString("nav_item_id", null)
            bundle.putString("nav_item_label", null)
            bundle.putString("context", null)
        } else {
            val selectedState = _navItemStates.value.find { it.id == _selectedId.value } ?: return
            bundle.putString("nav_item_id", selectedState.analyticsId)
            bundle.putString("nav_item_label", selectedState.analyticsLabel)
            bundle.putString("context", selectedState.analyticsLabel)
        }
        appGraph().analytics.defaultEventParameters(bundle)
    }

    /**
     * Added to the process lifecycle in `init` and removed in `onCleared`, so it tracks the whole
     * app's foreground state, not a single screen's.
     */
    val defaultLifecycleObserver = object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            updateTabAnalytics(false)
        }

        override fun onStop(owner: LifecycleOwner) {
            updateTabAnalytics(true)
        }
    }

    /**
     * Does nothing when refresh returns null; otherwise rebuilds the graph and re-navigates on the
     * main thread, because the back stack and navigation must be changed there.
     */
    suspend fun maybeUpdateConfig() {
        appGraph().navConfigRepo.refresh()?.let {
            withContext(Dispatchers.Main) {
                resetNavItems(it, navController.graph)
                navController.navigate(_selectedId.value, null, null, null)
            }
        }
    }

    override fun onCleared() {
        ProcessLifecycleOwner.get().lifecycle.removeObserver(defaultLifecycleObserver)
        appGraph().analytics.defaultEventParameters(null)
    }

    /**
     * Every tap first sends pending home ratings, then chooses its navigation options by whether
     * the tapped tab is already selected.
     */
    val clickEvent = { navItem: NavItem ->
        nprOneAppGraph().getHomeRatingRepo().sendPendedRatings()
        val options: NavOptions
        // if the selected nav item is already selected, scroll to top and navigate to the base fragment
        if (_selectedId.value == navItem.destId) {
            // Only children of the primary navigation fragment that implement `ScrollToTop` react.
            // If the fragment manager is null, the scroll step is skipped.
            navController.context.supportFragmentManager()?.primaryNavigationFragment?.let {
                it.childFragmentManager.fragments.forEach { fragment ->
                    when (fragment) {
                        is ScrollToTop -> fragment.scrollToTop()
                    }
                }
            }

            // Popping up to the tab's own destination, but not including it, drops anything pushed
            // above it. Single-top then stops a second copy from being created.
            options = NavOptions.Builder()
                .setLaunchSingleTop(true)
                .setPopUpTo(navItem.destId, false)
                .build()
        } else {
            // Switching tabs pops to the graph's start destination while saving state, the third
            // argument. Restoring state brings back the target tab's saved stack.
            options = NavOptions.Builder()
                .setLaunchSingleTop(true)
                .setPopUpTo(navController.graph.findStartDestination().id, false, true)
                .setRestoreState(true)
                .build()
        }
        _selectedId.value = navItem.destId

        updateTabAnalytics(false)
        navController.navigate(
            navItem.destId,
            null,
            options,
            null
        )
    }

    init {
        ProcessLifecycleOwner.get().lifecycle.addObserver(defaultLifecycleObserver)
        // Collection runs off the main thread; `maybeUpdateConfig` moves to `Main` itself before
        // touching navigation.
        viewModelScope.launch(Dispatchers.Default) {
            appGraph().identityAuthGraph.newAuthRepo.data
                .collect {
                    // only refresh once the nav items have been set up
                    if (it !is StatefulResult.Loading && _navItemStates.value.isNotEmpty()) {
                        maybeUpdateConfig()
                    }
                }
        }
    }

    /**
     * An empty list returns at once, leaving the graph, states and selection as they were.
     * Analytics and the crash reporter record only the first item's `configId`.
     */
    fun resetNavItems(navItems: List<NavItem>, graph: NavGraph) {
        if (navItems.isEmpty()) return

        appGraph().analytics.setUserProperty(
            "nav_config_id",
            navItems.first().configId
        )
        appGraph().crashReporter.string(
            "nav_config_id",
            navItems.first().configId
        )

        // Popping the whole back stack lets the graph be rebuilt without stale entries pointing at
        // replaced destinations; before the first graph is set there is nothing to pop.
        navController.popBackStack(graph.id, true)

        // The list index sets only the initial `isSelected`, which the combine in `navItemStates`
        // replaces.
        _navItemStates.value = navItems.mapIndexed { index, navItem ->
            val className = when (navItem.type) {
                // Webview items load the bridged web view fragment; every other type loads the
                // module list fragment.
                NavContentType.webview -> BridgedWebViewFragment::class.qualifiedName.toString()
                else -> ModuleListFragment::class.qualifiedName.toString()
            }
            // This requires `navController.context` to be a `HomeActivity`; the cast throws
            // otherwise. A fresh `FragmentNavigator` is built for each item only to create its
            // destination.
            val dest: FragmentNavigator.Destination =
                ((navController.context as HomeActivity).supportFragmentManager.let {
                    FragmentNavigator(
                        navController.context as HomeActivity,
                        it,
                        R.id.nav_host_fragment_activity_main
                    )
                }).createDestination()
            // The destination id equals the state id, so selection, the destination listener's
            // lookup and `navigate` all match on `destId`.
            dest.id = navItem.destId
            dest.setClassName(className)
            dest.label = navItem.accessibilityLabel
            // The arguments are given as defaults because every `navigate` call here passes null
            // arguments. Fragments read them from these defaults.
            dest.addArgument(
                "contentLink",
                NavArgument.Builder().setDefaultValue(navItem.contentLink).build()
            )
            dest.addArgument(
                "navId",
                NavArgument.Builder().setDefaultValue(navItem.id).build()
            )
            dest.addArgument(
                "iamKey",
                NavArgument.Builder().setDefaultValue(navItem.iamEventKey).build()
            )
            graph.addDestination(dest)

            // Each handler captures its own `navItem`, so a tap reports exactly that item to
            // `clickEvent`.
            val onClick = { clickEvent(navItem) }
            NavItemState(
                navItem.destId,
                navItem.title,
                navItem.accessibilityLabel,
                navItem.analyticsLabel,
                navItem.id,
                ImageState(
                    R.drawable.ic_nav_default,
                    navItem.selectedIconUri
                ),
                ImageState(
                    R.drawable.ic_nav_default,
                    navItem.unselectedIconUri
                ),
                index == 0,
                onClick
            )
        }

        // After a reset the first tab becomes both selected and the start destination. For
        // example, ids [10, 20, 30] give selection 10, and `maybeUpdateConfig` then navigates to
        // 10.
        _selectedId.value = _navItemStates.value.first().id

        graph.setStartDestination(_navItemStates.value.first().id)
    }
}
