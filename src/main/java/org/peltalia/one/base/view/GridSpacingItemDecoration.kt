/*
 * Sets per-item spacing in grids so inner gaps share padding between neighbours. Outer rows use
 * their own top and bottom values.
 */
package org.peltalia.one.base.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class GridSpacingItemDecoration(
    private val spanCount: Int, private val padding: Int, private val firstRowTopPadding: Int = 0,
    private val lastRowBottomPadding: Int = 0) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val adapterPosition = parent.getChildAdapterPosition(view)
        // Integer halving; padding 9 gives 4.
        val paddingHalf = padding / 2

        val spanIndex: Int
        val span: Int
        if (parent.layoutManager is StaggeredGridLayoutManager) {
            spanIndex = (view.layoutParams as StaggeredGridLayoutManager.LayoutParams).spanIndex
            span = (parent.layoutManager as StaggeredGridLayoutManager).spanCount
        } else if (parent.layoutManager is GridLayoutManager) {
            // Number of items per row, derived from the item's span size; with spanCount 2 an item
            // of size 2 gives 1 and an item of size 1 gives 2.
            span = spanCount / (parent.layoutManager as GridLayoutManager).spanSizeLookup.getSpanSize(adapterPosition)
            spanIndex = adapterPosition % span
        } else {
            span = spanCount
            spanIndex = 0
        }
        // The first span positions form the top row.
        val isTopRow = adapterPosition < span
        val totalItemCount = parent.adapter?.itemCount
        // With 7 items and 2 per row, position 5 leaves 1 item after it and counts as bottom row;
        // position 4 leaves 2 and does not.
        val isBottomRow = totalItemCount != null && (totalItemCount - (adapterPosition + 1)) < span

        // First column gets half a gap on its right, the last column half on its left, and middle
        // columns a quarter on each side. A single column gets no side gap.
        if (spanIndex % span == 0) {
            outRect.top = if (isTopRow) firstRowTopPadding else paddingHalf
            outRect.right = if (span == 1) 0 else paddingHalf
            outRect.bottom = if (isBottomRow) lastRowBottomPadding else paddingHalf
        } else if ((spanIndex + 1) % span == 0) {
            outRect.left = paddingHalf
            outRect.top = if (isTopRow) firstRowTopPadding else paddingHalf
            outRect.bottom = if (isBottomRow) lastRowBottomPadding else paddingHalf
        } else {
            outRect.left = paddingHalf / 2
            outRect.top = if (isTopRow) firstRowTopPadding else paddingHalf
            outRect.right = paddingHalf / 2
            outRect.bottom = if (isBottomRow) lastRowBottomPadding else paddingHalf
        }
    }
}
