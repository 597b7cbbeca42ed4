package org.peltalia.one.player.viewmodel

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive

/**
 * Submit position updates for the playback of the current recording.
 */
internal suspend fun FlowCollector<Long?>.emitPlaybackPositions(model: PlayerViewModel) {
    // Loops until the collecting coroutine is cancelled, emitting null while the controller is
    // uninitialized or has no playback state.
    while (currentCoroutineContext().isActive) {
        emit(
                if (model.isMediaControllerInitialized())
                    model.mediaController.playbackState?.position
                else null
        )
        // Waits after emitting, so the first value arrives at once.
        delay(1000)
    }
}
