/*
 * Models the mini player as immutable states that each carry their display data and draw
 * themselves. A caller picks a variant, can call hideSeekbar to get a copy with a null seekbar,
 * then calls ComposeLayout inside composition. Default places imagery, text, play control and
 * progress bar with a ConstraintSet keyed by layout ids. Sponsorship stacks a fixed-height Box
 * above the progress bar. Each variant wraps its content in its own theme, so the MaterialTheme
 * colors read inside come from that theme.
 */
package org.peltalia.player.ui.state

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension
import org.peltalia.player.ui.ButtonIcon
import org.peltalia.player.ui.PlayControlState
import org.peltalia.player.ui.SecondaryButton
import org.peltalia.player.ui.SecondaryPlayControl
import org.peltalia.player.ui.TertiaryText
import org.peltalia.player.ui.MarqueeText
import org.peltalia.theme.DefaultMiniPlayerTheme
import org.peltalia.theme.SponsorshipMiniPlayerTheme

/**
 * Every subclass must implement both members, so a caller can hide the seekbar or render without
 * knowing which variant it holds.
 */
sealed class MiniPlayerState {
    /**
     * Returns a copy of this state without the seekbar, so no progress readout is drawn.
     */
    abstract fun hideSeekbar(): MiniPlayerState

    @Composable
    abstract fun ComposeLayout(modifier: Modifier)

    /**
     * When imageryState or secondaryText is null, its slot is left empty. A null seekbarState
     * changes how the other slots are constrained vertically.
     */
    data class Default(
        val imageryState: MiniPlayerImagery?,
        val primaryText: TertiaryTextState,
        val secondaryText: TertiaryTextState?,
        val playControlState: PlayControlState,
        val seekbarState: Float?,
    ) : MiniPlayerState() {
        // The copy keeps every other field, so calling this on a state whose seekbar is already
        // null returns an equal state.
        override fun hideSeekbar(): MiniPlayerState {
            return this.copy(seekbarState = null)
        }

        @Composable
        override fun ComposeLayout(modifier: Modifier) {
            DefaultMiniPlayerTheme {
                // The ConstraintSet is rebuilt on each recomposition of this block. The names
                // given to createRefFor must match the layoutId strings used below, or a child
                // does not get these constraints.
                val constraints = ConstraintSet {
                    val logoText = createRefFor("logo")
                    val textData = createRefFor("textData")
                    val playControl = createRefFor("playControl")
                    val progressIndicator = createRefFor("progressIndicator")
                    constrain(logoText) {
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                        // If there's no progressbar, then anchor to bottom, else link to progress
                        if (seekbarState == null) {
                            bottom.linkTo(parent.bottom)
                        } else {
                            bottom.linkTo(progressIndicator.top)
                        }
                    }
                    // The text column spans from the logo's end to the play control's start. With
                    // fillToConstraints it takes only the width left between them, so long text
                    // cannot push the play control out of the row.
                    constrain(textData) {
                        start.linkTo(logoText.end)
                        end.linkTo(playControl.start)
                        top.linkTo(parent.top)
                        if (seekbarState == null) {
                            bottom.linkTo(parent.bottom)
                        } else {
                            bottom.linkTo(progressIndicator.top)
                        }
                        width = Dimension.fillToConstraints
                    }
                    constrain(playControl) {
                        end.linkTo(parent.end)
                        top.linkTo(parent.top)
                        if (seekbarState == null) {
                            bottom.linkTo(parent.bottom)
                        } else {
                            bottom.linkTo(progressIndicator.top)
                        }
                    }
                    // The bar is pinned to the bottom across the full width. When seekbarState is
                    // non-null, the other three slots end at its top, so the bar's height is taken
                    // from the 60dp row. When it is null, those slots reach the parent bottom
                    // instead.
                    constrain(progressIndicator) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        bottom.linkTo(parent.bottom)
                        width = Dimension.fillToConstraints
                    }
                }
                // The height is fixed at 60dp whatever the imagery or text contains.
                ConstraintLayout(
                    constraints,
                    modifier = modifier
                        .height(60.dp)
                        .background(MaterialTheme.colors.background),
                ) {
                    // Arrangement.Bottom keeps the imagery at the bottom of the logo slot.
                    Column(
                        modifier = Modifier.layoutId("logo"),
                        verticalArrangement = Arrangement.Bottom,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The explicit this@Default label reads the data class property from
                        // inside the layout scopes. With null imagery the Column has no children,
                        // so the logo slot measures zero wide and the text starts 8dp from the
                        // parent start.
                        this@Default.imageryState?.ComposeLayout(Modifier)
                    }
                    Column(
                        modifier = Modifier
                            .layoutId("textData")
                            .padding(start = 8.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        MarqueeText(state = this@Default.primaryText)
                        // The secondary line is drawn only when present, 1dp below the marquee
                        // title.
                        this@Default.secondaryText?.let { TertiaryText(modifier = Modifier.padding(top = 1.dp), state = it) }
                    }
                    Column(
                        modifier = Modifier.layoutId("playControl"),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        SecondaryPlayControl(
                            modifier = Modifier.padding(end = 8.dp),
                            onClick = playControlState.clickHandler
                        ) {
                            // A 40dp size with 4dp padding on every side leaves 32dp for the icon
                            // itself.
                            ButtonIcon(
                                modifier = Modifier
                                    .size(40.dp)
                                    .padding(4.dp),
                                resourceId = playControlState.icon,
                                tint = MaterialTheme.colors.primary,
                                description = playControlState.contentDescription,
                            )
                        }
                    }
                    MiniPlayerProgressBar(progress = this@Default.seekbarState)
                }
            }
        }
    }

