/*
 * Draws a player's transport controls: an optional seek slider with elapsed and duration labels,
 * above a row of five icon buttons. PlayControls takes each button's icon, description and click
 * handler from PlayControlsState, and tints the icon by whether that handler is null. Seekbar
 * keeps its own drag state so that the thumb follows the finger, and it reports only the final
 * position to SeekbarState once the gesture ends.
 */
package org.peltalia.player.ui

import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.dp
import org.peltalia.theme.LocalAppDimens

@Composable
fun PlayControls(
    modifier: Modifier = Modifier,
    seekbarState: SeekbarState? = null,
    playControlsState: PlayControlsState
) {
    val configuration = LocalConfiguration.current
    // Portrait gets 32dp of bottom padding under the button row. Every other orientation value,
    // including undefined, gets 16dp.
    val paddingBottom = if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
        32f
    } else {
        16f
    }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // With no seekbarState, a fixed 41dp spacer takes the place of the slider and its labels,
        // so the button row is still pushed down.
        seekbarState?.let {
            Seekbar(it)
        } ?: run { Spacer(Modifier.height(41.dp)) }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp, bottom = paddingBottom.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The buttons run left to right: skip previous, back 15, main play, forward 15, skip
            // next. Each secondary button uses onBackground when it has a handler and secondary
            // when its handler is null.
            val skipPrevious = playControlsState.skipPreviousBtnState
            SecondaryPlayControl(
                onClick = skipPrevious.clickHandler,
            ) {
                ButtonIcon(
                    modifier = Modifier.size(LocalAppDimens.current.iconSize),
                    resourceId = skipPrevious.icon,
                    tint = if (skipPrevious.clickHandler != null) {
                        MaterialTheme.colors.onBackground
                    } else {
                        MaterialTheme.colors.secondary
                    },
                    description = skipPrevious.contentDescription
                )
            }

            val backward15 = playControlsState.backward15BtnState
            SecondaryPlayControl(onClick = backward15.clickHandler) {
                ButtonIcon(
                    modifier = Modifier.size(LocalAppDimens.current.iconSize),
                    resourceId = backward15.icon,
                    tint = if (backward15.clickHandler != null) {
                        MaterialTheme.colors.onBackground
                    } else {
                        MaterialTheme.colors.secondary
                    },
                    description = backward15.contentDescription
                )
            }

            val mainPlayBtn = playControlsState.mainPlayBtnState
            // PrimaryPlayControl needs a non-null onClick, so a null handler becomes an empty
            // lambda. A tap then does nothing, and the icon shows the secondary tint rather than
            // background.
            PrimaryPlayControl(
                onClick = mainPlayBtn.clickHandler ?: {},
            ) {
                ButtonIcon(
                    modifier = Modifier.size(30.dp),
                    resourceId = mainPlayBtn.icon,
                    tint = if (mainPlayBtn.clickHandler != null) {
                        MaterialTheme.colors.background
                    } else {
                        MaterialTheme.colors.secondary
                    },
                    description = mainPlayBtn.contentDescription
                )
            }

            val forward15 = playControlsState.forward15BtnState
            SecondaryPlayControl(
                onClick = forward15.clickHandler,
            ) {
                ButtonIcon(
                    modifier = Modifier.size(LocalAppDimens.current.iconSize),
                    resourceId = forward15.icon,
                    tint = if (forward15.clickHandler != null) {
                        MaterialTheme.colors.onBackground
                    } else {
                        MaterialTheme.colors.secondary
                    },
                    description = forward15.contentDescription
                )
            }

            val skipNext = playControlsState.skipNextBtnState
            SecondaryPlayControl(
                onClick = skipNext.clickHandler,
            ) {
                ButtonIcon(
                    modifier = Modifier.size(LocalAppDimens.current.iconSize),
                    resourceId = skipNext.icon,
                    tint = if (skipNext.clickHandler != null) {
                        MaterialTheme.colors.onBackground
                    } else {
                        MaterialTheme.colors.secondary
                    },
                    description = skipNext.contentDescription
                )
            }
        }
    }
}

/**
 * Shows a time label exactly as the string is given, and clears its semantics so screen readers
 * skip it.
 */
@Composable
fun SeekTime(text: String) {
    Text(
        text = text,
        // hidden from accessibility services
        modifier = Modifier.clearAndSetSemantics {},
        color = MaterialTheme.colors.secondaryVariant,
        style = MaterialTheme.typography.subtitle1,
    )
}

@Composable
fun Seekbar(seekbarState: SeekbarState) {
    // This is true from the first onValueChange of a gesture until onValueChangeFinished resets
    // it.
    var isDrag by remember {
        mutableStateOf(false)
    }
    // Keyed on uid and elapsed, so the stored value is rebuilt from seekbarState.sliderPosition
    // whenever either changes. For example, elapsed ticking from "0:41" to "0:42" moves the thumb
    // to the new playback position. A new uid resets the thumb even if elapsed reads the same.
    var position by remember(seekbarState.uid, seekbarState.elapsed) {
        mutableStateOf(seekbarState.sliderPosition)
    }
    // This is not keyed, so it survives the re-seeding of position. During a drag, an elapsed tick
    // can reset position to the playback value, so the slider reads this value instead to keep the
    // thumb under the finger.
    var sliderPosition by remember {
        mutableStateOf(0f)
    }
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // No valueRange is given, so Slider uses its default of 0f to 1f. Both positions are
        // therefore treated as fractions of the track. When the gesture ends, sliderPosition is
        // handed to onSliderPositionChanged before isDrag is cleared. After that the thumb shows
        // position again until the next elapsed or uid change re-seeds it.
        Slider(
            modifier = Modifier
                .height(24.dp)
                .clearAndSetSemantics {},
            value = if (isDrag) sliderPosition else position,
            onValueChange = {
                isDrag = true
                position = it
                sliderPosition = it
            },
            enabled = seekbarState.enabled,
            onValueChangeFinished = {
                // hand the final position to the state owner
                seekbarState.onSliderPositionChanged(sliderPosition)
                isDrag = false
            },
            colors = SliderDefaults.colors(
                thumbColor = MaterialTheme.colors.primaryVariant,
                disabledThumbColor = Color.Transparent,
                activeTrackColor = MaterialTheme.colors.primaryVariant,
                inactiveTrackColor = MaterialTheme.colors.secondaryVariant,
                disabledActiveTrackColor = MaterialTheme.colors.secondary,
                disabledInactiveTrackColor = MaterialTheme.colors.secondaryVariant,
            )
        )
        // elapsed and duration labels below the slider
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 8.dp,
                    end = 8.dp
                ),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // The labels sit at the two ends of a row inset 8dp on each side, below the slider.
            SeekTime(text = seekbarState.elapsed)
            SeekTime(text = seekbarState.duration)
        }
    }
}
