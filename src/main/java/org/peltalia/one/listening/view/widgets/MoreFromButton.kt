/*
 * Button that shows a fixed prefix string followed by a formatted name, with separate spans on
 * each part. setText builds the spannable and records fromName. setTextColor then recolours the
 * name by changing the shared tint span, but only once fromName has been set.
 */
package org.peltalia.one.listening.view.widgets

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import org.peltalia.R

class MoreFromButton @kotlin.jvm.JvmOverloads constructor(
  context: Context, attrs: AttributeSet
) : AppCompatButton(context, attrs, R.attr.contentCardMoreFromButtonStyle) {

  private val moreFrom:String by lazy { context.resources.getString(R.string.content_see_more_prefix) }
  var fromName: CharSequence? = null
  private val bookSpan:Typeface by lazy { Typeface.DEFAULT }
  private val boldSpan:Typeface by lazy { Typeface.DEFAULT_BOLD }
  private val defaultColorSpan by lazy { ForegroundColorSpan(ContextCompat.getColor(context,
    R.color.light_theme_primary_text)) }
  /**
   * One instance is reused by every setText call, so changing its color recolours whichever name
   * is currently shown. It starts from tintColor when first accessed.
   */
  private val defaultTintSpan by lazy { AnimatedForegroundColorSpan(tintColor) }
  private val relativeSizeSpan by lazy { RelativeSizeSpan(.875f) }

  var tintColor = ContextCompat.getColor(context, R.color.blue_background_dark)

  override fun setText(text: CharSequence?, type: TextView.BufferType?) {
    // Null or empty text is passed through without the prefix and leaves fromName as it was.
    if(text != null && text.isNotEmpty()) {
      fromName = context.resources.getString(R.string.content_see_more_show_name_carrot, text)
      // The prefix spans cover index 0 up to the prefix length and the name spans cover the rest.
      // This keeps the 0.875 size and the primary colour on the prefix and the tint on the name.
      val spannable = SpannableString(moreFrom + fromName)
      spannable.setSpan(bookSpan, 0, moreFrom.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
      spannable.setSpan(relativeSizeSpan, 0, moreFrom.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
      spannable.setSpan(defaultColorSpan, 0, moreFrom.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
      spannable.setSpan(boldSpan, moreFrom.length, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
      spannable.setSpan(defaultTintSpan, moreFrom.length, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
      super.setText(spannable, type)
    } else {
      super.setText(text, type)
    }
  }

  override fun setTextColor(color: Int) {
    if(fromName != null) {
      tintColor = color
      defaultTintSpan.color = tintColor
      super.setTextColor(color)
    } else {
      super.setTextColor(color)
    }
  }
}
