/*
 * Initial play control and seekbar states, before any handlers are attached. All five buttons
 * carry an icon and description but a null click handler.
 */
package org.peltalia.one.player.state

import org.peltalia.R
import org.peltalia.player.ui.PlayControlState
import org.peltalia.player.ui.PlayControlsState
import org.peltalia.player.ui.SeekbarState

val defaultPlayControlsState = PlayControlsState(
    mainPlayBtnState = PlayControlState(
        icon = R.drawable.ic_btn_play,
        contentDescription = "Play",
        clickHandler = null
    ),
    skipPreviousBtnState = PlayControlState(
        icon = R.drawable.ic_history,
        contentDescription = "Listening History",
        clickHandler = null
    ),
    backward15BtnState = PlayControlState(
        icon = R.drawable.ic_fifteen_back,
        contentDescription = "Rewind",
        clickHandler = null
    ),
    forward15BtnState = PlayControlState(
        icon = R.drawable.ic_fifteen_forward,
        contentDescription = "Fast Forward",
        clickHandler = null
    ),
    skipNextBtnState = PlayControlState(
        icon = R.drawable.ic_skip,
        contentDescription = "Skip",
        clickHandler = null
    )
)

/**
 * Position 0f, a no-op callback, two "0:00" labels and false.
 */
val defaultSeekbarState = SeekbarState(
    0f, {}, "0:00", "0:00", false
)
