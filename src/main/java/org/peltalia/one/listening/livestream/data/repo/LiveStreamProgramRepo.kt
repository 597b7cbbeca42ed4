/*
 * Wraps the polling flow as LiveData that collects in the given scope's context.
 */
package org.peltalia.one.listening.livestream.data.repo

import androidx.lifecycle.asLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.map

fun streamProgramLiveData(
    scope: CoroutineScope,
    programMetaLink: String,
    pollingIntervalSeconds: Int
) =
    streamProgramAsFlow(programMetaLink, pollingIntervalSeconds)
        .map {
            // Failed or empty polls appear to observers as an empty string.
            it.orEmpty()
        }
        .asLiveData(scope.coroutineContext)
