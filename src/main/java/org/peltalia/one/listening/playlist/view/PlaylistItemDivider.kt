/*
 * Replaces DividerItemDecoration's drawing. It clips the canvas to the parent's padded area,
 * narrowed by edgePadding, and then paints the theme's listDivider drawable along the bottom edge
 * of each eligible visible child.
 */
package org.peltalia.one.listening.playlist.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import org.peltalia.one.modules.module.EmptyModuleViewHolder

/**
 * Draws list dividers inset by [edgePadding], skipping the playlist's header, footer and empty rows.
 */
class PlaylistItemDivider(
    context: Context,
    orientation: Int,
    private val edgePadding: Int = 0,
    private val showLastDivider: Boolean = false
) : DividerItemDecoration(context, orientation) {

    private val mBounds = Rect()
    private val mDivider: Drawable?

    init {
        // Reads the theme's listDivider drawable. If the theme has none, mDivider is null and
        // onDraw paints nothing.
        val attributes = context.obtainStyledAttributes(intArrayOf(android.R.attr.listDivider))
        mDivider = attributes.getDrawable(0)
    }

    override
    fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // The clip is undone by restore, so it does not affect later drawing on the same canvas.
        c.save()

        // Example: paddingLeft 16 with edgePadding 24 gives left 40.
        val left = parent.paddingLeft + edgePadding
        val right = parent.width - parent.paddingRight - edgePadding
        c.clipRect(left, parent.paddingTop, right, parent.height - parent.paddingBottom)

        // Without showLastDivider, the last child by index is skipped. With zero children this
        // gives -1, an empty range.
        val childCount = when (showLastDivider) {
            true -> parent.childCount
            false -> parent.childCount - 1
        }

        (0 until childCount)
            .map {
                parent.getChildAt(it)
            }
            .filter {
                val viewHolder = parent.getChildViewHolder(it)
                viewHolder !is PlaylistDownloadViewHolder &&
                    viewHolder !is PlaylistFullViewHolder &&
                    viewHolder !is EmptyModuleViewHolder &&
                    viewHolder !is OfflinePlaylistMetaViewHolder &&
                    viewHolder !is DefaultPlaylistMetaViewHolder
            }
            .forEach { child ->
                parent.getDecoratedBoundsWithMargins(child, mBounds)
                // Adding translationY keeps dividers attached to rows that are moving during
                // animations.
                val bottom = mBounds.bottom + Math.round(child.translationY)
                // The divider sits inside the row's bottom edge: bottom 300 with intrinsic height
                // 2 draws from 298 to 300.
                val top = bottom - (mDivider?.intrinsicHeight ?: 0)
                mDivider?.let {
                    it.setBounds(left, top, right, bottom)
                    it.draw(c)
                }
            }

        c.restore()
    }
}
