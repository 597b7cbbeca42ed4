/*
 * Defers reading the story by storing a ReadStoryAction for this record and context in
 * pendingAction, replacing any action already held there.
 */
package org.peltalia.one.player.data

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import org.peltalia.listening.data.model.Rec

class PendingReadStoryAction(
    val pendingAction: MutableStateFlow<(() -> Unit)?>,
    val rec: Rec,
    val ctx: Context,
) : () -> Unit {
    override fun invoke() {
        pendingAction.value = ReadStoryAction(rec, ctx)
    }
}
