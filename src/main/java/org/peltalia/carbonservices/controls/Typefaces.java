/*
 * A process-wide cache of Typeface objects keyed by asset path and filled lazily on first request.
 * getInstance loads and stores a path, and uses getDefaultTypeface when the asset cannot be
 * loaded. That method in turn returns the platform default when its own asset is absent.
 */
package org.peltalia.carbonservices.controls;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Contains custom typeface instances
 */
public class Typefaces
{
   private static final String DEFAULT_FONT = "fonts/Gotham-Book.otf";

   /**
    * Created by whichever method runs first. Failed loads are never stored, so a bad path is tried
    * again on every request.
    */
   private static HashMap<String, Typeface> mTypefaces;

   public static Typeface getDefaultTypeface(Context context)
   {
      if (mTypefaces == null)
      {
         mTypefaces = new HashMap<String, Typeface>();
      }

      if (!mTypefaces.containsKey(DEFAULT_FONT))
      {
         // Exceptions from createFromAsset are not caught here and reach the caller.
         Typeface typeface = Typeface.createFromAsset(context.getAssets(), DEFAULT_FONT);
         if (typeface != null)
         {
            mTypefaces.put(DEFAULT_FONT, typeface);
         }
      }

      return mTypefaces.containsKey(DEFAULT_FONT) ? mTypefaces.get(DEFAULT_FONT) : Typeface.DEFAULT;
   }

   public static Typeface getInstance(Context context, String typefacePath)
   {
      if (mTypefaces == null)
      {
         mTypefaces = new HashMap<String, Typeface>();
      }

      if (!mTypefaces.containsKey(typefacePath))
      {
         Typeface typeface = null;
         try
         {
            // A missing or unreadable asset throws RuntimeException here, which is caught so the
            // default is returned.
            typeface = Typeface.createFromAsset(context.getAssets(), typefacePath);
         }
         catch (RuntimeException e)
         {
            // The asset is missing or unreadable; the default font is used below.
         }
         if (typeface != null)
         {
            mTypefaces.put(typefacePath, typeface);
         }
      }

      // The first call for "fonts/Light.otf" loads and stores it, and later calls return the same
      // instance.
      return mTypefaces.containsKey(typefacePath) ? mTypefaces.get(typefacePath) : getDefaultTypeface(context);
   }
}
