/*
 * Maps animation progress to an eased value with a smoothstep curve clamped to [0, 1], and
 * separately offers a factory that picks a platform interpolator by API level.
 */
package org.peltalia.carbonservices.animation;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

/**
 * Fast out interpolation.
 * 
 * 3x^2 - 2x^3
 */

public class FastOutInterpolator implements Interpolator
{
   @Override
   public float getInterpolation(float input)
   {
      if (input <= 0)
      {
         return 0;
      }
      else if (input >= 1)
      {
         return 1;
      }
      else
      {
         // Worked values: 0.25 gives 0.1875 - 0.03125 = 0.15625, and 0.5 gives 0.75 - 0.25 = 0.5,
         // so the curve is symmetric about the midpoint.
         return (float) ((3 * Math.pow(input, 2)) - (2 * Math.pow(input, 3)));
      }
   }

   @TargetApi(21)
   public static Interpolator getInterpolator()
   {
      // On API 21 and up this is a cubic Bezier with control points (0.4, 0) and (0.2, 1); older
      // devices get an AccelerateInterpolator, so the motion differs by device.
      if (Build.VERSION.SDK_INT >= 21)
      {
         return new PathInterpolator(0.4f, 0.0f, 0.2f, 1.0f);
      }
      else
      {
         return new AccelerateInterpolator();
      }
   }
}
