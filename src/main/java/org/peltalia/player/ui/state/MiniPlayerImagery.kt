/*
 * Models the mini player's image slot as a sealed type whose variants draw themselves through
 * ComposeLayout. Default loads its ImageState and shows it as a fixed-size image.
 */
package org.peltalia.player.ui.state

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import org.peltalia.player.ui.load

public sealed class MiniPlayerImagery {
    abstract @Composable
    fun ComposeLayout(modifier: Modifier)
    public data class Default(
        public val imageState: ImageState,
    ) : MiniPlayerImagery() {
        @Composable
        override fun ComposeLayout(modifier: Modifier) {

            // The painter comes from load, and the ImageState's description goes to accessibility.
            // The box is always 58 dp square, and FillWidth scales the picture to that width while
            // keeping its aspect ratio.
            Image(
                painter = load(imageState),
                contentDescription = imageState.contentDescription,
                modifier = Modifier.size(58.dp),
                contentScale = ContentScale.FillWidth
            )
        }
    }
}
