/*
 * Supplies easing for animations: an Interpolator that maps progress through a smoothstep curve
 * clamped to 0..1, plus a factory choosing a Bezier path curve or an accelerating fallback by API
 * level.
 */
package org.peltalia.one.animation;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

public class FastOutInterpolator implements Interpolator {
  @Override
  public float getInterpolation(float x) {
    // Out-of-range input is clamped; inside, x=0.5 gives 0.75-0.25=0.5.
    if (x <= 0) return 0;
    else if (x >= 1) return 1;

    // smoothstep curve: 3x^2 - 2x^3
    return (float) (-2 * Math.pow(x, 3) + 3 * Math.pow(x, 2));
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public static Interpolator getInterpolator(){
    // PathInterpolator exists only from API 21, so older devices get AccelerateInterpolator.
    return Build.VERSION.SDK_INT >= 21 ?
      new PathInterpolator(0.4f, 0 , 0.2f, 1)
      : new AccelerateInterpolator();
  }
}
