/*
 * Draws a loaded image on a white square of side outWidth as a Glide transformation. The image is
 * scaled to fit the width minus padding on each side and is centred vertically using outHeight.
 * updateDiskCacheKey feeds a fixed byte string so that Glide can cache the results.
 */
package org.peltalia.one.base.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

class SquareBitmapTransformation(val padding: Int) : BitmapTransformation()
{
    val idBytes = "org.peltalia.images.Square".toByteArray(Charsets.UTF_8)

    override fun transform(
            pool: BitmapPool,
            toTransform: Bitmap,
            outWidth: Int,
            outHeight: Int
                          ): Bitmap
    {
        val bitmap: Bitmap = Bitmap.createBitmap(outWidth, outWidth, Bitmap.Config.ARGB_8888)
        val canvas: Canvas = Canvas(bitmap)
        // Example: a 200x100 source with outWidth 120, outHeight 120 and padding 10 gives scale 2,
        // newHeight 50 and scaledHeight 25, so the image lands in Rect(10, 35, 110, 85).
        val scale = toTransform.width.toFloat() / (outWidth.toFloat() - 2 * padding)
        val newHeight = toTransform.height.toFloat() / scale
        val scaledHeight = (outHeight.toFloat() - 2 * padding - newHeight) / 2f

        canvas.drawColor(Color.WHITE)
        canvas.drawBitmap(

            toTransform, null, Rect(
                padding,
                scaledHeight.toInt() + padding,
                outWidth - padding,
                (scaledHeight + toTransform.height.toFloat() / scale).toInt() + padding
            ), null
        )
        return bitmap
    }

    // Calculate a unique key that Glide will use to cache this transformation
    override fun updateDiskCacheKey(messageDigest: MessageDigest)
    {
        messageDigest.update(idBytes)
    }
}
