/*
 * Holds a menu entry's text, integer icon, optional description and click callback.
 */
package org.peltalia.player.ui.state

data class MenuItemState(
    val text: String,
    val icon: Int,
    val description: String? = null,
    val onClick: () -> Unit,
    )
