/*
 * Pauses playback through the view model's media controller and logs a pause event for the active
 * record's uid, doing nothing until the controller is initialized.
 */
package org.peltalia.one.player.viewmodel

import org.peltalia.one.analytics.data.InteractionCtx
import org.peltalia.util.trackPauseAudio

public class PauseAction(private val viewModel: PlayerViewModel) : () -> Unit {
    override fun invoke() {
        if (viewModel.isMediaControllerInitialized()) {
            viewModel.mediaController.transportControls.pause()
            trackPauseAudio(viewModel.activeRec?.uid,
                InteractionCtx.ExpandedPlayer)
        }
    }
}
