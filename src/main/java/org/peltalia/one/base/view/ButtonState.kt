/*
 * Declares an empty ButtonState base type and a Float formatter that rounds half up to a fixed
 * number of decimals.
 */
package org.peltalia.one.base.view

import kotlin.math.max
import kotlin.math.pow

abstract class ButtonState

fun Float.toStringAsFixed(fractionDigits: Int): String {
    val mod = 10f.pow(max(fractionDigits, 0))
    val value =  (this * mod).let {
        // For example, 2.346f with 2 digits becomes 234.6, then 235, then 2.35.
        if (it - it.toInt() >= 0.5) it.toInt() + 1 else it.toInt()
    } / mod
    return if (fractionDigits > 0) value.toString() else value.toInt().toString()
}
