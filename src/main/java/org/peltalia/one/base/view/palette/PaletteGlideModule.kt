/*
 * Registers with Glide a transcoder from Bitmap to PaletteBitmap and gives it Glide's bitmap pool.
 */
package org.peltalia.one.base.view.palette

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.module.GlideModule

/**
 * The app's Glide module, beside the GlideOptions and GlideRequest made for it: it registers
 * PaletteBitmapTranscoder, so that a load `.as(PaletteBitmap)` decodes a bitmap and its palette.
 * The build runs no Glide annotation processor, so Glide finds it through the manifest's meta-data.
 */
@Suppress("DEPRECATION")
class PaletteGlideModule : GlideModule {
  override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
    // register appends after Glide's own components; it is used when a load asks for
    // PaletteBitmap.
    registry.register(Bitmap::class.java, PaletteBitmap::class.java, PaletteBitmapTranscoder(glide.bitmapPool))
  }

  /**
   * Glide's default options stay unchanged.
   */
  override fun applyOptions(context: Context, builder: GlideBuilder) {}
}
