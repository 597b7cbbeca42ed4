/*
 * The light palette that WidgetTheme provides; widgetTypography also takes its text colours from
 * it.
 */
package org.peltalia.widget.theme

import androidx.compose.ui.graphics.Color

val lightColors = WidgetColors(
    primary = Color(0xFF333333),
    primaryVariant = Color(0xFF737373),
    background = Color.White,
    surface = Color(0xFFCCCCCC)
)
