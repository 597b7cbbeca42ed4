package org.peltalia.one.player.cache

import android.content.Context
import com.peltalia.rad.appGraph
import org.peltalia.util.CarbonFileCache

class CarbonAudioCache(val mContext: Context) : CarbonFileCache.ICacheCallback {
    var mFileCache: CarbonFileCache = CarbonFileCache.getInstance(mContext.applicationContext, this)

    fun addAudioUrl(urlToAdd: String?, title: String?) {
        if (urlToAdd != null && title != null) {
            mFileCache.addAudioUrl(urlToAdd, title)
        }
    }

    override fun onComplete(url: String) {}

    /**
     * On a failed download, looks up the flow rec whose best audio URL matches and queues it
     * again; nothing happens if no rec matches or the flow has not loaded yet.
     */
    override fun onError(url: String) {
        // pull out audio url and schedule it for a download
        appGraph().crashReporter.log("Retrying audio download for url: $url")
        // Calling instance() also replaces the cache that FlowCacher.weakRef points to with this
        // one.
        FlowCacher.instance(mContext, this).flowRecs.value
            ?.filter { it.rec.bestAudioUrl == url }
            ?.map { it.rec }
            ?.firstOrNull()
            ?.let { rec ->
                FlowCacher.weakRef?.get()?.addAudioUrl(rec.bestAudioUrl, rec.title)
            }
    }
}
