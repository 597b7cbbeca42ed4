/*
 * Stores an OpenAggDetailAction in pendingAction instead of starting the activity, so the
 * upLinkUrl assertion is reached only when that stored action runs.
 */
package org.peltalia.one.player.data

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import org.peltalia.listening.data.model.Rec

class PendingOpenAggDetailAction(
    val pendingAction: MutableStateFlow<(() -> Unit)?>,
    val ctx: Context,
    val rec: Rec,
) : () -> Unit {
    override fun invoke() {
        pendingAction.value = OpenAggDetailAction(ctx, rec)
    }
}
