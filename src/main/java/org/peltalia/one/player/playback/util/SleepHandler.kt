/*
 * Bound to the main looper, so the stop request runs on the main thread; handleMessage ignores
 * what, so any message sent here stops playback.
 */
package org.peltalia.one.player.playback.util

import android.os.Handler
import android.os.Looper
import android.os.Message
import org.peltalia.one.player.playback.PlaybackManager

/**
 * Fires the sleep timer: message 0, sent delayed by [PlaybackManager.setSleepTimer], stops playback.
 */
class SleepHandler(private val manager: PlaybackManager) : Handler(Looper.getMainLooper()) {
    override fun handleMessage(msg: Message) {
        manager.handleStopRequest()
    }
}
