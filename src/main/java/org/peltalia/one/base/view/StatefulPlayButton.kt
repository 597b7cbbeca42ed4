/*
 * Image button whose image is a CircularProgressDrawable. The init block reads the width and
 * stroke attributes before it builds that drawable. bind then applies a PlayButtonState: it sets
 * the progress paint colour, swaps in the inner icon, tints the drawable and animates to a new
 * angle.
 */
package org.peltalia.one.base.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.graphics.drawable.DrawableCompat
import org.peltalia.R

class StatefulPlayButton(ctx: Context, attrs: AttributeSet?) : AppCompatImageButton(ctx, attrs, R.style.StatefulPlayButton), BindsState<PlayButtonState> {

    private var intrinsicSize = 0
    private var strokeWidth = 8f
    private val progressDrawable: CircularProgressDrawable

    override fun bind(state: PlayButtonState) {
        progressDrawable.apply {
            progressPaint.color = state.secondaryTint
            context.getDrawable(state.drawable)?.let {
                innerDrawable = it
                it.bounds = innerRect
                invalidateSelf()
            }

        }
        DrawableCompat.setTint(drawable, state.primaryTint)
        // A larger progress gives an angle closer to zero: 0.25 complete gives -(360 - 90) = -270,
        // 0 gives -360 and 1 gives 0.
        val newAngle = -(360f - state.percentComplete * 360f)
        val oldAngle = progressDrawable.lastAngle
        progressDrawable.lastAngle = newAngle
        // The animation starts only on a real change, so rebinding the same progress leaves a
        // running animation alone.
        if (oldAngle != newAngle) {
            progressDrawable.animator.setFloatValues(newAngle)
            progressDrawable.animator?.start()
        }
    }

    init {
        ctx.obtainStyledAttributes(attrs,
                intArrayOf(android.R.attr.layout_width, R.attr.progressStrokeWidth))?.run {
            // Index 0 is layout_width, used as the drawable's size, with 0 when unset; index 1 is
            // the stroke width, 8 pixels when unset.
            intrinsicSize = getDimensionPixelSize(0, 0)
            strokeWidth = getDimensionPixelSize(1, 8).toFloat()
            recycle()
        }
        progressDrawable = CircularProgressDrawable(intrinsicSize, paddingStart, strokeWidth)
        setImageDrawable(progressDrawable)
    }
}
