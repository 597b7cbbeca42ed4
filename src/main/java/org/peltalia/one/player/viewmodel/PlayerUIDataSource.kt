/*
 * Exposes the full player screen's state as separate flows, one for each UI section, rather than
 * one combined state object.
 */
package org.peltalia.one.player.viewmodel

import kotlinx.coroutines.flow.Flow
import org.peltalia.one.player.state.NowPlayingState
import org.peltalia.player.ui.PlayControlsState
import org.peltalia.player.ui.SeekbarState
import org.peltalia.player.ui.state.MenuItemState
import org.peltalia.player.ui.state.PlayerTopBarState

/**
 * Supplies data directly needed by top level player UIs
 */
interface PlayerUIDataSource {
    val nowPlayingData: Flow<NowPlayingState>

    val topBarData: Flow<PlayerTopBarState>

    /**
     * The element type is nullable, so collectors must handle null in place of a seekbar state.
     */
    val seekbarData: Flow<SeekbarState?>

    val castButtonData: Flow<Int>

    val playControlsData: Flow<PlayControlsState>

    val menuData: Flow<List<MenuItemState>>
}
