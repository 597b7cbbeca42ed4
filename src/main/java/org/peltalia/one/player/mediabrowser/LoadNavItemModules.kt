/*
 * Answers a browse request for a nav item's modules by sending navItemModules for the path.
 */
package org.peltalia.one.player.mediabrowser

import android.support.v4.media.MediaBrowserCompat
import androidx.media.MediaBrowserServiceCompat

suspend fun MediaBrowserImpl.loadNavItemModules(
        result: MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>>,
        path: MediaBrowserPath
) {
  // The cast throws ClassCastException unless the path is a Modules path.
  result.sendResult(navItemModules(path as MediaBrowserPath.Modules))
}
