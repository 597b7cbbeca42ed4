/*
 * Adds a scroll listener that recomputes item decorations once scrolling settles to idle, not on
 * every frame; each call adds one more listener.
 */
package org.peltalia.one.base.view

import androidx.recyclerview.widget.RecyclerView

/**
 * Invalidates decorations on smooth and manual scroll
 */
fun RecyclerView.invalidateDecorationsAfterScroll() {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                recyclerView.invalidateItemDecorations()
            }
        }
    })
}
