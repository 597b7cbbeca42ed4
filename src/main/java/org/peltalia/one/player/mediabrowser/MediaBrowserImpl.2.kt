package org.peltalia.one.player.mediabrowser

import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.peltalia.rad.appGraph

import org.peltalia.listening.data.model.Rec
import org.peltalia.listening.data.model.isStream

/**
 * Resolves a URL to a local file URI only if the image is already in the Glide cache; otherwise
 * returns null, never fetching over the network.
 */
fun imagePath(url : String?): String? {
  if (url == null) return null
  var result : String? = null
  try {
    // Cache-only makes get() fail fast on a miss instead of downloading, so the failure lands in
    // the catch and yields null.
    val options = RequestOptions().onlyRetrieveFromCache(true)
    val size = 256
    // get() blocks the calling thread until the cached file is resolved.
    val f = Glide.with(appGraph().appCtx()).downloadOnly()
        .load(url)
        .apply(options)
        .submit(size, size)
        .get()
    result = f.artUri().toString()
  } catch (e: Exception) {
    e.printStackTrace()
  }
  return result
}

/**
 * Durations and elapsed time are stored in seconds on Rec and converted to milliseconds here, e.g.
 * 90 becomes 90000.
 */
fun Rec.toPlayableMediaItem(): MediaBrowserCompat.MediaItem {
  val meta = MediaMetadataCompat.Builder().run {
    putLong("MetaStream", when (isStream()) {
      true -> 1L
      else -> 0L
    })
    putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, uid)
    putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, title)
    putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, subtitle)
    putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
    putString(MediaMetadataCompat.METADATA_KEY_ARTIST, subtitle)
    putString(MediaMetadataCompat.METADATA_KEY_ALBUM, subtitle)
    putLong("MetaType", type.ordinal.toLong())
    putLong("MetaElapsed", rating.elapsed * 1000L)
    // A missing duration is stored as 0 rather than left unset.
    putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration?.let { it * 1000L } ?: 0L)
    putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, imagePath(logoUrl))
    putString("MetaRating", rating.rating)
    build()
  }
  return MediaBrowserCompat.MediaItem(meta.description, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE)
}
