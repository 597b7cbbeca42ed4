/*
 * Keeps the callback handed to setBottomSheetCallback when it is a PlayerSheetCallback, and after
 * instance state is restored, tells it to redraw at offset 1 if the restored state is expanded,
 * else 0. This way the sheet's visuals match its restored position even though no slide event
 * fires.
 */
package org.peltalia.one.player.view

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Captures the initial state of the bottomSheet during it's initial display
 */
class PlayerV1SheetBehavior : BottomSheetBehavior<View> {

    constructor()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onRestoreInstanceState(
        parent: CoordinatorLayout,
        child: View,
        state: Parcelable
    ) {
        super.onRestoreInstanceState(parent, child, state)
        // Every restored state other than expanded maps to offset 0.
        val offset = if (this.state == STATE_EXPANDED) 1f else 0f
        playerSheetCallback?.applyOffset(offset)
    }

    private var playerSheetCallback: PlayerSheetCallback? = null

    override fun setBottomSheetCallback(callback: BottomSheetCallback?) {
        super.setBottomSheetCallback(callback)
        // A callback of any other type clears the stored reference, so a later restore updates
        // nothing.
        playerSheetCallback = callback as? PlayerSheetCallback
    }

    abstract class PlayerSheetCallback :
        BottomSheetCallback() {
        abstract fun applyExpandedState()
        abstract fun applyOffset(progress: Float)
    }

    companion object
}
