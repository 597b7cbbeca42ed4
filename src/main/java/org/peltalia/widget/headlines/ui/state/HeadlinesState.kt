package org.peltalia.widget.headlines.ui.state

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.CircularProgressIndicator
import androidx.glance.background
import androidx.glance.layout.Row
import androidx.glance.layout.RowScope
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.width
import androidx.glance.text.Text
import org.peltalia.widget.theme.LocalColorComposition
import org.peltalia.widget.theme.LocalTypographyComposition

/**
 * Keys shared by the code that builds a headline click and HeadlineClickAction; the names must
 * match on both sides or the lookup finds nothing.
 */
val urlParameter = ActionParameters.Key<String>("url")
val uidParameter = ActionParameters.Key<String>("uid")

/**
 * Row content shown while headlines load: a label followed by a 32dp spinner, 8dp of which is
 * start padding.
 */
val loadingContent: @Composable RowScope.() -> Unit = {
    val typography = LocalTypographyComposition.current

    Text(
        text = "Loading...",
        style = typography.body1
    )

    CircularProgressIndicator(
        modifier = GlanceModifier
            .width(32.dp)
            .height(32.dp)
            .padding(start = 8.dp)
    )
}

/**
 * Row content shown when an update fails, asking the user to refresh.
 */
val errorContent: @Composable RowScope.() -> Unit = {
    val typography = LocalTypographyComposition.current

    Text(
        text = "Update failed. Please refresh.",
        style = typography.body1
    )
}

/**
 * Draws nothing; used as the body of rows that only need their background.
 */
val emptyContent: @Composable RowScope.() -> Unit = { }

/**
 * A 1dp full-width row filled with the surface color, used as a horizontal rule.
 */
val dividerContent: @Composable RowScope.() -> Unit = {
    val modifier = GlanceModifier
        .fillMaxWidth()
        .height(1.dp)
    val colors = LocalColorComposition.current

    Row(modifier = modifier.background(colors.surface), content = emptyContent)
}
