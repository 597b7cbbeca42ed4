package org.peltalia.one.player.viewmodel

import kotlinx.coroutines.flow.Flow
import org.peltalia.player.ui.state.MiniPlayerState

/**
 * Supplies data directly needed by top level player UIs
 */
interface MiniPlayerUIDataSource {
    val playerState: Flow<MiniPlayerState>

    /**
     * A plain value rather than a Flow, so a state is available without collecting, before
     * playerState emits.
     */
    val loadingState: MiniPlayerState
}
