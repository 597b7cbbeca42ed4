/*
 * Draws a divider under each attached child, clipped to the padded width minus edgePadding. The
 * final attached child is skipped unless showLastDivider is set.
 */
package org.peltalia.one.base.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

class HideLastDividerItemDecoration(context: Context, orientation: Int, val edgePadding: Int = 0, val showLastDivider:Boolean=false)
    : DividerItemDecoration(context, orientation) {

    private val mBounds = Rect()
    private val mDivider: Drawable?

    init {
        // The divider comes from the theme's listDivider attribute; if the theme has none, nothing
        // is drawn.
        val a: TypedArray = context.obtainStyledAttributes(intArrayOf(android.R.attr.listDivider))
        mDivider = a.getDrawable(0)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        canvas.save()
        val left: Int
        val right: Int
        left = parent.paddingLeft + edgePadding
        right = parent.width - parent.paddingRight - edgePadding
        canvas.clipRect(left, parent.paddingTop, right,
            parent.height - parent.paddingBottom)
        // Counts attached children only, so the skipped one is the last visible child, not
        // necessarily the last adapter item.
        val childCount = if(showLastDivider) parent.childCount else parent.childCount - 1
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            parent.getDecoratedBoundsWithMargins(child, mBounds)
            // Adding translationY keeps the divider attached to children during move animations.
            val bottom: Int = mBounds.bottom + Math.round(child.translationY)
            if (mDivider != null) {
                // The divider sits inside the item's decorated bottom edge, ending exactly at it.
                val top: Int = bottom - mDivider.intrinsicHeight
                mDivider.setBounds(left, top, right, bottom)
                mDivider.draw(canvas)
            }
        }
        canvas.restore()
    }
}
