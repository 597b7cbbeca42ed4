/*
 * Pairs the width of a text with the width of its container, both as integers.
 */
package org.peltalia.player.ui

data class TextLayoutInfo(
    val textWidth: Int,
    val containerWidth: Int,
)
