/*
 * Stores a deferred step in the view model's pending action; when that step runs, it opens the
 * browse screen for the history list and records an open-recently-heard interaction from the
 * expanded player.
 */
package org.peltalia.one.player.viewmodel

import android.app.Application
import androidx.core.os.bundleOf
import org.peltalia.R
import org.peltalia.one.analytics.data.InteractionCtx
import org.peltalia.util.navigate
import org.peltalia.util.trackOpenRecentlyHeard

class HistoryStateAction(
    private val model: PlayerViewModel,
    private val application: Application
) : () -> Unit {
    override fun invoke() {
        // Only assigns the lambda, so nothing navigates or tracks until something invokes it.
        model.pendingAction.value = {
            application.navigate(R.id.dest_browse_more, bundleOf(
                "KeyTitle" to "Recently Heard",
                "KeyUrl" to "history"
            ))
            trackOpenRecentlyHeard(InteractionCtx.ExpandedPlayer)
            Unit
        }
    }
}
