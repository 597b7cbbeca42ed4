/*
 * Rebuilds the view model's tabs from each emitted list, then installs the graph on the
 * controller.
 */
package org.peltalia.one.bottomnav

import androidx.navigation.NavGraph
import kotlinx.coroutines.flow.FlowCollector
import org.peltalia.nav.data.model.NavItem

class NavItemsCollector(private val model: NavBarViewModel, private val graph: NavGraph) : FlowCollector<List<NavItem>> {
    override suspend fun emit(value: List<NavItem>) {
        model.resetNavItems(value, graph)
        // Called after the reset, so the graph already has its destinations and start destination.
        model.navController.setGraph(graph, null)
    }
}
