/*
 * Holds the slider position, elapsed and duration labels, enabled flag, and the callback that
 * receives slider moves.
 */
package org.peltalia.player.ui

data class SeekbarState(
    val sliderPosition: Float,
    val onSliderPositionChanged: (Float) -> Unit,
    val elapsed: String,
    val duration: String,
    val enabled: Boolean = true,
    val uid: String = "",
)
