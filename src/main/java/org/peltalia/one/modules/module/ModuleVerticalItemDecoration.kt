/*
 * Spaces module list items vertically through the parent decoration, except a view with id
 * livePrimaryCoverageCL, which returns early and leaves outRect as it is.
 */
package org.peltalia.one.modules.module

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.peltalia.R
import org.peltalia.one.base.view.VerticalSpacingItemDecoration

class ModuleVerticalItemDecoration(space: Int) : VerticalSpacingItemDecoration(space) {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (view.id == R.id.livePrimaryCoverageCL) {
            return
        }
        super.getItemOffsets(outRect, view, parent, state)
    }
}
