/*
 * Builds the player's button states from the media controller state and the current rec. It takes
 * the primary button state for the current playback state, plus the history, rewind, ffwd and skip
 * states held on PlayerViewModel. It then chooses which of these to show: streams get skip,
 * skippable recs get all of them, and other recs get rewind.
 */
package org.peltalia.one.player.viewmodel

import org.peltalia.listening.data.model.Rec
import org.peltalia.listening.data.model.isStream
import org.peltalia.one.player.state.defaultPlayControlsState
import org.peltalia.player.ui.PlayControlsState

@Suppress("detekt.StringShouldBeRawString", "detekt.StringLiteralDuplication")
class PlayControlsFlowMapper(private val viewModel: PlayerViewModel) {
    operator fun invoke(
        state: PlayerViewModel.MediaControllerState,
        rec: Rec?
    ): PlayControlsState {
        fun getPrimaryFlow(state: PlayerViewModel.MediaControllerState) =
            viewModel.primaryButtonState(state.playbackState)

        // The state argument is never read, so the history, rewind, ffwd and skip results are the
        // same for any input.
        fun getHistoryFlow(unused: PlayerViewModel.MediaControllerState) =
            viewModel.historyState

        fun getRewindFlow(unused: PlayerViewModel.MediaControllerState) =
            viewModel.rewindState

        fun getFfwdFlow(unused: PlayerViewModel.MediaControllerState) =
            viewModel.ffwdState

        val primary = getPrimaryFlow (state)
        val history = getHistoryFlow (state)
        val rewind = getRewindFlow (state)
        val ffwd = getFfwdFlow (state)
        val skip = getSkipFlow (state)

        return when {
            // For a stream, the backward15 and forward15 buttons keep their defaults, and primary
            // and history fill copy's first two parameters by position.
            rec != null && rec.isStream() -> defaultPlayControlsState.copy(
                primary,
                history,
                backward15BtnState = defaultPlayControlsState.backward15BtnState,
                forward15BtnState = defaultPlayControlsState.forward15BtnState,
                skipNextBtnState = skip
            )
            // skippable is compared with true, so null counts as not skippable, and a null rec
            // also falls to the else branch.
            rec != null && rec.skippable == true -> PlayControlsState(
                primary,
                history,
                rewind,
                ffwd,
                skip
            )
            else -> defaultPlayControlsState.copy(
                primary,
                history,
                backward15BtnState = rewind,
                forward15BtnState = defaultPlayControlsState.forward15BtnState,
                skipNextBtnState = defaultPlayControlsState.skipNextBtnState
            )
        }
    }

    /**
     * Like the local getters, this ignores its argument.
     */
    private fun getSkipFlow(_unused: PlayerViewModel.MediaControllerState) =
        viewModel.skipState
}
