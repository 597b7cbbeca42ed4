/*
 * Holds a design grid's margin, padding and icon size as Dp values.
 */
package org.peltalia.theme.designgrid

import androidx.compose.ui.unit.Dp

class Dimensions(
    val margin: Dp,
    val padding: Dp,
    val iconSize: Dp
) {
    override fun toString() = "Margin: $margin, gutter: $padding"
}
