/*
 * A text span that makes the text it covers measure and draw with one font, either the default
 * from Typefaces or one loaded from a given asset path. It also turns on subpixel rendering.
 */
package org.peltalia.carbonservices.controls;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class CarbonTypefaceSpan extends MetricAffectingSpan
{
   private Typeface mGothamTypeface;

   public CarbonTypefaceSpan(Context context)
   {
      if (mGothamTypeface == null)
      {
         mGothamTypeface = Typefaces.getDefaultTypeface(context);
      }
   }

   /**
    * Takes a full asset path such as "fonts/Light.otf", unlike the bare names the views accept; a
    * missing asset falls back to the default.
    */
   public CarbonTypefaceSpan(Context context, String typefacePath)
   {
      if (mGothamTypeface == null)
      {
         mGothamTypeface = Typefaces.getInstance(context, typefacePath);
      }
   }

   @Override
   public void updateMeasureState(TextPaint paint)
   {
      // Setting the same font for measuring and for drawing keeps the layout width equal to the
      // drawn glyphs.
      paint.setTypeface(mGothamTypeface);
      paint.setFlags(paint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
   }

   @Override
   public void updateDrawState(TextPaint tp)
   {
      tp.setTypeface(mGothamTypeface);
      tp.setFlags(tp.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
   }
}
