/*
 * Reads back from the system download manager how the session's latest offline download is going.
 */
package org.peltalia.one.listening.viewmodel

import android.app.DownloadManager
import android.content.Context
import org.peltalia.one.listening.offline.data.repo.OfflineResourceRepo

/**
 * The offline files this session has asked the system download manager to store.
 */
object StorageReservation {

    /**
     * The queue state of the download this session enqueued last: waiting, running or paused
     * count as PENDING; NONE when nothing was enqueued or the download manager no longer has it.
     */
    fun sessionNextItemState(context: Context): FsQueueState {
        val repo = OfflineResourceRepo.getInstance(context)
        // The uid held by downloadEventLivedata identifies the download; no uid or no stored
        // resource both give NONE.
        val uid = repo.downloadEventLivedata.value ?: return FsQueueState.NONE
        val resource = repo.resourceForUid(uid) ?: return FsQueueState.NONE
        // The query filters on the resource's downloadId, and use closes the cursor on every
        // return path.
        repo.downloadManager.query(DownloadManager.Query().setFilterById(resource.downloadId)).use { cursor ->
            if (!cursor.moveToFirst()) return FsQueueState.NONE
            // getColumnIndexOrThrow throws if the status column is missing. STATUS_PAUSED,
            // STATUS_PENDING and STATUS_RUNNING all reach else and become PENDING.
            return when (cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))) {
                DownloadManager.STATUS_SUCCESSFUL -> FsQueueState.DONE
                DownloadManager.STATUS_FAILED -> FsQueueState.FAILED
                else -> FsQueueState.PENDING
            }
        }
    }
}
