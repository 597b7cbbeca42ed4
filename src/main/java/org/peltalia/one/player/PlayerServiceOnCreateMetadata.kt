/*
 * Restarts image fetching on the IO dispatcher each time the session metadata changes.
 */
package org.peltalia.one.player

import android.support.v4.media.MediaMetadataCompat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun PlayerService.onMetadataChanged(scope: CoroutineScope, metadata: MediaMetadataCompat?) {
  // Any earlier fetch job is cancelled before the new one replaces it in imageFetchJob.
  imageFetchJob?.cancel()
  imageFetchJob = scope.launch(Dispatchers.IO) {
    fetchMetadataImages(metadata)
  }
}
