/*
 * Describes one playback button: an icon id, an accessibility description and a click handler that
 * may be null.
 */
package org.peltalia.player.ui

data class PlayControlState(
    val icon: Int,
    val contentDescription: String,
    val clickHandler: (() -> Unit)?
)
