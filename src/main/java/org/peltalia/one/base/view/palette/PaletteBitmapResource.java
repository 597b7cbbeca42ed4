/*
 * Wraps a PaletteBitmap so that Glide can cache it, measure it and release it.
 */
package org.peltalia.one.base.view.palette;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.util.Util;

/**
 * A Glide {@link Resource} holding a {@link PaletteBitmap}; recycling hands the bitmap back to the
 * pool.
 */
public class PaletteBitmapResource implements Resource<PaletteBitmap> {
  private final PaletteBitmap paletteBitmap;
  private final BitmapPool bitmapPool;

  public PaletteBitmapResource(@NonNull PaletteBitmap paletteBitmap, @NonNull BitmapPool bitmapPool) {
    this.paletteBitmap = paletteBitmap;
    this.bitmapPool = bitmapPool;
  }

  @NonNull
  @Override
  public Class<PaletteBitmap> getResourceClass() {
    return PaletteBitmap.class;
  }

  @NonNull
  @Override
  public PaletteBitmap get() {
    return paletteBitmap;
  }

  @Override
  public int getSize() {
    // Only the bitmap's bytes are counted, since Glide's memory cache budgets by this size; the
    // palette adds nothing.
    return Util.getBitmapByteSize(paletteBitmap.bitmap);
  }

  @Override
  public void recycle() {
    // Returns the bitmap to the pool for reuse, so the PaletteBitmap must not be drawn after Glide
    // recycles this resource.
    bitmapPool.put(paletteBitmap.bitmap);
  }
}
