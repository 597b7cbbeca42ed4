package org.peltalia.player.ui.state

import androidx.compose.ui.text.AnnotatedString

/**
 * Represents different states and visual presentations for tertiary text content in the UI.
 *
 * This sealed class defines the possible states for displaying text that serves as tertiary (third-level)
 * information in UI components. It handles various text display requirements including clickable text,
 * non-clickable text, and styled text with configurable line limits.
 */
sealed class TertiaryTextState {
    /**
     * Represents non-clickable text content with a configurable line limit.
     *
     * This class is used when tertiary text needs to be displayed but is not interactive,
     * such as informational text, descriptions, or read-only content.
     *
     * @property text The content of the text to be displayed
     * @property lineAmount The maximum number of lines to display (defaults to 2)
     */
    data class NonClickableTertiaryText(
        val text: String,
        val lineAmount: Int = 2
    ) : TertiaryTextState()

    /**
     * Represents clickable text with support for link-annotated content.
     *
     * This class is used when tertiary text needs to be both displayed and interactive,
     * such as hyperlinks within text or actionable text elements.
     *
     * @property text The annotated content of the text to be displayed, supporting interactive elements
     * @property clickMapping Optional click handlers keyed by string (defaults to null)
     * @property lineAmount The maximum number of lines to display (defaults to 2)
     */
    data class ClickableTertiaryText(
        val text: AnnotatedString,
        val clickMapping: Map<String, (() -> Unit)>? = null,
        val lineAmount: Int = 2
    ) : TertiaryTextState()

    /**
     * Represents styled annotated text with a configurable line limit.
     *
     * @property text The annotated content of the text to be displayed
     * @property lineAmount The maximum number of lines to display (defaults to 2)
     */
    data class StyledTertiaryText(
        val text: AnnotatedString,
        val lineAmount: Int = 2
    ) : TertiaryTextState()
}
