/*
 * Sets the fragment's sheet behavior first, then publishes the same state through the flow to its
 * collectors.
 */
package org.peltalia.one.player.view

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Moves the player sheet to the state the player asks for (collapsed while an action waits for
 * it) and tells the mini player; no state leaves the sheet as it is.
 */
class PlayerV1ChangeSheetStateAction(
    private val fragment: PlayerV1Fragment,
    private val bottomSheetStateFlow: MutableStateFlow<Int>
) {
    fun apply(status: Int?) {
        // A null status returns before either step, so the sheet and the flow never disagree.
        status ?: return
        fragment.bottomSheetBehavior.state = status
        bottomSheetStateFlow.value = status
    }
}
