/*
 * Lets an ObjectAnimator read and write maskAngle. Each write invalidates the drawable so it
 * redraws. A null drawable or value makes a write do nothing, and a get on a null drawable returns
 * 0.
 */
package org.peltalia.one.listening.offline.view

import android.util.Property

class MaskAngleProperty : Property<DownloadProgressDrawable, Float>(Float::class.java, "angle") {
    override fun get(drawable: DownloadProgressDrawable?): Float {
        return drawable?.maskAngle ?: 0f
    }

    override fun set(drawable: DownloadProgressDrawable?, value: Float?) {
        if (drawable != null && value != null) {
            drawable.maskAngle = value
            drawable.invalidateSelf()
        }
    }

}
