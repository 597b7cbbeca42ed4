/*
 * Fetches a recommendation list from a URL with an authenticated request and activates its first
 * item on the player service. When a failure carries an error, the error is printed and passed to
 * the crash reporter.
 */
package org.peltalia.one.player

import com.peltalia.rad.appGraph
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.peltalia.base.data.model.standardDateFormatter
import org.peltalia.base.data.repo.remote.Failure
import org.peltalia.base.data.repo.remote.Success
import org.peltalia.listening.data.model.AudioItemListDocument
import org.peltalia.listening.data.model.toAppModel
import org.peltalia.listening.data.repo.remote.RecommendationsWithUrlEndpoint

suspend fun CoroutineScope.getRecFromUrl(url: String, service: PlayerService) {
    when (val response = RecommendationsWithUrlEndpoint(url, AudioItemListDocument.serializer()).authenticatedResult()) {
        is Success<AudioItemListDocument> -> {
            // An empty list yields null, so nothing is activated.
            val rec = response.data.items.firstOrNull()?.toAppModel(standardDateFormatter())
            if (rec != null) {
                // Activation is launched on the main dispatcher and is not awaited here.
                launch(Dispatchers.Main) { service.activateRecFromUrl(rec) }
            }
        }
        is Failure -> {
            response.error?.printStackTrace()
            response.error?.let { appGraph().crashReporter.logException(it) }
        }
    }
}
