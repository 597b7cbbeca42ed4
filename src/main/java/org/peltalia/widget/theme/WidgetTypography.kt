/*
 * Defines the set of four text styles and the one instance that WidgetTheme provides. Every style
 * takes its colour from lightColors, so text follows the light palette only.
 */
package org.peltalia.widget.theme

import androidx.compose.ui.unit.sp
import androidx.glance.text.FontWeight
import androidx.glance.text.TextAlign
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider

data class WidgetTypography(
    val h1: TextStyle,
    val body1: TextStyle,
    val body2: TextStyle,
    val subtitle1: TextStyle
)

/**
 * body1 centres the loading and error messages, and subtitle1 uses the lighter primaryVariant for
 * headline times.
 */
val widgetTypography = WidgetTypography(
    h1 = TextStyle(
        fontSize = 18.sp,
        color = ColorProvider(lightColors.primary),
        fontWeight = FontWeight.Bold
    ),
    body1 = TextStyle(
        fontSize = 15.sp,
        color = ColorProvider(lightColors.primary),
        textAlign = TextAlign.Center
    ),
    body2 = TextStyle(
        fontSize = 12.sp,
        color = ColorProvider(lightColors.primary)
    ),
    subtitle1 = TextStyle(
        fontSize = 13.sp,
        color = ColorProvider(lightColors.primaryVariant)
    )
)
