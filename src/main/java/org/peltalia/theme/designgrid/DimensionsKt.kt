/*
 * Shared default Dimensions, where padding is half the margin.
 */
package org.peltalia.theme.designgrid

import androidx.compose.ui.unit.dp

val defaultDimensions =
    Dimensions(margin = 24.dp, padding = 12.dp, iconSize = 24.dp)
