/*
 * Defines the engine contract the player drives, whether audio plays locally or on a cast device.
 * The engine reports events back through the Callback it is given.
 */
package org.peltalia.one.player.playback

import org.peltalia.listening.data.model.Rec

/**
 * An audio engine the player drives: the local player or a cast device.
 */
interface IPlayback {
    var state: Int
    val currentElapsed: Int
    val duration: Long
    val isPlaying: Boolean
    val isConnected: Boolean
    val isCast: Boolean

    fun start()
    fun stop(notifyListeners: Boolean)
    fun updateLastKnownElapsed()
    fun play(rec: Rec, shouldRetry: Boolean)
    fun pause()
    fun skip()
    fun seekTo(position: Int)
    fun setCurrentElapsed(currentPosition: Int)
    /**
     * Passing null detaches the current callback.
     */
    fun setCallback(callback: Callback?)
    fun deviceName(): String?

    /**
     * What the engine reports back to the player.
     */
    interface Callback {
        fun onAudioFailed()
        // retryLimitHit tells the player whether the engine gave up after retrying.
        fun onCompletion(retryLimitHit: Boolean)
        fun onError(error: String?)
        fun onPlaybackStatusChanged()
        fun retryPlayback()
    }
}
