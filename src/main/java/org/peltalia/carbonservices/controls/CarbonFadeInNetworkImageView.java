/*
 * A Volley NetworkImageView that, whenever a bitmap is set, tells an optional callback whether a
 * bitmap arrived. It then fades the image in instead of swapping it at once.
 */
package org.peltalia.carbonservices.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * A Network Image View that fades in the provided image.
 */
public class CarbonFadeInNetworkImageView extends NetworkImageView
{
   /**
    * Length of the cross-fade in milliseconds.
    */
   private static final int FADE_IN_TIME_MS = 500;

   private ImageCallback mImageCallback;

   public CarbonFadeInNetworkImageView(Context context)
   {
      this(context, null);
   }

   public CarbonFadeInNetworkImageView(Context context, AttributeSet attrs)
   {
      this(context, attrs, 0);
   }

   public CarbonFadeInNetworkImageView(Context context, AttributeSet attrs, int defStyle)
   {
      super(context, attrs, defStyle);
   }

   public void setCallback(ImageCallback imageCallback)
   {
      mImageCallback = imageCallback;
   }

   @Override
   public void setImageBitmap(Bitmap bm)
   {
      // The callback runs before the drawable changes and gets false for a null bitmap.
      if (mImageCallback != null)
      {
         mImageCallback.onLoaded(bm != null);
      }

      // For a null bitmap nothing is drawn here and super is not called, so the current image
      // stays on screen.
      if (bm != null)
      {
         // A two-layer TransitionDrawable whose second layer wraps the bitmap with this view's
         // resources for density; startTransition blends from the first layer to the second over
         // 500 ms.
         TransitionDrawable td =  new TransitionDrawable(new Drawable[]{
            new ColorDrawable(android.R.color.transparent),
            new BitmapDrawable(getContext().getResources(), bm)
         });

         //sets the new image to ImageView
         setImageDrawable(td);

         //starts the transition
         td.startTransition(FADE_IN_TIME_MS);
      }
   }

   public interface ImageCallback
   {
      void onLoaded(boolean success);
   }
}
