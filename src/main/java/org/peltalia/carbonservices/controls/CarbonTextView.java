/*
 * A TextView that resolves its font during construction and can switch fonts later. Constructors
 * pass their attributes to loadTypeface. It uses the font named by the Typeface attribute, keeps
 * the inherited font when that attribute is absent, and uses the default book font when there are
 * no attributes. changeTypeface builds the same kind of path at runtime. Every font comes from the
 * shared Typefaces cache, which falls back to a default when an asset fails to load.
 */
package org.peltalia.carbonservices.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import org.peltalia.carbonservices.R;

/**
 * Text View that extends the built-in TextView, but supports using custom
 * typefaces.
 */
public class CarbonTextView extends TextView
{
   public static final String TAG = CarbonTextView.class.getName();

   public CarbonTextView(Context context)
   {
      // The two-argument constructor already applies the default font with null attributes, so the
      // call below repeats the same result.
      this(context, null);

      loadTypeface(context, null);
   }

   public CarbonTextView(Context context, AttributeSet attrs)
   {
      super(context, attrs);

      loadTypeface(context, attrs);
   }

   public CarbonTextView(Context context, AttributeSet attrs, int defStyle)
   {
      super(context, attrs, defStyle);

      loadTypeface(context, attrs);
   }

   private void loadTypeface(Context context, AttributeSet attrs)
   {
      // Skipped in a layout editor preview.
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
            // Null when the attribute is absent; the inherited font is then kept.
            typefaceAssetPath = typedArray.getString(R.styleable.CarbonTextView_Typeface);
            if (typefaceAssetPath != null)
            {
               // For example "Light" becomes "fonts/Light.otf".
               typefaceAssetPath = String.format("fonts/%s.otf", typefaceAssetPath);
               customFont = Typefaces.getInstance(context, typefaceAssetPath);

               this.setTypeface(customFont);
               this.setPaintFlags(this.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
            }
            // The array is not read after recycling.
            typedArray.recycle();
         }
      }
      else
      {
         // Only reached when attrs is null.
         customFont = Typefaces.getInstance(context, "fonts/Gotham-Book.otf");

         this.setTypeface(customFont);
         this.setPaintFlags(this.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
      }
   }

   /**
    * Changes the typeface of a view (other CarbonTextViews and subclasses don't need to use this)
    */
   public void changeTypeface(Context context, String typeface)
   {
      Typeface customFont = null;

      // Override whatever font was set in XML
      String typefaceAssetPath = String.format("fonts/%s.otf", typeface);
      // Expects a bare name, not a path: "Light" resolves to "fonts/Light.otf". An unknown name
      // silently gives the default font.
      customFont = Typefaces.getInstance(context, typefaceAssetPath);

      this.setTypeface(customFont);
      // OR-ing the flag keeps the flags that are already set.
      this.setPaintFlags(this.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
   }
}
