package org.peltalia.util

/**
 * 250 gives 300; a multiple of a hundred stays as it is.
 */
fun roundUpToNearestHundred(value: Int): Int = (value + 99) / 100 * 100
