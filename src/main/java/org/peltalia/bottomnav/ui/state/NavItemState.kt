/*
 * Immutable state for one bottom navigation item: its label texts, analytics tags, icons per
 * selection state, and click handler.
 */
package org.peltalia.bottomnav.ui.state

import org.peltalia.player.ui.state.ImageState

data class NavItemState(
    val id: Int,
    val title: String,
    val accessibilityLabel: String,
    val analyticsLabel: String,
    val analyticsId: String,
    val selectedIcon: ImageState,
    val unselectedIcon: ImageState,
    val isSelected: Boolean,
    val onClick: () -> Unit
)
