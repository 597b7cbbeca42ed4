/*
 * A Button that picks its font in every constructor. Each constructor ends by calling
 * loadTypeface, which reads a Typeface name from the CarbonTextView styleable, turns it into an
 * .otf asset path under fonts/, and fetches the font from the shared Typefaces cache. Subpixel
 * text rendering is turned on whenever a font is applied.
 */
package org.peltalia.carbonservices.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import org.peltalia.carbonservices.R;

/**
 * Button View that extends the built-in Button, but supports using custom
 * typefaces.
 */
public class CarbonButton extends Button
{
   public static final String TAG = CarbonTextView.class.getName();

   public CarbonButton(Context context)
   {
      super(context);

      loadTypeface(context, null);
   }

   public CarbonButton(Context context, AttributeSet attrs)
   {
      super(context, attrs);

      loadTypeface(context, attrs);
   }

   public CarbonButton(Context context, AttributeSet attrs, int defStyle)
   {
      super(context, attrs, defStyle);

      loadTypeface(context, attrs);
   }

   private void loadTypeface(Context context, AttributeSet attrs)
   {
      // Returns early when a layout editor renders the view, which leaves the inherited font.
      if (isInEditMode())
      {
         return;
      }

      String typefaceAssetPath = null;
      Typeface customFont = null;

      if (attrs != null)
      {
         // Reads the CarbonTextView styleable, so the same Typeface attribute used on text views
         // works on buttons.
         TypedArray typedArray = context.obtainStyledAttributes(attrs,
            R.styleable.CarbonTextView);
         if (typedArray != null)
         {
            typefaceAssetPath = typedArray.getString(R.styleable.CarbonTextView_Typeface);
            // getString gives null when the attribute is absent; the button then keeps its
            // inherited font.
            if (typefaceAssetPath != null)
            {
               // A bare name becomes a path; for example "Light" becomes "fonts/Light.otf".
               typefaceAssetPath = String.format("fonts/%s.otf", typefaceAssetPath);
               customFont = Typefaces.getInstance(context, typefaceAssetPath);

               this.setTypeface(customFont);
               this.setPaintFlags(this.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
            }
            // Recycles the array so the framework can reuse it; it must not be read after this.
            typedArray.recycle();
         }
      }
      else
      {
         // With no attribute set at all, as in code-only construction, the fixed default asset is
         // used; if it cannot load, Typefaces returns the platform default.
         customFont = Typefaces.getInstance(context, "fonts/Gotham-Book.otf");

         this.setTypeface(customFont);
         this.setPaintFlags(this.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
      }
   }
}
