/*
 * An EditText that loads a custom font and reports when the back key is pressed while an input
 * method is active. The constructors that take attributes call loadTypeface, which resolves a
 * Typeface attribute into an asset path and asks the shared Typefaces cache for it. The
 * context-only constructor does not call loadTypeface and keeps the inherited font. onKeyPreIme
 * sends the current text to an optional listener.
 */
package org.peltalia.carbonservices.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import org.peltalia.carbonservices.R;

public class CarbonEditText extends EditText
{
   /**
    * The back-key listener; when it is null, no callback is made.
    */
   private CarbonEditTextImeBackListener mOnImeBack;

   public CarbonEditText(Context context)
   {
      super(context);
   }

   public CarbonEditText(Context context, AttributeSet attrs)
   {
      super(context, attrs);
      loadTypeface(context, attrs);
   }

   public CarbonEditText(Context context, AttributeSet attrs, int defStyle)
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
            typefaceAssetPath = typedArray.getString(R.styleable.CarbonTextView_Typeface);
            if (typefaceAssetPath != null)
            {
               // "Light" maps to "fonts/Light.otf"; a missing attribute leaves the font unchanged.
               typefaceAssetPath = String.format("fonts/%s.otf", typefaceAssetPath);
               customFont = Typefaces.getInstance(context, typefaceAssetPath);

               this.setTypeface(customFont);
               this.setPaintFlags(this.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
            }
            typedArray.recycle();
         }
      }
      else
      {
         // Reached when a constructor is handed a null AttributeSet.
         customFont = Typefaces.getInstance(context, "fonts/Gotham-Book.otf");

         this.setTypeface(customFont);
         this.setPaintFlags(this.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
      }
   }

   @Override
   public boolean onKeyPreIme(int keyCode, KeyEvent event)
   {
      // Fires only on key release, so one back press gives one callback instead of two.
      if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
         && event.getAction() == KeyEvent.ACTION_UP
         && mOnImeBack != null)
      {
         // The text is copied to a String at the moment of release.
         mOnImeBack.onImeBack(this, getText().toString());
      }
      // The event goes on to normal dispatch after the callback, so the listener does not consume
      // it.
      return super.dispatchKeyEvent(event);
   }

   /**
    * Replaces any earlier listener; passing null stops the callbacks.
    */
   public void setOnEditTextImeBackListener(CarbonEditTextImeBackListener listener)
   {
      mOnImeBack = listener;
   }

   public interface CarbonEditTextImeBackListener
   {
      void onImeBack(CarbonEditText ctrl, String text);
   }
}
