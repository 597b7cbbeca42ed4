/*
 * A CheckBox that applies a custom font while it is being constructed. All four constructors hand
 * their attributes to loadTypeface. That method builds an asset path from the Typeface attribute
 * of the CarbonTextView styleable and fetches the font from the shared Typefaces cache. When there
 * is no attribute set, it uses the default book font instead.
 */
package org.peltalia.carbonservices.controls;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.CheckBox;

import org.peltalia.carbonservices.R;

/**
 * CheckBox View that supports custom fonts.
 */
public class CarbonCheckBox extends CheckBox
{

   public CarbonCheckBox(Context context)
   {
      super(context);

      loadTypeface(context, null);
   }

   public CarbonCheckBox(Context context, AttributeSet attrs)
   {
      super(context, attrs);

      loadTypeface(context, attrs);
   }

   public CarbonCheckBox(Context context, AttributeSet attrs, int defStyleAttr)
   {
      super(context, attrs, defStyleAttr);

      loadTypeface(context, attrs);
   }

   /**
    * Matches a superclass constructor that exists only from API 21, so this overload can only be
    * used on those devices.
    */
   @TargetApi(Build.VERSION_CODES.LOLLIPOP)
   public CarbonCheckBox(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
   {
      super(context, attrs, defStyleAttr, defStyleRes);
      loadTypeface(context, attrs);
   }

   private void loadTypeface(Context context, AttributeSet attrs)
   {
      // Returns early inside a layout editor preview and keeps the inherited font.
      if (isInEditMode())
      {
         return;
      }

      String typefaceAssetPath = null;
      Typeface customFont = null;

      if (attrs != null)
      {
         TypedArray typedArray = context.obtainStyledAttributes(attrs,
            R.styleable.CarbonTextView);
         if (typedArray != null)
         {
            // A null result means no Typeface attribute was given, so the inherited font stays.
            typefaceAssetPath = typedArray.getString(R.styleable.CarbonTextView_Typeface);
            if (typefaceAssetPath != null)
            {
               // "Light" becomes "fonts/Light.otf"; an asset that cannot load resolves to the
               // default font inside Typefaces.
               typefaceAssetPath = String.format("fonts/%s.otf", typefaceAssetPath);
               customFont = Typefaces.getInstance(context, typefaceAssetPath);

               this.setTypeface(customFont);
               this.setPaintFlags(this.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
            }
            // Recycled only after the string has been read.
            typedArray.recycle();
         }
      }
      else
      {
         // This is reached only when attrs is null, which the context-only constructor always
         // passes.
         customFont = Typefaces.getInstance(context, "fonts/Gotham-Book.otf");

         this.setTypeface(customFont);
         this.setPaintFlags(this.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
      }
   }
}
