/*
 * Checks ScrimTintedBitmapTransformation under Robolectric's native graphics. A red tint with no
 * gradient is applied to a shared, immutable white 4×4 bitmap. The result must come out on a new
 * bitmap, the source must stay white, and tints differing in a single channel must give different
 * disk cache keys.
 */
package org.peltalia.one.base.view.palette

import android.graphics.Bitmap
import android.graphics.Color
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import java.security.MessageDigest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScrimTintedBitmapTransformationTest {
    /** The show's image as Glide may hold it: shared with other requests, and immutable. */
    private val source = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        .apply { eraseColor(Color.WHITE) }.copy(Bitmap.Config.ARGB_8888, false)

    /**
     * The SHA-256 digest of what the transformation writes into its disk cache key for this tint.
     * It is kept as a list so assertEquals compares bytes rather than array identity.
     */
    private fun key(tint: Int) = MessageDigest.getInstance("SHA-256")
        .apply { ScrimTintedBitmapTransformation(tint).updateDiskCacheKey(this) }.digest().toList()

    @Test
    fun theTintGoesOnACopyAndItsWholeColourIntoTheCacheKey() {
        val tinted = ScrimTintedBitmapTransformation(Color.RED, useGradient = false)
            .transform(RuntimeEnvironment.getApplication(), BitmapResource.obtain(source, BitmapPoolAdapter())!!, 4, 4).get()

        // The source may be shared with other requests, so the tint must not touch it.
        assertEquals(Color.WHITE, source.getPixel(0, 0))
        assertNotEquals(Color.WHITE, tinted.getPixel(0, 0))
        // These two opaque tints differ only in their green byte, so a key built from part of the
        // colour could match.
        assertNotEquals(key(0xff0000ff.toInt()), key(0xff00ffff.toInt()))
    }
}
