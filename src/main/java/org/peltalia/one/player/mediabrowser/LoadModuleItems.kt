/*
 * Answers a module-items browse request by sending moduleItems for the path.
 */
package org.peltalia.one.player.mediabrowser

import android.support.v4.media.MediaBrowserCompat
import androidx.media.MediaBrowserServiceCompat

suspend fun MediaBrowserImpl.loadModuleItems(
        result: MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>>,
        path: MediaBrowserPath
) {
  // The path must be a ModuleItems path, or the cast throws ClassCastException.
  result.sendResult(moduleItems(path as MediaBrowserPath.ModuleItems))
}
