/*
 * Feeds a producer with metadata and playback state pairs from the view model's media controller.
 * Each callback pairs the value that changed with the controller's current value of the other. The
 * callback is unregistered when the channel closes.
 */
package org.peltalia.one.player.viewmodel

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay

suspend fun ProducerScope<PlayerViewModel.MediaControllerState>.observeMediaController(model: PlayerViewModel) {
    Log.w("FLOW", "Creating MediaController.Callback")
    val callbacks = object : MediaControllerCompat.Callback() {
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            trySend(PlayerViewModel.MediaControllerState(metadata, model.mediaController.playbackState))
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            trySend(PlayerViewModel.MediaControllerState(model.mediaController.metadata, state))
        }
    }

    // Checked once a second, so the first value can lag controller setup by up to a second.
    while (!model.isMediaControllerInitialized()) {
        delay(1000)
    }

    // Sent before registering the callback so collectors get the present state even if nothing
    // changes afterwards.
    trySend(PlayerViewModel.MediaControllerState(model.mediaController.metadata, model.mediaController.playbackState))
    model.mediaController.registerCallback(callbacks)

    awaitClose {
        Log.w("FLOW", "Unregistered MediaController.Callback")
        model.mediaController.unregisterCallback(callbacks)
    }
}
