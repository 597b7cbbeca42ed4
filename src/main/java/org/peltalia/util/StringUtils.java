/*
 * Builds a collapsed text preview that ends in "... " and a localized read-more label, with the
 * preview and the label styled in different text appearances and colors.
 */
package org.peltalia.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;

import androidx.core.content.ContextCompat;

import org.peltalia.R;

public class StringUtils {

    /**
     * The result is exactly start characters long, because the label and the four-character "... "
     * are taken out of that budget before trimming. For start 120 and a 9-character label, trimEnd
     * is 107. trimEnd must lie between 0 and collapsedText.length(), or subSequence throws.
     */
    public static SpannableString appendReadMoreSpan(Context context, CharSequence collapsedText, int start, int tintColor, int bodyTextColor) {
        String readMoreString = context.getString(org.peltalia.R.string.btn_read_more);
        int trimEnd = start - readMoreString.length() - 4;
        SpannableString spanStringReadMore = new SpannableString(collapsedText.subSequence(0, trimEnd) + "... " + readMoreString);

        // bodyTextColor is a color resource ID resolved here, whereas tintColor is already a color
        // int and is applied as is.
        int themeColor = ContextCompat.getColor(context, bodyTextColor);

        TextAppearanceSpan textSpan = new TextAppearanceSpan(context, org.peltalia.R.style.Module_SubTitle);
        spanStringReadMore.setSpan(textSpan, 0, 4 + trimEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStringReadMore.setSpan(new ForegroundColorSpan(themeColor), 0, 4 + trimEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textSpan = new TextAppearanceSpan(context, R.style.Module_SubTitle_Medium);
        spanStringReadMore.setSpan(textSpan, 4 + trimEnd, 4 + trimEnd + readMoreString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStringReadMore.setSpan(new ForegroundColorSpan(tintColor), 4 + trimEnd, 4 + trimEnd + readMoreString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanStringReadMore;
    }


}
