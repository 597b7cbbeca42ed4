/*
 * Glide transformation that lays a translucent tint over a bitmap, either as a gradient or as a
 * flat fill at alpha 0x99. The equals, hashCode and disk cache key methods all cover tintColor and
 * useGradient. As a result, instances with equal values count as one transformation and share
 * cached output.
 */
package org.peltalia.one.base.view.palette

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.util.Util
import java.nio.ByteBuffer
import java.security.MessageDigest

class ScrimTintedBitmapTransformation(val tintColor: Int, val useGradient: Boolean = true) : BitmapTransformation() {

  val idBytes = "org.peltalia.images.ScrimTinted".toByteArray()

  override fun equals(other: Any?): Boolean {
    return other is ScrimTintedBitmapTransformation && other.tintColor == tintColor && other.useGradient == useGradient
  }

  override fun hashCode(): Int {
    // Mixes a fixed seed with tintColor and useGradient, the same fields that equals compares.
    return Util.hashCode(-2045674318, Util.hashCode(tintColor, Util.hashCode(useGradient)))
  }

  override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
    // Draws onto a copy from the pool, so the input bitmap, which may be shared or immutable,
    // stays as it is.
    val result = pool.get(toTransform.width, toTransform.height, toTransform.config ?: Bitmap.Config.ARGB_8888)
    val canvas = Canvas(result)
    canvas.drawBitmap(toTransform, 0f, 0f, null)

    val paint = Paint()
    if (useGradient) {
      // The gradient runs diagonally from (0, outHeight) to (outHeight, 0), using outHeight for
      // both coordinates even though the canvas has the input's size. It is the full tint up to
      // the halfway stop, then fades to the same RGB at alpha 0x99; for example, 0xFF123456 fades
      // to 0x99123456.
      paint.shader = LinearGradient(
        0f,
        outHeight.toFloat(),
        outHeight.toFloat(),
        0f,
        intArrayOf(
          tintColor,
          (0x99 shl 24) or (tintColor and 0xffffff)
        ),
        floatArrayOf(0.5f, 1.0f),
        Shader.TileMode.CLAMP
      )
      canvas.drawPaint(paint)
    } else if (!useGradient) {
      paint.style = Paint.Style.FILL
      paint.color = tintColor
      // Set after the colour so that alpha 0x99 overrides whatever alpha tintColor carried.
      paint.alpha = 0x99
      canvas.drawRect(Rect(0, 0, canvas.width, canvas.height), paint)
    }
    return result
  }

  override fun updateDiskCacheKey(messageDigest: MessageDigest) {
    // The fixed id bytes keep this key apart from other transformations' keys.
    messageDigest.update(idBytes)
    // All four bytes of tintColor go into the key.
    messageDigest.update(ByteBuffer.allocate(4).putInt(tintColor).array())
    // Encodes useGradient as a single byte, 1 or 0, so the two modes give different cache keys.
    messageDigest.update(
      (
        when (useGradient) {
          true -> 1
          false -> 0
        }
      ).toByte()
    )
  }
}
