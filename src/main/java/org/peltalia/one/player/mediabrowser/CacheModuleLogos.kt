/*
 * Caches the logo URLs for which imagePath returns null, then notifies the path; null recs do
 * nothing.
 */
package org.peltalia.one.player.mediabrowser

import org.peltalia.listening.data.model.Rec

suspend fun MediaBrowserImpl.cacheModuleLogos(
    recs: List<Rec>?,
    path: MediaBrowserPath.ModuleItems
) {
  recs
      ?.map { it.logoUrl }
      ?.filter { imagePath(it) == null }
      ?.let { cacheUrlsAndNotify(it, path) }
}
