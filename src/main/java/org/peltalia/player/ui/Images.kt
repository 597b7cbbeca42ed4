/*
 * Builds Compose painters that load an image from the state's URL through Coil. The state's
 * resource id is shown when the load fails, when the URL is null (Coil's fallback) and in
 * previews. The second function adds an ErrorListener.
 */
package org.peltalia.player.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import coil.request.ImageRequest
import com.google.accompanist.coil.rememberCoilPainter
import org.peltalia.player.ui.state.ImageState

@Composable
fun load(imageState: ImageState): Painter {
    // previewPlaceholder is drawn in Compose previews instead of running the network request.
    val painter = rememberCoilPainter(
        ImageRequest.Builder(LocalContext.current)
            .data(imageState.url)
            .error(imageState.id)
            .fallback(imageState.id)
            .build(),
        previewPlaceholder = imageState.id,
    )

    return painter
}

/**
 * As [load], and an image that fails to load turns [backgroundColor] transparent.
 */
@Composable
fun loadOrTransparentOnError(imageState: ImageState, backgroundColor: MutableState<Color>): Painter =
    rememberCoilPainter(
        ImageRequest.Builder(LocalContext.current)
            .data(imageState.url)
            .error(imageState.id)
            .fallback(imageState.id)
            .listener(ErrorListener(backgroundColor))
            .build(),
        previewPlaceholder = imageState.id,
    )
