package org.peltalia.one.player.viewmodel

import android.app.Application
import org.peltalia.listening.data.model.Rec
import org.peltalia.listening.data.model.isStream
import org.peltalia.player.ui.SeekbarState

@Suppress("detekt.StringShouldBeRawString", "detekt.StringLiteralDuplication")
class SeekBarStateMapper(
    private val viewModel: PlayerViewModel,
    private val application: Application
) {
    operator fun invoke(
        state: PlayerViewModel.MediaControllerState,
        rec: Rec?,
        latestPosition: Long?
    ): SeekbarState? {
        // Streams have no seek bar, so callers get null and show none.
        if (rec != null && rec.isStream()) return null
        // The rec's duration in seconds; 0 when rec or duration is null.
        var durationSecs = rec?.duration?.toLong() ?: 0L
        // Position in seconds, from the media controller when it has a playback state
        val position = if (viewModel.isMediaControllerInitialized() &&
            viewModel.mediaController.playbackState != null) {
            // The playback position is in milliseconds; dividing by 1000 gives seconds, e.g. 90500
            // ms becomes 90.5.
            viewModel.mediaController.playbackState.position / 1000f
        } else {
            rec?.rating?.elapsed?.toFloat() ?: 0f
        }
        // A zero position skips the division; a nonzero position with zero duration still divides
        // by zero and yields Infinity.
        val seekbarFraction = if (position == 0f) 0f else position / durationSecs
        val elapsed = position.toMinSec()
        val duration = durationSecs.toMinSec()
        val skippable = rec?.skippable == true
        val uid = rec?.uid ?: ""
        // The scrub action captures this duration and position, so it must be rebuilt when either
        // changes.
        val onScrub = SeekBarScrubAction(durationSecs, rec, viewModel, application, position)
        return SeekbarState(seekbarFraction, onScrub, elapsed, duration, skippable, uid)
    }
}

/**
 * Seconds as minutes and seconds, as the seekbar shows them: 95 gives "1:35".
 */
internal fun Number.toMinSec(): String {
    val seconds = toLong()
    return "%d:%02d".format(seconds / 60, seconds % 60)
}
