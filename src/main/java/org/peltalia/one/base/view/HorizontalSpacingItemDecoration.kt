/*
 * Spaces out the items of a horizontal list with a right offset.
 */
package org.peltalia.one.base.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts the spacing after each item of a horizontal list except the last.
 */
open class HorizontalSpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // With 5 items, only position 4 gets no offset; with no adapter the count is null, so
        // every item gets spacing.
        if (parent.getChildAdapterPosition(view) != parent.adapter?.itemCount?.minus(1)) {
            outRect.right = spacing
        }
    }
}
