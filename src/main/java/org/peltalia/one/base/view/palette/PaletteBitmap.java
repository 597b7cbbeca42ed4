package org.peltalia.one.base.view.palette;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.palette.graphics.Palette;

/**
 * A class for storing a {@link Bitmap} and its associated {@link Palette}.
 */
public class PaletteBitmap {
  /**
   * Both fields are final and set once, so the bitmap and its palette always stay paired.
   */
  public final Bitmap bitmap;
  public final Palette palette;

  public PaletteBitmap(@NonNull Bitmap bitmap, @NonNull Palette palette) {
    this.bitmap = bitmap;
    this.palette = palette;
  }
}
