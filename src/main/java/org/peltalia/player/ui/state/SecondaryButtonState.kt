package org.peltalia.player.ui.state

/**
 * Represents the state of a secondary button in the user interface.
 *
 * This data class is responsible for holding the button's label text, click handler function,
 * and an optional icon identifier for visual representation.
 *
 * @property text The string displayed on the button as its label.
 * @property onClick A lambda function executed when the button is clicked.
 * @property icon An optional resource ID for the button's icon, if present.
 */
data class SecondaryButtonState(
    val text: String,
    val onClick: () -> Unit,
    val icon: Int? = null
)
