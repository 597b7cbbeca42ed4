package org.peltalia.player.ui.state

/**
 * Represents the primary (main) text content of a UI component with configurable line display options.
 *
 * This data class is used to control how primary text content is displayed in components that
 * need different line limits.
 *
 * @property text The string content to be displayed as primary text.
 * @property lineAmount The maximum number of lines to display for this text content. Defaults to 3.
 */
data class PrimaryTextState(
    val text: String,
    val lineAmount: Int = 3
)
