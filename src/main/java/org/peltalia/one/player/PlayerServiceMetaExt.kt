package org.peltalia.one.player

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.peltalia.rad.appGraph
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.peltalia.core.R
import org.peltalia.listening.data.model.Rec
import org.peltalia.one.di.truncate
import org.peltalia.one.player.mediabrowser.artUri
import org.peltalia.util.Tracking

/**
 * Blocks until Glide finishes, so this must not run on the main thread. A null url or any load
 * failure yields the fallback drawable instead of throwing.
 */
fun PlayerService.bitmapForUrl(
    url: String?,
    options: RequestOptions,
    size: Int,
    fallback: Int
): Bitmap = if (url != null) {
    try {
        Glide.with(this)
            .asBitmap()
            .load(url)
            .apply(options)
            .submit(size, size)
            .get()
    } catch (e: Exception) {
        e.printStackTrace()
        BitmapFactory.decodeResource(this.resources, fallback)
    }
} else {
    BitmapFactory.decodeResource(this.resources, fallback)
}

/**
 * Fetches the logos of [recs] in the background, in their order, and hands them to [onFetched] on
 * the main thread; a rec without a logo, or whose logo fails, gets the podcast default.
 */
fun PlayerService.fetchImageBitmaps(recs: List<Rec>, onFetched: (List<Bitmap>) -> Unit): Job = launch(Dispatchers.IO) {
    val iconDefault = R.drawable.bg_podcast_logo_default
    val options = RequestOptions().error(iconDefault)
    val bitmaps = recs.map { bitmapForUrl(it.logoUrl, options, 512, iconDefault) }
    withContext(Dispatchers.Main) { onFetched(bitmaps) }
}

@SuppressLint("WrongConstant")
suspend fun PlayerService.fetchImages(mediaSession: MediaSessionCompat, mediaMetadata: MediaMetadataCompat) {
    val currentMetadata = mediaSession.controller.metadata
    // explicitly compare the actual strings via getString since our non standard "MetaRating" field
    // itself has no equals method but the actual string has...
    // also getLong has a default value of 0 so no need to do a containsKey check
    if (
        // skip the image fetch if this is a duplicate call
        currentMetadata != null &&
        currentMetadata.containsKey(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON) &&
        currentMetadata.containsKey(MediaMetadataCompat.METADATA_KEY_ALBUM_ART) &&
        currentMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI) ==
            mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI) &&
        currentMetadata.getString("MetaRating") == mediaMetadata.getString("MetaRating") &&
        currentMetadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION) ==
            mediaMetadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)
    ) {
        // Re-publishing the existing metadata keeps the bitmaps already fetched for this item, so
        // Glide is not hit again for the same media URI, rating and duration.
        withContext(Dispatchers.Main) {
            mediaSession.setMetadata(currentMetadata)
        }
        return
    }
    val artUrl: String? = mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI)
    // The icon is only fetched when the incoming metadata names a URI but carries no bitmap yet;
    // otherwise iconUrl stays null and the podcast default is used.
    val iconUrl: String? =
        if (mediaMetadata.containsKey(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI) &&
            !mediaMetadata.containsKey(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON)
        ) {
            mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI)
        } else {
            null
        }
    val artDefault = R.drawable.bg_wear_default
    val artOptions = RequestOptions().error(artDefault).placeholder(artDefault)
    val iconDefault = R.drawable.bg_podcast_logo_default
    val iconOptions = RequestOptions().error(iconDefault).placeholder(iconDefault)
    // SIZE_ORIGINAL keeps the art at its source resolution, while the icon is capped at 512x512.
    val largeIcon = bitmapForUrl(artUrl, artOptions, Target.SIZE_ORIGINAL, artDefault)
    val largeDisplayIcon = bitmapForUrl(iconUrl, iconOptions, 512, iconDefault)

    // Any failure, including a null artUrl, falls back to an android.resource URI for the default
    // drawable, so the art URI key is never left unset.
    val albumArtUrl = try {
        artUrl
            ?.let {
                Glide.with(this@fetchImages).downloadOnly()
                    .load(it)
                    .apply(artOptions).submit(512, 512).get().artUri()
            }?.toString() ?: "android.resource://org.peltalia.one/drawable/" + resources.getResourceEntryName(artDefault)
    } catch (e: Exception) {
        appGraph().crashReporter.logException(e)
        "android.resource://org.peltalia.one/drawable/" + resources.getResourceEntryName(artDefault)
    }

    // Same fallback rule as the album art, using the podcast logo default.
    val displayIconUrl = try {
        iconUrl
            ?.let {
                Glide.with(this@fetchImages).downloadOnly()
                    .load(it)
                    .apply(iconOptions).submit(512, 512).get().artUri()
            }?.toString()
            ?: "android.resource://org.peltalia.one/drawable/" + resources.getResourceEntryName(R.drawable.bg_podcast_logo_default)
    } catch (e: Exception) {
        appGraph().crashReporter.logException(e)
        "android.resource://org.peltalia.one/drawable/" + resources.getResourceEntryName(R.drawable.bg_podcast_logo_default)
    }

    // Bitmaps that were recycled between decoding and this point would make setMetadata throw, so
    // the update is dropped and the session keeps its older metadata.
    if (largeIcon.isRecycled || largeDisplayIcon.isRecycled) {
        // do not update the metadata here (we can't die on recycled bitmaps)
        Tracking.instance(this)
            .lockscreenBitmapException("Remote_Bitmap_recyc", "$artUrl $iconUrl")

        return
    }

    // The builder starts from mediaMetadata, so every other field is carried over and only the
    // four image keys are replaced.
    val builder = MediaMetadataCompat.Builder(mediaMetadata)

    builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, largeIcon)
    builder.putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, largeDisplayIcon)
    builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, albumArtUrl)
    builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, displayIconUrl)
    val md = builder.build()

    try {
        // setMetadata runs on the main thread; if it throws, the session keeps its previous
        // metadata and the failure is only logged and tracked.
        withContext(Dispatchers.Main) {
            mediaSession.setMetadata(md)
        }
    } catch (e: IllegalStateException) {
        // a null Bitmap is probably passed, print the stack trace
        appGraph().crashReporter.logException(e)
        e.printStackTrace()
        Tracking.instance(this)
            .lockscreenBitmapException(e.javaClass.name.truncate(21, true).replace(".", ""), "$artUrl $iconUrl")
    } catch (e: RuntimeException) {
        // this occurs when you try to set a metadata with a recycled bitmap. Just ignore it,
        // the next successful metadata update will correct it
        appGraph().crashReporter.logException(e)
        Tracking.instance(this)
            .lockscreenBitmapException("Remote_Bitmap_recyc", "$artUrl $iconUrl")
    }
}
