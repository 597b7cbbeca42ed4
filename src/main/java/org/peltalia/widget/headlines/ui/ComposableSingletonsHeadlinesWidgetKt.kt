/*
 * Supplies one shared row-scoped composable that draws a full-width divider one dp tall, filled
 * with the current theme's surface color, so every caller reuses the same lambda value.
 */
package org.peltalia.widget.headlines.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.background
import androidx.glance.layout.RowScope
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height

import org.peltalia.widget.theme.LocalColorComposition

object ComposableSingletonsHeadlinesWidgetKt {
  public val `lambda-1`: @Composable RowScope.() -> Unit = {
    val modifier = GlanceModifier.height(1.dp)
    val colors = LocalColorComposition.current
    Spacer(modifier.fillMaxWidth().background(colors.surface))
  }
}
