/*
 * A SearchView that, when constructed, walks its own child hierarchy and gives every TextView the
 * default book font from Typefaces with subpixel rendering. It reads no font name from XML. Views
 * added after construction keep their own font.
 */
package org.peltalia.carbonservices.controls;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

/**
 * Search View that extends the built-in SearchView, but supports using custom
 * typefaces.
 */
public class CarbonSearchView extends SearchView
{
   public static final String TAG = CarbonTextView.class.getName();

   public CarbonSearchView(Context context)
   {
      // Delegates to the two-argument constructor, which already applies the font, before the call
      // below.
      this(context, null);

      loadTypeface(context, null);
   }

   public CarbonSearchView(Context context, AttributeSet attrs)
   {
      super(context, attrs);

      loadTypeface(context, attrs);
   }

   private void loadTypeface(Context context, AttributeSet attrs)
   {
      if (isInEditMode())
      {
         return;
      }

      // Always the default asset; a load failure gives the platform default through Typefaces.
      Typeface customFont = Typefaces.getInstance(context, "fonts/Gotham-Book.otf");

      recurseChildren(this, customFont);
   }

   /**
    * Depth-first walk: nested groups with children are entered recursively, and every TextView
    * found, including edit fields, is given the font.
    */
   private void recurseChildren(ViewGroup group, Typeface customFont)
   {
      for (int i = 0; i < group.getChildCount(); i++)
      {
         if (group.getChildAt(i) instanceof ViewGroup)
         {
            ViewGroup g = (ViewGroup) group.getChildAt(i);
            if (g.getChildCount() > 0)
            {
               recurseChildren(g, customFont);
            }
         }

         if (group.getChildAt(i) instanceof TextView)
         {
            TextView t = (TextView) group.getChildAt(i);
            t.setTypeface(customFont);
            t.setPaintFlags(t.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
         }
      }
   }
}
