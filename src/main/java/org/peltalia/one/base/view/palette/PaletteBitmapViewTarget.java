package org.peltalia.one.base.view.palette;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * An {@link ImageViewTarget} that shows the bitmap of a {@link PaletteBitmap}.
 */
public class PaletteBitmapViewTarget extends ImageViewTarget<PaletteBitmap> {
  public PaletteBitmapViewTarget(@NonNull ImageView view) {
    super(view);
  }

  /**
   * The held resource is cleared first, which keeps a previous PaletteBitmap from being drawn over
   * the placeholder.
   */
  @Override
  public void onLoadStarted(Drawable placeholder) {
    super.onLoadStarted(placeholder);
  }

  /**
   * The transition is ignored, so the bitmap appears at once with no animation; a null resource
   * leaves the current image in place.
   */
  @Override
  public void onResourceReady(@Nullable PaletteBitmap paletteBitmap,
      @Nullable Transition<? super PaletteBitmap> transition) {
    if (paletteBitmap != null)
      ((ImageView)view).setImageBitmap(paletteBitmap.bitmap);
  }

  /**
   * Only the bitmap is shown; the palette is left for callers to read from the PaletteBitmap.
   */
  @Override
  public void setResource(@Nullable PaletteBitmap paletteBitmap) {
    if (paletteBitmap != null)
      ((ImageView)view).setImageBitmap(paletteBitmap.bitmap);
  }
}
