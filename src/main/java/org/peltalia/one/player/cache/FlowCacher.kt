/*
 * Feeds the first audio rec in the observed flow recs to a CarbonAudioCache for pre-caching. The
 * cache is reached through the companion's weak reference. flowRecs and flowObs are only built in
 * init. Nothing here attaches flowObs to flowRecs, so that has to happen elsewhere before any URL
 * gets cached.
 */
package org.peltalia.one.player.cache

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import java.lang.ref.WeakReference
import org.peltalia.listening.data.model.FlowRec
import org.peltalia.listening.data.repo.local.ListeningDb
import org.peltalia.util.SingletonHolder

class FlowCacher private constructor(context: Context) {

    val flowObs: Observer<List<FlowRec>>
    val flowRecs: LiveData<List<FlowRec>>

    init {
        val appContext = context.applicationContext

        flowRecs = ListeningDb.instance(appContext).recDao.observeFlowRecs(5)
        flowObs = Observer { recs ->
            recs
                .filter { it.rec.isAudio() }
                .take(1) // pre-cache the first audio rec in the flow
                .forEach { r ->
                    weakRef?.get()?.let { cache ->
                        cache.addAudioUrl(r.rec.bestAudioUrl, r.rec.title)
                    }
                }
        }
    }


    companion object {
        val singletonHolder = SingletonHolder(::FlowCacher)
        var weakRef: WeakReference<CarbonAudioCache>? = null

        fun instance(context: Context, cacher: CarbonAudioCache): FlowCacher {
            // This is replaced on every call. The observer and CarbonAudioCache.onError therefore
            // hand URLs to the cache passed most recently, and to nothing once that cache has been
            // collected.
            weakRef = WeakReference(cacher)
            return singletonHolder.getInstance(context.applicationContext)
        }
    }
}
