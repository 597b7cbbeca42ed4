package org.peltalia.one.util

import android.text.SpannableString
import android.widget.TextView
import org.peltalia.R
import org.peltalia.util.StringUtils

fun TextView.ellipsizeReadMore(content: String?, readMoreLines: Int): SpannableString? {
    this.text = content
    // Only multi-line text with a nonzero read-more setting is handled; otherwise the text is left
    // as set and null is returned.
    if (lineCount > 1 && readMoreLines != 0) {
        (0 until lineCount - 1).fold(0) { offset, lineIndex ->
            layout.getLineEnd(lineIndex)
        }.apply offset@{
            // Ellipsis start is relative to the last line, so it is added to the end offset of the
            // line before it; zero means no ellipsis, so nothing is appended.
            layout.getEllipsisStart(lineCount - 1).apply {
                if (this > 0) {
                    StringUtils.appendReadMoreSpan(
                            context,
                            text,
                            this@offset + this,
                            readMoreLines,
                            R.color.light_theme_primary_text
                    ).apply{
                        this@ellipsizeReadMore.text = this
                        return this
                    }
                }
            }
        }
    }
    return null
}
