/*
 * Derives accent and text colours from a Palette. Most helpers pick between the vibrant and dark
 * vibrant swatches by population. The on-white variant instead checks the red channel of the
 * vibrant swatch's title text, then falls back to dark vibrant and then dark muted. Each helper
 * returns a fixed colour when no swatch fits.
 */
package org.peltalia.one.base.view.palette

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.palette.graphics.Palette
import androidx.palette.graphics.Target
import org.peltalia.R

fun Palette.preferredAccent(fallback: Int? = null): Int {
  val swatch = preferredSwatch(this)

  return swatch?.rgb ?: 0xff5279bb.toInt()
}

fun Palette.preferredAccentOnWhite(ctx: Context): Int {
  var swatch: Palette.Swatch? = null
  //Use vibrantSwatch if its title text is light
  vibrantSwatch?.apply {
    if (Color.red(titleTextColor) in 128..255) swatch = this
  }
  if(swatch == null) swatch = darkVibrantSwatch ?: getSwatchForTarget(Target.DARK_MUTED)

  return swatch?.rgb ?: ContextCompat.getColor(ctx, R.color.blue_background_dark)
}

/**
 * Returns null only when there is no vibrant swatch; dark vibrant wins only with a strictly larger
 * population, so a tie keeps vibrant.
 */
fun preferredSwatch(palette: Palette): Palette.Swatch? {
  return palette.vibrantSwatch?.let { vibrantSwatch ->
    palette.darkVibrantSwatch?.let { darkVibrantSwatch ->
      if (vibrantSwatch.population < darkVibrantSwatch.population) darkVibrantSwatch else vibrantSwatch
    } ?: vibrantSwatch
  }
}

fun Palette.preferredTextColor(context: Context): Int {
  return preferredSwatch(this)?.run {
    // Only the red channel of the title text colour decides: 0..127 gives the theme's primary text
    // colour, anything higher gives white.
    if (Color.red(titleTextColor) in 0..127) {
      ContextCompat.getColor(context, R.color.light_theme_primary_text)
    } else {
      Color.WHITE
    }
  } ?: Color.WHITE
}
