/*
 * Resumes playback through the view model's media controller once it is initialized, then logs a
 * play event with the active record's uid from the expanded player.
 */
package org.peltalia.one.player.viewmodel

import org.peltalia.one.analytics.data.InteractionCtx
import org.peltalia.util.trackPlayAudio

public class PausedStateAction(private val viewModel: PlayerViewModel) : () -> Unit {
    override fun invoke() {
        if (viewModel.isMediaControllerInitialized()) {
            viewModel.mediaController.transportControls.play()
            trackPlayAudio(viewModel.activeRec?.uid, InteractionCtx.ExpandedPlayer)
        }
    }
}
