package org.peltalia.one.player.view

import android.content.Context
import androidx.lifecycle.Observer
import org.peltalia.player.ui.state.MiniPlayerState
import org.peltalia.util.playerPeekHeight

/**
 * A null state also gets the non-sponsorship peek height, since only Sponsorship counts as true.
 */
class PlayerV1FragmentObserver(
    private val bottomSheetBehavior: PlayerV1SheetBehavior,
    private val context: Context
) : Observer<MiniPlayerState> {
    override fun onChanged(t: MiniPlayerState?) {
        bottomSheetBehavior.peekHeight = playerPeekHeight(context, t is MiniPlayerState.Sponsorship)
    }
}
