/*
 * Keeps the tab selection and analytics defaults in step with every destination change, including
 * navigation not started by a tab tap.
 */
package org.peltalia.one.bottomnav

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination

class NavDestinationListener(private val model: NavBarViewModel) : NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        // Destinations that are not tabs are ignored and keep the previous selection.
        val state = model._navItemStates.value.find { it.id == destination.id } ?: return
        model._selectedId.value = state.id
        model.updateTabAnalytics(false)
    }
}
