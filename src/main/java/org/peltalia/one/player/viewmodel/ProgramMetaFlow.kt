/*
 * Streams program metadata text for a recording that has a metadata link, polling at the
 * recording's interval, or 60 when unset; without a recording or link it emits a single null.
 */
package org.peltalia.one.player.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.peltalia.listening.data.model.Rec
import org.peltalia.one.listening.livestream.data.repo.streamProgramAsFlow

internal suspend fun FlowCollector<String?>.emitProgramMeta(rec: Rec?) {
    val polling = rec?.programMetaLink
    val collect = if (rec is Rec && polling is String) {
        val pollingInterval = rec.pollingInterval ?: 60
        streamProgramAsFlow(polling, pollingInterval)
                .onEach { responseStr ->
                    emit(responseStr)
                }
                .launchIn(CoroutineScope(currentCoroutineContext()))
    } else {
        null
    }

    // Null only when the recording or its link is missing.
    if (collect == null) {
        emit(null)
    }
}
