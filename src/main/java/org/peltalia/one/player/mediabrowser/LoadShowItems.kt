/*
 * Answers a show browse request by sending showItems built from the raw parent ID string.
 */
package org.peltalia.one.player.mediabrowser

import android.support.v4.media.MediaBrowserCompat
import androidx.media.MediaBrowserServiceCompat

suspend fun MediaBrowserImpl.loadShowItems(
        result: MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>>,
        parentId: String
) {
  result.sendResult(showItems(parentId))
}
