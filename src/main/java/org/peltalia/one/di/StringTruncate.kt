/*
 * Length-bounded copies of strings.
 */
package org.peltalia.one.di

/**
 * Cuts the string to maxLen characters: style true keeps the start, false keeps the end.
 */
fun String.truncate(maxLen: Int, style: Boolean): String = when {
  length <= maxLen -> this
  // For example, "abcdef" with maxLen 4 gives "abcd", or "cdef" when style is false; a negative
  // maxLen throws.
  style -> substring(0, maxLen)
  else -> substring(length - maxLen)
}
