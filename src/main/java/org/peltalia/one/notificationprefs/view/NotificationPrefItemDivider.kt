/*
 * Draws the theme's list divider under each visible row except topics-header rows. Dividers are
 * inset by edgePadding on both sides and clipped to the RecyclerView's padding. By default the
 * last attached child gets no divider; showLastDivider adds it.
 */
package org.peltalia.one.notificationprefs.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

class NotificationPrefItemDivider(
    context: Context,
    orientation: Int,
    private val edgePadding: Int = 0,
    private val showLastDivider: Boolean = false
) :
    DividerItemDecoration(context, orientation) {

    private val mDivider: Drawable?
    private val mBounds = Rect()

    init {
        // If the theme has no listDivider, mDivider is null and no divider is drawn.
        val a = context.obtainStyledAttributes(intArrayOf(android.R.attr.listDivider))
        mDivider = a.getDrawable(0)
    }

    override fun onDraw(canvas: Canvas, view: RecyclerView, state: RecyclerView.State) {
        canvas.save()

        val left = view.paddingLeft + edgePadding
        val right = view.width - view.paddingRight - edgePadding

        canvas.clipRect(
            left, view.paddingTop, right,
            view.height - view.paddingBottom
        )

        // Only attached children are counted; with no children, the range is empty either way.
        val childCount = if (showLastDivider) view.childCount else view.childCount - 1

        for (i in 0 until childCount) {
            val child = view.getChildAt(i)
            if (view.getChildViewHolder(child) !is TopicsHeaderViewHolder) {

                view.getDecoratedBoundsWithMargins(child, mBounds)

                // The divider hugs the bottom of the decorated bounds, shifted by translationY so
                // it follows animating rows. For example, bottom 200 and translation 12.4 give
                // 212, so a 2px divider spans 210 to 212.
                val bottom = mBounds.bottom + Math.round(child.translationY)
                mDivider?.let { divider ->
                    val top = bottom - divider.intrinsicHeight
                    divider.setBounds(left, top, right, bottom)
                    divider.draw(canvas)
                }
            }
        }
        canvas.restore()
    }
}
