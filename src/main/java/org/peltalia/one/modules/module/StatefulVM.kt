/*
 * Exposes the fields a play button needs to decide its state against the player.
 */
package org.peltalia.one.modules.module

import org.peltalia.one.base.view.PlayButtonState

/**
 * An item whose play button follows the player: its uid and listening relation are matched against
 * the playing item's to choose its state.
 */
interface StatefulVM {
    val uid: String
    val state: PlayButtonState
    val listeningRelation: String?
}
