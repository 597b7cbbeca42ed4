/*
 * Removes a rec's offline download by finding its stored resource by uid and passing that
 * resource's download id to the repository's download manager; without a repository or stored
 * resource it does nothing.
 */
package org.peltalia.one.listening.view

import org.peltalia.listening.data.model.Rec
import org.peltalia.one.listening.offline.data.repo.OfflineResourceRepo

internal suspend fun ContentViewWithDowloadStatus.removeOfflineDownload(rec: Rec) {
    val context = this.context
    OfflineResourceRepo.getInstance(context)?.let {
        val offlineResource = it.resourceForUid(rec.uid)
        if (offlineResource != null) {
            val downloadManager =
                    OfflineResourceRepo.getInstance(context)?.downloadManager
            downloadManager?.remove(offlineResource.downloadId)
        }
    }
}
