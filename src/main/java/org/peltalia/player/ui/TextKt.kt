/*
 * Provides the player's text composables in theme colours and typography. The most involved is a
 * marquee that scrolls one line horizontally when it is wider than its slot. A SubcomposeLayout
 * measures the text at unbounded width and writes the overflow into the textLayoutInfo state. A
 * LaunchedEffect keyed on that state then advances the shared offset state frame by frame, and the
 * layout places the text and a trailing copy at that offset under fading edges. TertiaryText picks
 * its rendering by TertiaryTextState subtype and routes taps on annotated spans to callbacks.
 */
package org.peltalia.player.ui

import android.content.res.Configuration
import android.util.Log
import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.TargetBasedAnimation
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import org.peltalia.player.ui.state.PrimaryTextState
import org.peltalia.player.ui.state.TertiaryTextState

@Composable
fun CaptionText(modifier: Modifier = Modifier, text: String) {
    Text(
        text = text,
        modifier = modifier,
        color = MaterialTheme.colors.secondaryVariant,
        style = MaterialTheme.typography.caption
    )
}

/**
 * Scrolls the text in a loop when its natural width exceeds the space given; otherwise shows it
 * still and stretched to the full width.
 */
@Composable
fun MarqueeText(
    state: TertiaryTextState,
    modifier: Modifier = Modifier,
    gradientEdgeColor: Color = MaterialTheme.colors.background,
    color: Color = MaterialTheme.colors.onSurface,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    softWrap: Boolean = true,
    style: TextStyle = MaterialTheme.typography.h4
) {
    // Width of the left fade. The placement block sets it to 0.dp while the text rests at offset
    // 0, so the start of the text is not faded, and to 10.dp once scrolling.
    val firstGradientEdgeWidth = remember { mutableStateOf(10.dp) }

    // Horizontal x position of the main text in pixels. The animation loop writes it, and
    // measurement and placement read it, so each change re-lays out the text.
    val offset = remember {
        mutableStateOf(0)
    }
    // Null while the text fits; otherwise holds the scroll distance (text width plus gap) and the
    // visible width. Measurement sets it, which starts or stops the animation.
    val textLayoutInfo: MutableState<TextLayoutInfo?> = remember {
        mutableStateOf(null)
    }
    LaunchedEffect(textLayoutInfo.value) {
        // A null key means the text now fits, so any leftover scroll position is cleared before
        // returning.
        if (textLayoutInfo.value == null) {
            offset.value = 0
        }
        val textInfo = textLayoutInfo.value ?: return@LaunchedEffect
        if (textInfo.textWidth <= textInfo.containerWidth) {
            return@LaunchedEffect
        }
        val containerWidth = textInfo.containerWidth
        // Guards the division below.
        if (containerWidth == 0) return@LaunchedEffect
        // Duration scales with how many container widths must pass, keeping the speed steady: a
        // 600 px scroll in a 300 px container gives 7500 * 600 / 300 = 15000 ms per pass.
        val durationMillis: Int = 7500 * textInfo.textWidth / containerWidth
        // Each pass waits 4000 ms at the start, then scrolls linearly; Restart jumps back to 0 for
        // the next pass.
        val animationSpec: InfiniteRepeatableSpec<Int> = infiniteRepeatable(
            animation = tween(
                durationMillis = durationMillis,
                delayMillis = 4000,
                easing = LinearEasing
            ),
            repeatMode = RepeatMode.Restart
        )
        // Ends at -textWidth, which includes the gap, so the trailing copy lands exactly where the
        // main text began and the jump back to 0 is not visible.
        val animation = TargetBasedAnimation(
            animationSpec = animationSpec,
            typeConverter = Int.VectorConverter,
            initialValue = 0,
            targetValue = -textInfo.textWidth
        )
        var playTime = 0L
        // Play time is measured from the first frame, so it starts at zero.
        val startTime = withFrameNanos { it }
        // Samples the animation once per frame. With an infinitely repeating spec it keeps running
        // until the effect is cancelled by a new key or by leaving composition.
        do {
            playTime = withFrameNanos { it } - startTime
            val value = animation.getValueFromNanos(playTime)
            offset.value = value
        } while (!animation.isFinishedFromNanos(playTime))
    }

    SubcomposeLayout(modifier = modifier.clipToBounds()) { constraints ->
        val mainTextMeasurable = subcompose(MarqueeLayers.MainText) {
            // Only the NonClickable and Styled states emit anything. For any other subtype the
            // slot is empty and first() below throws, so callers must pass one of these two.
            when (state) {
                is TertiaryTextState.NonClickableTertiaryText -> {
                    Text(
                        text = state.text,
                        modifier = Modifier,
                        color = color,
                        overflow = overflow,
                        softWrap = softWrap,
                        maxLines = state.lineAmount,
                        style = style,
                    )
                }
                is TertiaryTextState.StyledTertiaryText -> {
                    Text(
                        text = state.text,
                        modifier = Modifier,
                        color = color,
                        overflow = overflow,
                        softWrap = softWrap,
                        maxLines = state.lineAmount,
                        style = style
                    )
                }
                else -> {
                }
            }

        }.first()
        // Measured with unbounded width to learn the text's natural width. Despite the name, this
        // holds the Placeable, and the fitting branch below replaces it.
        var mainTextMeasurableWidth =
            mainTextMeasurable.measure(constraints.copy(maxWidth = Int.MAX_VALUE))

        val doesTextFit = mainTextMeasurableWidth.width <= constraints.maxWidth

        // trailing copy of the text and the x position it is placed at
        var secondaryTextMeasurable: Pair<Placeable, Int>? = null
        // When the text fits, scrolling is switched off and the text is recomposed in the
        // secondary slot with fillMaxWidth under the real constraints, so it spans the full width.
        if (doesTextFit) {
            textLayoutInfo.value = null
            mainTextMeasurableWidth = subcompose(MarqueeLayers.SecondaryText) {
                when (state) {
                    is TertiaryTextState.NonClickableTertiaryText -> {
                        Text(
                            text = state.text,
                            modifier = Modifier.fillMaxWidth(),
                            color = color,
                            overflow = overflow,
                            softWrap = softWrap,
                            maxLines = state.lineAmount,
                            style = style,
                        )
                    }
                    is TertiaryTextState.StyledTertiaryText -> {
                        Text(
                            text = state.text,
                            modifier = Modifier.fillMaxWidth(),
                            color = color,
                            overflow = overflow,
                            softWrap = softWrap,
                            maxLines = state.lineAmount,
                            style = style
                        )
                    }
                    else -> {
                    }
                }

            }.first().measure(constraints)
        } else {
            // Gap between the end of the text and its trailing copy: a third of the visible width,
            // using integer division (300 px gives 100).
            val gapWidth = (constraints.maxWidth * 1 / 3)
            textLayoutInfo.value = TextLayoutInfo(mainTextMeasurableWidth.width + gapWidth, constraints.maxWidth)
            // The copy follows the main text by its width plus the gap: with width 500, gap 100
            // and offset -350, it sits at 250.
            val secondaryTextOffset = offset.value + mainTextMeasurableWidth.width + gapWidth
            // The copy is composed only once its start enters the visible area. In the example
            // above, 300 - 250 = 50 > 0, so it is shown.
            if (constraints.maxWidth - secondaryTextOffset > 0) {
                secondaryTextMeasurable = subcompose(MarqueeLayers.SecondaryText) {
                    when (state) {
                        is TertiaryTextState.NonClickableTertiaryText -> {
                            Text(
                                text = state.text,
                                modifier = Modifier,
                                color = color,
                                overflow = overflow,
                                softWrap = softWrap,
                                maxLines = state.lineAmount,
                                style = style,
                            )
                        }
                        is TertiaryTextState.StyledTertiaryText -> {
                            Text(
                                text = state.text,
                                modifier = Modifier,
                                color = color,
                                overflow = overflow,
                                softWrap = softWrap,
                                maxLines = state.lineAmount,
                                style = style
                            )
                        }
                        else -> {
                        }
                    }

                }.first().measure(constraints.copy(maxWidth = Int.MAX_VALUE)) to secondaryTextOffset
            }

        }

        // Fading edges appear only while scrolling. Their height is capped at the text height so
        // they cover just the text row.
        val gradientMeasurable = if (!doesTextFit) {
            subcompose(MarqueeLayers.EdgesGradient) {
                Row(verticalAlignment = Alignment.Top) {
                    GradientEdge(gradientEdgeColor, Color.Transparent, firstGradientEdgeWidth.value)
                    // The weighted spacer pushes the second edge to the right end; that edge keeps
                    // the default 10.dp.
                    Spacer(Modifier.weight(1f))
                    GradientEdge(Color.Transparent, gradientEdgeColor)
                }
            }.first().measure(constraints.copy(maxHeight = mainTextMeasurableWidth.height))
        } else null

        // The layout always takes the full maximum width and is as tall as the main text.
        layout(
            width = constraints.maxWidth,
            height = mainTextMeasurableWidth.height
        ) {
            // Written during placement so the left fade hides whenever the text rests at its
            // start, including during the 4000 ms delay.
            firstGradientEdgeWidth.value = if (offset.value == 0) 0.dp else 10.dp
            mainTextMeasurableWidth.place(offset.value, 0)
            // Later placements draw on top, so the gradient covers both copies.
            secondaryTextMeasurable?.let { (placeable, x) -> placeable.place(x, 0) }
            gradientMeasurable?.place(0, 0)
        }
    }
}

