/*
 * Polls a program-metadata link on a fixed interval and emits the current program name, or null on
 * failure or no items. Each collector runs its own loop (fetch, then wait) until its coroutine is
 * cancelled.
 */
package org.peltalia.one.listening.livestream.data.repo

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.isActive
import org.peltalia.base.data.repo.remote.Success
import org.peltalia.stationassets.data.repo.remote.StationAssetsService

fun streamProgramAsFlow(
    programMetaLink: String,
    pollingIntervalSeconds: Int
) = flow {
    // Name of the first program in the response, or null on failure
    val getStreamProgram: suspend (String) -> String? = { link ->
        (StationAssetsService.streamProgram(link) as? Success)
            ?.data
            ?.items
            ?.firstOrNull()
            ?.attributes
            ?.name
    }
    // For example, 30 seconds becomes 30000 milliseconds.
    val pollingIntervalMillis = (pollingIntervalSeconds * 1000).toLong()
    while (currentCoroutineContext().isActive) {
        // Nulls are emitted too, so a failed poll still reaches collectors.
        getStreamProgram(programMetaLink).also { emit(it) }
        delay(pollingIntervalMillis)
    }
}
