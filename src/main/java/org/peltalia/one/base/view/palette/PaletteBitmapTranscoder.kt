/*
 * Glide transcoder that pairs each decoded bitmap with a Palette computed from it, and returns
 * both wrapped in a resource that also holds the bitmap pool.
 */
package org.peltalia.one.base.view.palette

import android.graphics.Bitmap
import androidx.palette.graphics.Palette
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder

class PaletteBitmapTranscoder(val bitmapPool: BitmapPool) : ResourceTranscoder<Bitmap, PaletteBitmap> {

  override fun transcode(toTranscode: Resource<Bitmap>, options: Options): Resource<PaletteBitmap> {
    val bitmap = toTranscode.get()
    // Generates the palette synchronously on the calling thread by scanning the whole bitmap.
    val palette = Palette.Builder(bitmap).generate()
    val result = PaletteBitmap(bitmap, palette)

    return PaletteBitmapResource(result, bitmapPool)
  }
}
