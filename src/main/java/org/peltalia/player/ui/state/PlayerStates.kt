/*
 * Provides two small player composables. One is a thin progress bar that animates toward each new
 * value and shows only while progress is known; the other is marquee text followed by fixed
 * spacing.
 */
package org.peltalia.player.ui.state

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ProgressIndicatorDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.dp
import org.peltalia.player.ui.MarqueeText

@Composable
public fun MiniPlayerProgressBar(progress: Float?) {
    // Null progress emits nothing, so no bar and no height are taken.
    if (progress != null) {
        // The value slides from the previous progress to the new one using the indicator's default
        // spec. A jump from 0.2 to 0.8 is therefore drawn gradually, not as a single step.
        val progressAnimation = animateFloatAsState(
            progress,
            ProgressIndicatorDefaults.ProgressAnimationSpec,
        ).value
        val progressModifier = Modifier
            .height(2.dp)
            .fillMaxWidth()
            .layoutId("progressIndicator")

        LinearProgressIndicator(
            progress = progressAnimation,
            modifier = progressModifier,
            color = MaterialTheme.colors.secondary,
            backgroundColor = MaterialTheme.colors.secondaryVariant,
        )
    }
}

@Composable
public fun UpperText(state: TertiaryTextState.StyledTertiaryText) {
    MarqueeText(state)
    // Adds a fixed 16 dp gap below the text.
    Spacer(Modifier.height(16.dp))
}
