/*
 * Defers opening station detail by storing a LaunchStationDetailAction for the same record and
 * context in pendingAction, overwriting any earlier pending action.
 */
package org.peltalia.one.player.data

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import org.peltalia.listening.data.model.Rec

class PendingLaunchStationDetailAction(
    val pendingAction: MutableStateFlow<(() -> Unit)?>,
    val rec: Rec,
    val ctx: Context,
) : () -> Unit {
    override fun invoke() {
        pendingAction.value = LaunchStationDetailAction(rec, ctx)
    }
}
