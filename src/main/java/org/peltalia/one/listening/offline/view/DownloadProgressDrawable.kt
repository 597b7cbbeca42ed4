/*
 * Draws three layers in order: the status circle, a white wedge sized by maskAngle, then the
 * cancel icon on top. animateProgressTo drives maskAngle through MaskAngleProperty, and each frame
 * invalidates and redraws. setBounds must run before draw, because it sizes both child drawables
 * and computes the oval the wedge uses.
 */
package org.peltalia.one.listening.offline.view

import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import org.peltalia.R
import kotlin.math.max
import kotlin.math.min

/**
 * Draws a circular download status indicator with a cancel icon, masking the circle
 * by an angle that animates toward the current download progress.
 */
class DownloadProgressDrawable(context: Context) : Drawable() {

    /**
     * The start value is replaced on every animateProgressTo call. The 0f given here is never
     * shown.
     */
    private val animator: ObjectAnimator = ObjectAnimator.ofFloat(this, MaskAngleProperty(), 0f).apply {
        interpolator = FastOutSlowInInterpolator()
        duration = 500
        repeatCount = 0
    }

    private val baseDrawable = ContextCompat.getDrawable(context, R.drawable.ic_download_status_circle)!!
    private val cancelDrawable = ContextCompat.getDrawable(context, R.drawable.ic_download_cancel)!!

    /**
     * These are the top, right, bottom and left points of the wedge's oval. The defaults give a
     * zero-size oval until setBounds runs.
     */
    private var p12 = PointF()
    private var p3 = PointF()
    private var p6 = PointF()
    private var p9 = PointF()

    private val knockout = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        color = Color.WHITE
    }

    override fun getIntrinsicHeight(): Int {
        return baseDrawable.intrinsicHeight
    }

    override fun getIntrinsicWidth(): Int {
        return baseDrawable.intrinsicWidth
    }

    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        super.setBounds(left, top, right, bottom)
        baseDrawable.setBounds(left, top, right, bottom)
        cancelDrawable.setBounds(left, top, right, bottom)

        // Both coordinates come from the width. For example, width 48 gives the points (24,0),
        // (48,24), (24,48) and (0,24).
        val halfPoint = (bounds.width() / 2).toFloat()
        val edgePoint = bounds.width().toFloat()

        p12 = PointF(halfPoint, 0f)
        p3 = PointF(edgePoint, halfPoint)
        p6 = PointF(halfPoint, edgePoint)
        p9 = PointF(0f, halfPoint)
    }

    override fun setTint(tintColor: Int) {
        super.setTint(tintColor)
        baseDrawable.setTint(tintColor)
        cancelDrawable.setTint(tintColor)
    }

    override fun setTintList(tint: ColorStateList?) {
        super.setTintList(tint)
        baseDrawable.setTintList(tint)
        cancelDrawable.setTintList(tint)
    }

    /**
     * A sweep of -360 covers the whole circle (0% progress). A sweep of 0 draws no wedge (100%).
     */
    var maskAngle = -360f

    fun animateProgressTo(percent: Int) {
        // Out-of-range input is clamped, so 150 becomes 100 and -5 becomes 0.
        val clampedPercent = max(min(percent, 100), 0)
        // Starting from the current angle lets a new call continue smoothly from a half-finished
        // animation.
        val startFloat = maskAngle
        // For example, 25% gives -(360 - 90) = -270. That hides the circle from 12 o'clock
        // counterclockwise round to 3 o'clock, and leaves the first quarter visible.
        val endFloat = -(360 - (clampedPercent * 360f / 100f))
        animator.setFloatValues(startFloat, endFloat)
        animator.start()
    }

    override fun draw(c: Canvas) {
        baseDrawable.draw(c)
        // An angle of 270 is 12 o'clock in Canvas angles. A negative sweep runs counterclockwise,
        // and useCenter makes the arc a filled wedge.
        c.drawArc(p9.x, p12.y, p3.x, p6.y, 270f, maskAngle, true, knockout)
        cancelDrawable.draw(c)
    }

    override fun setAlpha(alpha: Int) {

    }

    override fun setColorFilter(colorFilter: ColorFilter?) {

    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSPARENT
    }
}
