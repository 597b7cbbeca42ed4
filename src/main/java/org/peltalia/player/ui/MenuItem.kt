/*
 * Draws one dropdown menu row from a MenuItemState: a 20 dp icon, a 19 dp gap, then text of up to
 * two lines, both in the theme's onBackground colour. A click runs the item's own action and then
 * the caller's afterClick.
 */
package org.peltalia.player.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import org.peltalia.player.ui.state.MenuItemState

@Composable
fun MenuItem(
    modifier: Modifier = Modifier,
    menuItemState: MenuItemState,
    afterClick: () -> Unit
) {
    // The item's action runs first and afterClick second. If the action throws, afterClick is
    // never called.
    DropdownMenuItem(
        onClick = {
            menuItemState.onClick.invoke()
            afterClick.invoke()
        },
        modifier = modifier
    ) {
        Icon(
            painter = painterResource(menuItemState.icon),
            contentDescription = menuItemState.description,
            modifier = Modifier
                .size(20.dp)
                .align(Alignment.CenterVertically),
            tint = MaterialTheme.colors.onBackground
        )
        Spacer(Modifier.size(19.dp))

        // Text longer than two lines is cut off with an ellipsis instead of making the row taller.
        Text(
            text = menuItemState.text,
            color = MaterialTheme.colors.onBackground,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = MaterialTheme.typography.body1
        )
    }
}