    /**
     * Has no imagery or marquee slot: the sponsorship text and button are centered,
     * with the play control at the end and the progress bar below.
     */
    data class Sponsorship(
        val textState: TertiaryTextState,
        val buttonState: SecondaryButtonState,
        val playControlState: PlayControlState,
        val seekbarState: Float?,
    ) : MiniPlayerState() {
        /**
         * Same as Default: only the seekbar value changes.
         */
        override fun hideSeekbar(): MiniPlayerState {
            return this.copy(seekbarState = null)
        }
        @Composable
        override fun ComposeLayout(modifier: Modifier) {
            SponsorshipMiniPlayerTheme {
                // The outer Column places the progress bar under the 81dp Box. Unlike Default, the
                // bar adds to the total height instead of taking space from the content.
                Column {
                    Box(
                        modifier = modifier
                            .fillMaxWidth()
                            .height(81.dp)
                            .background(MaterialTheme.colors.background)
                    ) {
                        // This Column fills the Box and centers the text and button. The play
                        // control is declared after it, so the Box draws it on top at the end
                        // edge.
                        Column(
                            modifier = Modifier.fillMaxSize(),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            TertiaryText(state = textState)
                            Spacer(Modifier.size(8.dp))
                            SecondaryButton(
                                state = buttonState,
                                modifier = Modifier.height(40.dp)
                            )
                        }
                        SecondaryPlayControl(
                            modifier = Modifier
                                .align(Alignment.CenterEnd)
                                .padding(end = 8.dp),
                            onClick = playControlState.clickHandler
                        ) {
                            // Unlike Default, the tint is onBackground and the content description
                            // is a fixed string. playControlState.contentDescription is not used
                            // here.
                            ButtonIcon(
                                modifier = Modifier
                                    .size(40.dp)
                                    .padding(4.dp),
                                resourceId = playControlState.icon,
                                tint = MaterialTheme.colors.onBackground,
                                description = "Play button",
                            )
                        }
                    }
                    // The nullable seekbar value is passed on unchanged, as in Default.
                    MiniPlayerProgressBar(progress = seekbarState)
                }
            }
        }
    }
}
