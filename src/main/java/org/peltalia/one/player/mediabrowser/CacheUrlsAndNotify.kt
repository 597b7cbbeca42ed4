/*
 * Downloads all URLs in parallel on the IO dispatcher, then reports the path's string through
 * pathChanged.
 */
package org.peltalia.one.player.mediabrowser

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

suspend fun MediaBrowserImpl.cacheUrlsAndNotify(
    urls: List<String>,
    path: MediaBrowserPath
) {
  // coroutineScope waits for every launched download, so the notification comes after them; an
  // empty list notifies at once.
  coroutineScope {
    val deferred = urls.map { url ->
      launch(Dispatchers.IO) {
        cacheUrlDownload(url)
      }
    }
    deferred.joinAll()
  }

  Log.d("MEDIA_BROWSER", "Notify $path")
  pathChanged.invoke(path.toString())
}
