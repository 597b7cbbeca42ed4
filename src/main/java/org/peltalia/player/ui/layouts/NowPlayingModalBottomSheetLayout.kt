/*
 * Builds a now-playing screen that sits beneath a modal bottom sheet listing menu items. The top
 * bar's menu action is wrapped so that it first runs any caller-supplied action and then expands
 * the sheet. Each menu item is handed a callback that collapses the sheet again. Opening and
 * closing share one sheet state and one coroutine scope, because show and hide are suspend calls
 * started from click handlers. The main content stacks the top bar above an expanded player layout
 * built from the imagery, metadata and control states.
 */
package org.peltalia.player.ui.layouts

import android.content.res.Configuration.ORIENTATION_PORTRAIT
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import kotlinx.coroutines.launch

import org.peltalia.player.ui.MenuItem
import org.peltalia.player.ui.PlayControls
import org.peltalia.player.ui.PlayControlsState
import org.peltalia.player.ui.PlayerTopBar
import org.peltalia.player.ui.SeekbarState
import org.peltalia.player.ui.state.ImageryState
import org.peltalia.player.ui.state.MenuItemState
import org.peltalia.player.ui.state.MetadataState
import org.peltalia.player.ui.state.PlayerTopBarState
import org.peltalia.theme.LocalAppDimens
import org.peltalia.theme.R

@Composable
fun NowPlayingModalBottomSheetLayout(
    sheetContentState: List<MenuItemState>,
    topBarState: PlayerTopBarState,
    topBarAdditional: @Composable (RowScope.() -> Unit) =
    {
        Row(modifier = Modifier.padding(16.dp)) {
            // Callers that pass no extra top bar content get this padded text row instead.
            Text("Additional topBar content")
        }
    },
    imageryState: ImageryState,
    metadataState: MetadataState,
    seekbarState: SeekbarState?,
    playerControlsState: PlayControlsState,
    orientation: Int = LocalConfiguration.current.orientation,
) {
    // The sheet starts hidden, and the menu action is what expands it.
    val state = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    // show and hide suspend, so they are launched in this scope, which is tied to this
    // composable's time in composition.
    val coroutineScope = rememberCoroutineScope()

    // The menu is only enabled when there are items to show; opening it expands the sheet
    val playerTopBarState = remember(sheetContentState, topBarState) {
        if (sheetContentState.isNotEmpty()) {
            // The wrapper is recomputed only when either input changes; a null caller menuAction
            // is skipped, so only the sheet opens.
            topBarState.copy(
                menuAction = {
                    topBarState.menuAction?.invoke()
                    coroutineScope.launch { state.show() }
                }
            )
        } else {
            // With no items, the caller's menuAction stays in the copy but the menu is turned off.
            topBarState.copy(menuEnabled = false)
        }
    }

    // The sheet content and the top bar menu act on the same state, so the hide launched here
    // undoes the show launched by the menu.
    ModalBottomSheetLayout(
        sheetContent = { NowPlayingModalContent(sheetContentState) { coroutineScope.launch { state.hide() } } },
        modifier = Modifier.semantics { },
        sheetState = state,
        sheetShape = RoundedCornerShape(
            topStart = 8.dp,
            topEnd = 8.dp,
            bottomStart = 0.dp,
            bottomEnd = 0.dp
        ),
        sheetBackgroundColor = MaterialTheme.colors.surface,
        scrimColor = MaterialTheme.colors.surface.copy(alpha = 0.4f),
        content = {
            Surface {
                Column(
                    modifier = Modifier
                        .fillMaxHeight()
                        .fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The caller's extra content is placed inside the top bar's row scope.
                    PlayerTopBar(playerTopBarState = playerTopBarState) { topBarAdditional() }
                    // Only Sponsorship imagery in portrait gets 0.dp. For example, Sponsorship
                    // imagery in landscape, or any other imagery in either orientation, gets
                    // 150.dp, which becomes minMetaHeight.
                    val topPaddingToBottomTopBar =
                        if (imageryState is ImageryState.Sponsorship && orientation == ORIENTATION_PORTRAIT) {
                            0.dp
                        } else {
                            150.dp
                        }
                    // This layout receives three slot lambdas that compose the imagery, the
                    // metadata and the play controls with a plain Modifier.
                    ExpandedPlayerConstraintLayout(
                        modifier = Modifier
                            .fillMaxHeight()
                            .fillMaxWidth(),
                        orientation = orientation,
                        imagery = { imageryState.ComposeLayout(Modifier) },
                        metadata = { metadataState.ComposeLayout(Modifier) },
                        playerControl = { PlayControls(Modifier, seekbarState, playerControlsState) },
                        minMetaHeight = topPaddingToBottomTopBar,
                    )
                }
            }
        }
    )
}


/**
 * Each item is drawn full width, in list order, with the same closeMenu as its afterClick. An
 * empty list yields an empty column that still has top and bottom padding.
 */
@Composable
fun NowPlayingModalContent(menuItemStates: List<MenuItemState>, closeMenu: () -> Unit) {

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = LocalAppDimens.current.padding, bottom = LocalAppDimens.current.padding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        menuItemStates.forEach { menuItemState ->
            MenuItem(
                modifier = Modifier
                    .fillMaxWidth(),
                menuItemState = menuItemState,
                afterClick = closeMenu
            )
        }
    }
}

/**
 * This sample list holds one item with no description and an onClick that does nothing.
 */
val dummyMenuItemStates = listOf(
    MenuItemState(
        text = "Share",
        icon = R.drawable.ic_heart_icon,
        description = null,
        onClick = { }
    )
)
