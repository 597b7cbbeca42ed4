package org.peltalia.one.player.cache

import android.content.Context
import com.peltalia.rad.appGraph
import java.io.File
import org.peltalia.util.CarbonFileCache

class CarbonAudioCache(val mContext: Context) : CarbonFileCache.ICacheCallback {
    var mFileCache: CarbonFileCache = CarbonFileCache.getInstance(mContext.applicationContext, this)

    fun addAudioUrl(urlToAdd: String?, title: String?) {
        if (urlToAdd != null && title != null) {
            mFileCache.addAudioUrl(urlToAdd, title)
        }
    }

    /**
     * The cached file holding [url]'s audio, so that it plays without streaming; null when it has
     * not been cached.
     */
    fun getPlaybackFilePath(context: Context, url: String?): String? {
        val key = mFileCache.convertToKey(url) ?: return null
        for (cache in listOfNotNull(CarbonFileCache.mCache, CarbonFileCache.mLargeCache)) {
            // A cached entry's single value lives in the file named "<key>.0". A cache closed by
            // stopCaching has nothing to give, as in addAudioUrl.
            val snapshot = try {
                cache.get(key)
            } catch (e: IllegalStateException) {
                null
            } ?: continue
            snapshot.close()
            CarbonFileCache.mActiveKey = key
            return File(cache.directory, "$key.0").path
        }
        return null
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
