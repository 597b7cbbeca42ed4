/*
 * Expands the fragment's collapsed bottom sheet when tapped and records an expand-by-tap player
 * interaction tagged with the current story id.
 */
package org.peltalia.one.player.view

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.peltalia.util.PlayerAction
import org.peltalia.util.PlayerActionMethod
import org.peltalia.util.trackPlayerInteraction

internal class PlayerV1FragmentClickListener(private val fragment: PlayerV1Fragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.run {
            // Only the collapsed state reacts, so taps in any other sheet state change nothing and
            // record nothing.
            when (bottomSheetBehavior.state) {
                BottomSheetBehavior.STATE_COLLAPSED -> {
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                    trackPlayerInteraction(PlayerAction.expand, PlayerActionMethod.tap, playVm.currentStoryUId())
                }
                else -> {}
            }
        }
    }
}