@Composable
fun PrimaryText(
    state: PrimaryTextState
) {
    // Any orientation other than portrait, not just landscape, forces 2 lines.
    val lineAmount =
        // in landscape always use 2 lines
        if (LocalConfiguration.current.orientation == Configuration.ORIENTATION_PORTRAIT) state.lineAmount else 2
    Text(
        text = state.text,
        color = MaterialTheme.colors.onSurface,
        overflow = TextOverflow.Ellipsis,
        softWrap = false,
        maxLines = lineAmount,
        style = MaterialTheme.typography.h4
    )
}

/**
 * Centred body text that takes a plain string as its state.
 */
@Composable
fun SecondaryText(state: String) {
    Text(
        text = state,
        color = MaterialTheme.colors.onBackground,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.body1
    )
}

@Composable
fun TertiaryText(
    modifier: Modifier = Modifier,
    state: TertiaryTextState
) {
    // Subtypes other than the three handled render nothing.
    when (state) {
        is TertiaryTextState.ClickableTertiaryText -> {
            val style = MaterialTheme.typography.subtitle1.copy(
                color = MaterialTheme.colors.onBackground,
                textAlign = TextAlign.Center
            )

            // A tap is resolved to the annotations covering the tapped character, whatever their
            // tag; only the first is used.
            ClickableText(
                text = state.text,
                modifier = modifier,
                style = style,
                softWrap = false,
                overflow = TextOverflow.Ellipsis,
                maxLines = state.lineAmount,
                onClick = { offset ->
                    state.text.getStringAnnotations(offset, offset).firstOrNull()?.also {
                        Log.d("ClickableText", it.item)
                        // The annotation's item is the key into clickMapping; a null mapping or a
                        // missing key makes the tap do nothing.
                        state.clickMapping?.get(it.item)?.invoke()
                    }
                }
            )
        }
        is TertiaryTextState.NonClickableTertiaryText -> {
            Text(
                text = state.text,
                modifier = modifier,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = state.lineAmount,
                style = MaterialTheme.typography.subtitle1.copy(
                    color = MaterialTheme.colors.onBackground,
                )
            )
        }
        is TertiaryTextState.StyledTertiaryText -> {
            // No style or alignment is passed here, so this branch uses the Text defaults rather
            // than subtitle1.
            Text(
                text = state.text,
                modifier = modifier,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = state.lineAmount,
            )
        }
        else -> {
        }
    }

}

@Composable
private fun GradientEdge(
    startColor: Color,
    endColor: Color,
    width: Dp = 10.dp
) {
    // An infinite end x makes the gradient span the full drawn width, fading across the box from
    // startColor to endColor.
    val horizontalGradient = Brush.linearGradient(
        0.0f to startColor,
        1.0f to endColor,
        start = Offset(0f, 0f),
        end = Offset(Float.POSITIVE_INFINITY, 0f)
    )
    // The edge fills its parent's height; in MarqueeText that height is bounded by the gradient
    // row's height constraint.
    Box(
        Modifier
            .width(width)
            .fillMaxHeight()
            .background(brush = horizontalGradient, shape = RectangleShape)
    )
}
