/*
 * Shows the adapter's repeating images as a horizontal strip that ignores touch and scrolls on its
 * own. On construction it sets a horizontal linear layout, spacing and the adapter, then watches
 * the adapter's load counter. Once enough images have reported, it starts a slow smooth scroll
 * toward Int.MAX_VALUE and marks the images ready. From then on, attaching to a window or setting
 * data starts a new scroll.
 */
package org.peltalia.one.modules.module

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.MotionEvent
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collect
import org.peltalia.R
import org.peltalia.one.base.view.HorizontalSpacingItemDecoration
import org.peltalia.one.base.view.lifecycleOwner

class CircularImageRecycleView(context: Context, attrs: AttributeSet?): RecyclerView(context, attrs) {

    /**
     * Set only by the collector, after the first scroll has started.
     */
    private var isImageReady = false

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        addItemDecoration(HorizontalSpacingItemDecoration(resources.getDimensionPixelSize(R.dimen.module_flow_rotate_image_padding)))
        adapter = CircularImageAdapter()

        // Collects on the main thread; the collector cancels itself once the first visible images
        // have reported, so scrolling starts only once.
        lifecycleOwner()?.lifecycleScope?.launch(Dispatchers.Main) {
            (adapter as CircularImageAdapter).imageState.collect {
                // With positions 0 to 4 visible, scrolling starts when the counter reaches 4,
                // which is after three loads.
                if (it >= (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()) {
                    startScrolling()
                    isImageReady = true
                    cancel()
                }
            }
        }
    }

    /**
     * Returning false from both touch methods means the strip neither takes nor intercepts
     * gestures, so users cannot drag it.
     */
    override fun onTouchEvent(e: MotionEvent?): Boolean {
        return false
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        return false
    }

    /**
     * Once the images are ready, each reattach launches a fresh scroller.
     */
    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isImageReady) {
            startScrolling()
        }
    }

    /**
     * The scroll is started before the list is swapped, and the adapter is not notified here.
     */
    fun setData(imageList: List<String>) {
        if (isImageReady) {
            startScrolling()
        }
        (adapter as CircularImageAdapter).setData(imageList)
    }

    private fun startScrolling() {
        val startScrollerWithSpeed = object : LinearSmoothScroller(context) {
            // Aims at the far end of the endless list, so the scroll does not stop on its own.
            init { targetPosition = Int.MAX_VALUE }

            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                // LinearSmoothScroller reads this as milliseconds per pixel: at 480 dpi, 5000/480
                // ≈ 10.4 ms, about 96 px per second.
                return DP_PER_SECOND/displayMetrics.densityDpi
            }
        }
        (layoutManager as LinearLayoutManager).startSmoothScroll(startScrollerWithSpeed)
    }

    companion object{
        private const val DP_PER_SECOND = 5000f
    }
}
