/*
 * Keeps the sheet's peek height matched to the mini player state by recomputing it on each emitted
 * state.
 */
package org.peltalia.one.player.view

import android.content.Context
import androidx.lifecycle.Observer
import org.peltalia.player.ui.state.MiniPlayerState
import org.peltalia.util.playerPeekHeight

/**
 * Only a sponsorship state gets the taller sponsorship peek height.
 */
class PlayerV1FragmentObserver(
    private val bottomSheetBehavior: PlayerV1SheetBehavior,
    private val context: Context
) : Observer<MiniPlayerState> {
    override fun onChanged(value: MiniPlayerState) {
        // Every other state passes false, so leaving a sponsorship state resets the peek height.
        bottomSheetBehavior.peekHeight = context.playerPeekHeight(value is MiniPlayerState.Sponsorship)
    }
}
