/*
 * ViewModel that holds one optional pending action as a state flow, starting as null.
 */
package org.peltalia.one.player.viewmodel

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

@Suppress("detekt.StringShouldBeRawString", "detekt.StringLiteralDuplication")
class SharedPlayerFlowsViewModel : ViewModel() {
    val pendingAction = MutableStateFlow<(() -> Unit)?>(null)
}
