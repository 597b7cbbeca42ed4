/*
 * Coil request listener that acts only when a load fails; the start, cancel and success callbacks
 * do nothing.
 */
package org.peltalia.player.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import coil.request.ImageRequest
import coil.request.ImageResult

class ErrorListener(private val backgroundColor: MutableState<Color>?) : ImageRequest.Listener {
    override fun onStart(request: ImageRequest) {
        // nop
    }

    override fun onCancel(request: ImageRequest) {
        // nop
    }

    override fun onError(request: ImageRequest, throwable: Throwable) {
        // The safe call skips the write when no state was passed in; otherwise anything reading
        // this state is redrawn with a transparent background.
        backgroundColor?.value = Color.Transparent
    }

    override fun onSuccess(
        request: ImageRequest,
        metadata: ImageResult.Metadata
    ) {
        // nop
    }

}
