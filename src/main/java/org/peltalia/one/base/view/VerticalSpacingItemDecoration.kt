/*
 * Adds vertical gaps between RecyclerView rows: every row except the last gets spacing as a bottom
 * offset, and the first can also get half of it on top.
 */
package org.peltalia.one.base.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class VerticalSpacingItemDecoration(private val spacing: Int, private val applyTop: Boolean = false) : RecyclerView.ItemDecoration() {

    /**
     * Integer halving, so spacing 5 gives 2.
     */
    private val halfSpace = spacing / 2

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // A row being removed can report -1 here, which falls into the else branch.
        val pos = parent.getChildAdapterPosition(view)
        when {
            pos == 0 ->  {
                if (applyTop) {
                    outRect.top = halfSpace
                }
                outRect.bottom = spacing
            }
            // With a single row, position 0 matches the first branch, so that row still gets
            // bottom spacing.
            pos == parent.adapter?.itemCount?.minus(1) -> {
                // the last item gets no bottom spacing
            }
            else -> {
                outRect.bottom = spacing
            }
        }
    }

}
