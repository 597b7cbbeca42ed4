/*
 * Stores a deferred step in the view model's pending action that opens the recording's station
 * detail, tagged as coming from the overflow menu.
 */
package org.peltalia.one.player.viewmodel

import android.app.Application
import org.peltalia.listening.data.model.Rec
import org.peltalia.one.analytics.data.InteractionCtx
import org.peltalia.one.player.data.launchStationDetail

class OverflowStationDetailAction(
    private val model: PlayerViewModel,
    private val rec: Rec,
    private val application: Application
) : () -> Unit {
    override fun invoke() {
        model.pendingAction.value = {
            rec.launchStationDetail(application, InteractionCtx.OverflowMenu)
            Unit
        }
    }
}
