package org.peltalia.player.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.KeyboardArrowDown
import androidx.compose.material.icons.outlined.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import org.peltalia.player.ui.state.PlayerTopBarState

/** Placeholder state with a no-op arrow action and no menu. */
val dummyPlayerTopBarState = PlayerTopBarState({}, null, null, null)

/**
 * @param additionalActions Other components to add to top right
 */
@Composable
fun PlayerTopBar(
    playerTopBarState: PlayerTopBarState,
    additionalActions: @Composable RowScope.() -> Unit = {}
) {
    // Zero elevation and an empty title leave only the two icon groups. The horizontal padding is
    // added on top of the bar's own insets.
    TopAppBar(
        title = {},
        modifier = Modifier.padding(start = 8.dp, end = 8.dp),
        navigationIcon = {
            IconButton(onClick = playerTopBarState.arrowDownAction) {
                // The arrow-down action always uses the down arrow icon. The description
                // comes from state and may be null, which gives no spoken label.
                Icon(
                    imageVector = Icons.Outlined.KeyboardArrowDown,
                    contentDescription = playerTopBarState.arrowDownDescription,
                    tint = MaterialTheme.colors.onBackground
                )
            }
        },
        actions = {
            additionalActions()
            IconButton(
                onClick = playerTopBarState.menuAction ?: {},
                enabled = playerTopBarState.menuEnabled
            ) {
                // The menu button is always shown, even when menuAction is null. In that case the
                // click does nothing.
                Icon(
                    imageVector = Icons.Outlined.MoreVert,
                    contentDescription = playerTopBarState.menuDescription,
                    tint = if (playerTopBarState.menuEnabled) {
                        // The tint tracks menuEnabled, so a disabled menu is drawn in the
                        // secondary color.
                        MaterialTheme.colors.onBackground
                    } else {
                        MaterialTheme.colors.secondary
                    }
                )
            }
        },
        elevation = 0.dp
    )
}
