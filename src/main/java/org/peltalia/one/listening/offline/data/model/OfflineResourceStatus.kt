/*
 * Maps a resource's download state to an icon resource and a short label for display. The three
 * download states are data classes carrying a progress value. Loading, NotAdded and NotDownloaded
 * hold no data and each exposes a shared instance.
 */
package org.peltalia.one.listening.offline.data.model

import org.peltalia.core.R

sealed class OfflineResourceStatus {

    abstract val icon: Int?
    abstract val text: String?

    data class DownloadInProgress(val progress: Int = 0) : OfflineResourceStatus() {
        // Here icon holds the progress value itself rather than a drawable id; for example,
        // progress 40 gives icon 40. There is no label.
        override val icon = progress
        override val text = null
    }

    data class DownloadPending(val progress: Int = 0) : OfflineResourceStatus() {
        override val icon = R.drawable.ic_download_status_circle
        override val text = "Queued"
    }

    /**
     * progress is kept but affects neither icon nor text.
     */
    data class DownloadFailed(val progress: Int = 0) : OfflineResourceStatus() {
        override val icon = R.drawable.ic_download_cancel
        override val text = "Failed"
    }

    /**
     * Not a data class, so equality is by identity, and only the shared instance compares equal to
     * itself.
     */
    class Loading : OfflineResourceStatus() {
        override val icon = null
        override val text = "• • •"
        companion object {
            @JvmField
            val instance = Loading()
        }
    }

    class NotAdded : OfflineResourceStatus() {
        override val icon = R.drawable.ic_add_plus
        override val text = "Playlist"
        companion object {
            @JvmField
            val instance = NotAdded()
        }
    }

    class NotDownloaded : OfflineResourceStatus() {
        override val icon = R.drawable.ic_added_checkmark
        override val text = "Added"
        companion object {
            @JvmField
            val instance = NotDownloaded()
        }
    }
}
