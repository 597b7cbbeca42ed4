/*
 * Supplies the widget's colours and text styles to composables through static composition locals.
 * WidgetTheme binds lightColors and widgetTypography around its content. Outside it, readers get
 * Unspecified colours and empty TextStyles.
 */
package org.peltalia.widget.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.glance.text.TextStyle

/**
 * Being static, a change in the provided value recomposes the whole provided subtree, not only the
 * composables that read it.
 */
val LocalColorComposition = staticCompositionLocalOf {
    WidgetColors(
        Color.Unspecified,
        Color.Unspecified,
        Color.Unspecified,
        Color.Unspecified
    )
}

val LocalTypographyComposition = staticCompositionLocalOf {
    WidgetTypography(
        TextStyle(),
        TextStyle(),
        TextStyle(),
        TextStyle()
    )
}

@Composable
fun WidgetTheme(content: @Composable () -> Unit) {
    CompositionLocalProvider(
        LocalColorComposition provides lightColors,
        LocalTypographyComposition provides widgetTypography,
        content = content
    )
}
