package org.peltalia.one.player.mediabrowser

import android.util.Log
import com.bumptech.glide.Glide
import com.peltalia.rad.appGraph

// Downloads the image so it is in Glide's disk cache before the path is refreshed
suspend fun cacheUrlDownload(url: String?) {
  // A null url returns without downloading anything, so callers may pass optional logo fields
  // directly.
  if (url == null) return

  Log.wtf("MEDIA_BROWSER", "Cache $url")
  // Failures are printed and swallowed, so one bad image never stops the caller's notification.
  try {
    Glide.with(appGraph().appCtx())
        .downloadOnly()
        .load(url)
        .submit(256, 256)
        .get()
        .artUri().toString()
  } catch (e: Exception) {
    e.printStackTrace()
  }
}
