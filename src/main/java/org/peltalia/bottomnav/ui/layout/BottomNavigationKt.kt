/*
 * Draws a bottom navigation bar with one item for each entry in the given state list. The items
 * sit in a row whose side padding depends on screen orientation. Each item's icon, colours and
 * label follow its isSelected flag. Clicks go straight back to that entry's onClick, so the bar
 * holds no selection state of its own.
 */
package org.peltalia.bottomnav.ui.layout

import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.peltalia.bottomnav.ui.state.NavItemState
import org.peltalia.player.ui.load

@Composable
fun BottomNavigationBar(
    modifier: Modifier = Modifier,
    navItemsState: List<NavItemState>,
) {
    BottomNavigation(
        modifier = modifier,
        backgroundColor = MaterialTheme.colors.background,
        contentColor = MaterialTheme.colors.surface
    ) {
        // Each side gets 152 dp in landscape and 32 dp otherwise, so a landscape bar loses 304 dp
        // of width before the items share what remains.
        val horizontalPadding = if (LocalConfiguration.current.orientation == ORIENTATION_LANDSCAPE) {
            152f
        } else {
            32f
        }

        // This inner row carries the orientation padding, so the items are laid out within the
        // padded width.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
            modifier = Modifier
                .padding(
                    start = horizontalPadding.dp,
                    top = 0.dp,
                    end = horizontalPadding.dp,
                    bottom = 0.dp,
                )
        ) {
            navItemsState.forEach {
                // Selection picks the icon as well as the colour, so both must be given for each
                // entry.
                val icon = if (it.isSelected) it.selectedIcon else it.unselectedIcon
                BottomNavigationItem(
                    selected = it.isSelected,
                    alwaysShowLabel = true,
                    selectedContentColor = MaterialTheme.colors.secondary,
                    unselectedContentColor = MaterialTheme.colors.surface,
                    onClick = { it.onClick() },
                    icon = {
                        Icon(
                            painter = load(icon),
                            contentDescription = it.title,
                            modifier = Modifier.size(24.dp)
                        )
                    },
                    label = {
                        Text(
                            text = it.title,
                            style = MaterialTheme.typography.subtitle1,
                            fontSize = 10.sp
                        )
                    }
                )
            }
        }
    }
}
