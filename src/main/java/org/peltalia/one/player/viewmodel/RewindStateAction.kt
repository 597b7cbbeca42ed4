/*
 * No-argument action that rewinds through the media controller and then logs an audio_rewind
 * analytics event, and does nothing while the controller is uninitialized.
 */
package org.peltalia.one.player.viewmodel

import android.os.Bundle
import com.peltalia.rad.appGraph

@Suppress("detekt.StringShouldBeRawString", "detekt.StringLiteralDuplication")
class RewindStateAction(private val viewModel: PlayerViewModel) : () -> Unit {
    override fun invoke() {
        if (viewModel.isMediaControllerInitialized()) {
            viewModel.mediaController.transportControls.rewind()
            val uid = viewModel.activeRec?.uid

            val bundle = Bundle()
            bundle.putString("context", "expanded_player")
            // A missing active rec is logged as "unknown".
            bundle.putString("uid", uid ?: "unknown")
            appGraph().analytics.event("audio_rewind", bundle)
        }
    }
}
