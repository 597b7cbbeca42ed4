/*
 * Bundles the state of the five playback buttons, each held as a PlayControlState.
 */
package org.peltalia.player.ui

data class PlayControlsState(
    val mainPlayBtnState: PlayControlState,
    val skipPreviousBtnState: PlayControlState,
    val backward15BtnState: PlayControlState,
    val forward15BtnState: PlayControlState,
    val skipNextBtnState: PlayControlState,
)
