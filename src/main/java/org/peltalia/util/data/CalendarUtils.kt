package org.peltalia.util.data

import java.io.IOException
import java.util.Calendar

/**
 * Appends the string representation of the [value], or the result of applying
 * the [transform] function to the [value] if specified, to this [Appendable].
 */
@Throws(IOException::class)
internal fun <T> Appendable.appendElement(value: T, transform: ((T) -> CharSequence)?) {
  when {
    transform != null -> append(transform(value))
    // The nullable check also sends a null value here, so append receives null instead of its
    // string form.
    value is CharSequence? -> append(value)
    value is Char -> append(value)
    else -> append(value.toString())
  }
}


/**
 * Compares only the YEAR field as each calendar reports it, so two calendars in different time
 * zones can disagree near midnight on December 31.
 */
fun Calendar.isSameYear(other: Calendar) : Boolean {
  return this.get(Calendar.YEAR) == other.get(Calendar.YEAR)
}
