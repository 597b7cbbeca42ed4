/*
 * A four-colour palette that widget composables read through LocalColorComposition.
 */
package org.peltalia.widget.theme

import androidx.compose.ui.graphics.Color

data class WidgetColors(
    val primary: Color,
    val primaryVariant: Color,
    val background: Color,
    val surface: Color
)
