/*
 * Sends a batch of ratings to the server on a background coroutine and, only for auto-thumb sends,
 * publishes the server's answer to collectors of flow. sendRatings returns at once; the network
 * call and any emission happen later inside the injected scope.
 */
package org.peltalia.one.listening.ratings.data.repo

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import org.peltalia.base.data.StatefulResult
import org.peltalia.base.data.toStatefulResult
import org.peltalia.listening.data.model.AudioItemListDocument
import org.peltalia.listening.data.model.PendedRating
import org.peltalia.listening.data.model.toApiModel
import org.peltalia.listening.data.repo.remote.ListeningService
import org.peltalia.one.di.CrashReporter

/**
 * Posts pended ratings to the rec's ratings url; the recommendations the server answers with are
 * offered on flow when sendingAutoThumb asks for them.
 */
class RemoteRatingDataSourceImpl(
    private val scope: CoroutineScope,
    private val cr: CrashReporter
) : RemoteRatingDataSource {
    /**
     * With no replay and one extra buffer slot, an emit made while nobody collects is dropped, and
     * an emit to a collector that is still busy takes the spare slot instead of suspending.
     */
    private val _result = MutableSharedFlow<StatefulResult<AudioItemListDocument>>(extraBufferCapacity = 1)
    override val flow: Flow<StatefulResult<AudioItemListDocument>> = _result

    override fun sendRatings(ratedRecs: List<PendedRating>, cta: String?, sendingAutoThumb: Boolean) {
        scope.launch {
            // A non-null cta replaces the default endpoint built from ListeningService.url.
            val url = cta ?: "${ListeningService.url}/ratings"
            cr.log(Log.DEBUG, "ListeningService", "sendRatings(${ratedRecs.size}) to $url")
            val result = ListeningService.postRatings(url, ratedRecs.map { it.rating.toApiModel() })
            // For ordinary sends the posted result is discarded, so flow emits only for auto-thumb
            // sends.
            if (sendingAutoThumb) _result.emit(result.toStatefulResult())
        }
    }
}
