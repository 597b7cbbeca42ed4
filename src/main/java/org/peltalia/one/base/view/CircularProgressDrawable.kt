/*
 * Draws a circular progress ring and an optional inner drawable inset inside it. draw paints a
 * full white ring, then overlays an arc whose sweep is maskAngle, then the inner drawable. The
 * animator moves maskAngle from its current value toward 0 over 500 ms. Each step invalidates the
 * drawable so the overlay arc shrinks. setBounds must run before draw, since it computes the arc's
 * corner points and the inner drawable's bounds.
 */
package org.peltalia.one.base.view

import android.animation.ObjectAnimator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.Property
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

class CircularProgressDrawable(val size: Int, val padding: Int, val progressStroke: Float) :
    Drawable() {
    var innerDrawable: Drawable? = null
    /**
     * Initial inset from the constructor size; for size 48, padding 4 and stroke 2.5 the inset is
     * 6, giving 6..42. setBounds later replaces it.
     */
    val innerRect = Rect(
        (padding + progressStroke).toInt(),
        (padding + progressStroke).toInt(),
        size - (padding + progressStroke).toInt(),
        size - (padding + progressStroke).toInt()
    )

    /**
     * Starts at a full counterclockwise sweep; as the value nears 0 the overlay arc disappears.
     */
    var maskAngle: Float = -360f
    var lastAngle: Float = -360f

    /**
     * With a single value, ObjectAnimator reads the start from the property getter, so each run
     * animates from the current maskAngle to 0.
     */
    val animator = ObjectAnimator.ofFloat(
        this,

        object: Property<CircularProgressDrawable, Float>(Float::class.java, "angle") {

            override fun get(view: CircularProgressDrawable?) : Float = view?.maskAngle ?: 0f

            override fun set(view: CircularProgressDrawable?, value: Float?) {
                if (view != null && value != null) {
                    view.maskAngle = value
                    // Forces a redraw so each animated value becomes visible.
                    view.invalidateSelf()
                }
            }

        },

        0.0f
    ).apply {
        interpolator = FastOutSlowInInterpolator()
        duration = 500
        repeatCount = 0
    }

    override fun setAlpha(p0: Int) {
        TODO("Not yet implemented")
    }

    override fun getOpacity(): Int = PixelFormat.TRANSPARENT

    override fun setColorFilter(colorFilter: ColorFilter?) {
        TODO("Not yet implemented")
    }

    /**
     * Padding is removed on both sides; size 48 with padding 4 gives 40.
     */
    override fun getIntrinsicHeight(): Int {
        return size - padding * 2
    }

    override fun getIntrinsicWidth(): Int {
        return size - padding * 2
    }

    /**
     * Stays white because setTint recolors only fullPaint.
     */
    val progressPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = progressStroke
        color = Color.WHITE
    }

    private val fullPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = progressStroke
        color = Color.WHITE
    }

    private var p12 = PointF()
    private var p3 = PointF()
    private var p6 = PointF()
    private var p9 = PointF()

    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        super.setBounds(left, top, right, bottom)
        innerRect.set(
            left + (padding + progressStroke).toInt(),
            top + (padding + progressStroke).toInt(),
            right - (padding + progressStroke).toInt(),
            bottom - (padding + progressStroke).toInt()
        )
        innerDrawable?.bounds = innerRect
        // The arc's edge points are inset by half the stroke so the stroke stays inside the
        // bounds. Width is used for both axes; width 40 and stroke 4 give x and y from 2 to 38.
        val halfStrokeWidth = fullPaint.strokeWidth / 2f
        val halfWidth = (bounds.width()/2).toFloat()
        val width = bounds.width().toFloat()
        p12 = PointF(halfWidth, halfStrokeWidth)
        p3 = PointF(width - halfStrokeWidth, halfWidth)
        p6 = PointF(halfWidth, width - halfStrokeWidth)
        p9 = PointF(halfStrokeWidth, halfWidth)
    }

    override fun draw(canvas: Canvas) {
        // Start angle 270 is the top of the circle; a 360 sweep draws the whole ring.
        canvas.drawArc(p9.x, p12.y, p3.x, p6.y, 270f, 360f, false, progressPaint)
        // A negative sweep draws counterclockwise; a sweep of 0 draws nothing.
        canvas.drawArc(p9.x, p12.y, p3.x, p6.y, 270f, maskAngle, false, fullPaint)
        innerDrawable?.draw(canvas)
    }

    override fun setTint(tintColor: Int) {
        super.setTint(tintColor)
        fullPaint.color = tintColor
        // mutate keeps the tint from spreading to other drawables that share the same state.
        innerDrawable?.mutate()?.setTint(tintColor)
    }
}
