/*
 * Fetches images into the service's media session; null metadata is skipped without fetching.
 */
package org.peltalia.one.player

import android.support.v4.media.MediaMetadataCompat

suspend fun PlayerService.fetchMetadataImages(metadata: MediaMetadataCompat?) {
  metadata?.let { fetchImages(mediaSession, it) }
}
