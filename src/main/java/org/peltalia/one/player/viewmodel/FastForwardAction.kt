/*
 * Fast-forwards through the view model's media controller, then logs an analytics event carrying
 * the expanded-player context and the active recording's uid.
 */
package org.peltalia.one.player.viewmodel

import android.os.Bundle
import com.peltalia.rad.appGraph

class FastForwardAction(private val model: PlayerViewModel) : () -> Unit {
    override fun invoke() {
        if (model.isMediaControllerInitialized()) {
            model.mediaController.transportControls.fastForward()
            val id = model.activeRec?.uid
            val bundle = Bundle()
            bundle.putString("context", "expanded_player")
            // Falls back to "unknown" when no recording is active.
            bundle.putString("uid", id ?: "unknown")
            appGraph().analytics.event("audio_fast_forward", bundle)
        }
    }
}
