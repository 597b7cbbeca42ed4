/*
 * Answers the root browse request by sending the items from root; it takes no path.
 */
package org.peltalia.one.player.mediabrowser

import android.support.v4.media.MediaBrowserCompat
import androidx.media.MediaBrowserServiceCompat

suspend fun MediaBrowserImpl.loadRoot(result: MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>>) {
  result.sendResult(root())
}
