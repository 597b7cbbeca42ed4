/*
 * Skips to the next item through the media controller and logs an audio_skip event with the active
 * rec's uid or "unknown". It does nothing until the controller is initialized.
 */
package org.peltalia.one.player.viewmodel

import android.os.Bundle
import com.peltalia.rad.appGraph

@Suppress("detekt.StringShouldBeRawString", "detekt.StringLiteralDuplication")
class SkipStateAction(private val viewModel: PlayerViewModel) : () -> Unit {
    override fun invoke() {
        if (viewModel.isMediaControllerInitialized()) {
            viewModel.mediaController.transportControls.skipToNext()
            val uid = viewModel.activeRec?.uid

            val bundle = Bundle()
            bundle.putString("context", "expanded_player")
            bundle.putString("uid", uid ?: "unknown")
            appGraph().analytics.event("audio_skip", bundle)
        }
    }
}
