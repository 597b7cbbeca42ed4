/*
 * Sets a span on Android Spannable text, first removing spans of the same class that have exactly
 * the same range and flags, so repeated calls don't stack duplicates.
 */
@file:JvmName("ResultKt")

package org.peltalia.base.data.repo.remote

import android.text.Spannable

fun addOrReplaceSpan(spannable: Spannable, span: Any, start: Int, end: Int, flags: Int) {
    val existingSpans = spannable.getSpans(start, end, span.javaClass)
    existingSpans.forEach {
        val currentStart = spannable.getSpanStart(it)
        val currentEnd = spannable.getSpanEnd(it)
        val currentFlags = spannable.getSpanFlags(it)

        // getSpans also returns spans that only overlap the range; those are kept.
        if ((currentStart == start) && (currentEnd == end) && (currentFlags == flags)) {
            spannable.removeSpan(it)
        }
    }
    spannable.setSpan(span, start, end, flags)
}
