/*
 * Keeps three values per track: the frames written, the frames played before the current play
 * span, and the uptime at which that span began, which is null while not playing. played derives
 * the playback head from them. play and pause open and close a span, flush resets the counts, and
 * every native write is capped by how far the head has got.
 */
package org.peltalia.testing

import android.media.AudioFormat
import android.media.AudioTrack
import android.os.SystemClock
import java.nio.ByteBuffer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAudioTrack

/**
 * Stands in for the device's audio output: frames play at the track's sample rate by the (test)
 * clock while the track plays, and a write takes no more than a second ahead of what has played,
 * so a player's position and a story's end follow the clock as on a device. (Robolectric's own
 * track takes everything at once.)
 */
@Implements(AudioTrack::class)
class PacedAudioTrack : ShadowAudioTrack() {
    @RealObject
    private lateinit var track: AudioTrack
    private var written = 0L
    private var playedBefore = 0L
    private var playingSince: Long? = null

    /**
     * Bytes per frame are one per channel for 8-bit PCM and two per channel otherwise; a stereo
     * 16-bit track has 4-byte frames.
     */
    private val frameSize get() = track.channelCount * if (track.audioFormat == AudioFormat.ENCODING_PCM_8BIT) 1 else 2

    private fun played(): Long {
        val since = playingSince ?: return minOf(playedBefore, written)
        // For example, at 44100 Hz, 500 ms into a span with 0 frames played before, the head is at
        // 22050 frames, or at the written count if that is lower.
        return minOf(written, playedBefore + (SystemClock.uptimeMillis() - since) * track.sampleRate / 1000)
    }

    @Implementation
    override fun getPlaybackHeadPosition(): Int = played().toInt()

    @Implementation
    override fun play() {
        super.play()
        // A second play during a span keeps the first start, so the time already played is not
        // lost.
        if (playingSince == null) playingSince = SystemClock.uptimeMillis()
    }

    @Implementation
    protected fun pause() {
        // The frames played so far are saved before the span closes, so the head holds still until
        // play opens a new span.
        playedBefore = played()
        playingSince = null
    }

    @Implementation
    override fun flush() {
        super.flush()
        written = 0
        playedBefore = 0
        // A flush during playback restarts the span from now, so frames written afterwards count
        // from zero; a paused track stays paused.
        playingSince = playingSince?.let { SystemClock.uptimeMillis() }
    }

    @Implementation
    override fun native_write_native_bytes(buffer: ByteBuffer, offset: Int, sizeInBytes: Int, format: Int, isBlocking: Boolean): Int {
        // Room is one second of frames ahead of the head. For example, at 44100 Hz stereo 16-bit
        // with 1000 frames played and 40000 written, there are (1000 + 44100 - 40000) × 4 = 20400
        // bytes of room. A negative result becomes 0, so the write takes nothing.
        val room = ((played() + track.sampleRate - written) * frameSize).toInt().coerceAtLeast(0)
        val taken = super.native_write_native_bytes(buffer, offset, minOf(sizeInBytes, room), format, isBlocking)
        // The bytes taken are counted as whole frames.
        written += taken / frameSize
        return taken
    }
}
