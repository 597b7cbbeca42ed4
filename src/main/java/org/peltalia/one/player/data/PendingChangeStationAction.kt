/*
 * Defers a station change. Invoking it stores a ChangeStationAction in the shared pendingAction
 * flow instead of navigating, and replaces any action already stored there.
 */
package org.peltalia.one.player.data

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import org.peltalia.one.station.search.data.model.ChangeStationPath

class PendingChangeStationAction(
    val pendingAction: MutableStateFlow<(() -> Unit)?>,
    val ctx: Context,
    val changeStationPath: ChangeStationPath?,
) : () -> Unit {
    override fun invoke() {
        pendingAction.value = ChangeStationAction(ctx, changeStationPath)
    }
}
