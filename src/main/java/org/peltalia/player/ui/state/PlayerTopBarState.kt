/*
 * Holds top bar actions: a required down-arrow callback and an optional menu callback that is
 * enabled by default.
 */
package org.peltalia.player.ui.state

public data class PlayerTopBarState(
    val arrowDownAction: () -> Unit,
    val arrowDownDescription: String? = null,
    val menuAction: (() -> Unit)? = null,
    val menuDescription: String? = null,
    val menuEnabled: Boolean = true,
)
