/*
 * Bundles an imagery state and a metadata state into one immutable value.
 */
package org.peltalia.one.player.state

import org.peltalia.player.ui.state.ImageryState
import org.peltalia.player.ui.state.MetadataState

data class NowPlayingState(
    val imagery: ImageryState,
    val meta: MetadataState
)
