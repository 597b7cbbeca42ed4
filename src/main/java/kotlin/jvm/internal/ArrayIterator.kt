/*
 * Wraps an array in ArrayIterator so callers can walk it as an Iterator.
 */
package kotlin.jvm.internal

internal fun <T> iterator(array: Array<T>): Iterator<T> = ArrayIterator(array)
