/*
 * Holds a primary button's text, optional icon URL and click callback.
 */
package org.peltalia.player.ui.state

public data class PrimaryButtonState(
    public val text: String,
    public val iconUrl: String?,
    public val onClick: () -> Unit,
)
