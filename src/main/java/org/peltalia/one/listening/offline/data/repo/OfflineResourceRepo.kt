/*
 * Queues downloads through the system DownloadManager into the app's external downloads directory
 * and records each one in a Room table. download enqueues a request, inserts an incomplete row and
 * posts the uid to downloadEventLivedata. DownloadReceiver later queries the finished download by
 * id and writes a complete row with its local file URI, or reports a failure to Tracking. The uid
 * travels as the request description so the receiver can map a download back to its row.
 */
package org.peltalia.one.listening.offline.data.repo

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import androidx.lifecycle.MutableLiveData
import androidx.room.Room
import java.io.File
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.peltalia.base.data.repo.remote.HttpClient
import org.peltalia.base.data.repo.remote.userAgent
import org.peltalia.one.listening.offline.data.model.OfflineResource
import org.peltalia.one.listening.offline.data.repo.local.OfflineResourceDao
import org.peltalia.one.listening.offline.data.repo.local.OfflineResourceDb
import org.peltalia.util.SingletonHolder
import org.peltalia.util.Tracking

/**
 * Downloads offline resources and keeps track of them in the local database.
 */
class OfflineResourceRepo private constructor(val ctx: Context) {
    val downloadManager: DownloadManager
    val dao: OfflineResourceDao
    /**
     * postValue is used so that it can be set from any thread.
     */
    val downloadEventLivedata = MutableLiveData<String>()

    fun download(uid: String, url: String, wifiOnly: Boolean) {
        val request = DownloadManager.Request(Uri.parse(url))
        // Appends the client's agent string to the platform http.agent property.
        request.addRequestHeader("User-Agent", "${System.getProperty("http.agent")} ${HttpClient.config.userAgent()}")
        request.setDescription(uid)
        request.setTitle(url)
        request.setVisibleInDownloadsUi(true)
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN)
        // The target file depends only on uid, so downloading the same uid again targets the same
        // file.
        request.setDestinationUri(Uri.fromFile(getResourceFile(uid)))

        if (wifiOnly) {
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI)
        }

        try {
            val downloadId = downloadManager.enqueue(request)
            // The row is written only once enqueue returns an id. If enqueue throws, no row is
            // written and no event is posted.
            dao.insertOfflineResource(OfflineResource(uid, url, null, downloadId, false))
            downloadEventLivedata.postValue(uid)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Runs even when enqueue failed and reports the current row count.
        Tracking.instance(ctx).setUserProperty("download_count", "${dao.getOfflineResourceCount()}")
    }

    /**
     * Every character other than lowercase a–z and digits becomes an underscore. For example,
     * "Ep-12/A" becomes "_p_12__".
     */
    fun getResourceFile(uid: String): File {
        return File(
            "${ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath}" +
                    "${File.separator}" +
                    "${Pattern.compile("[^a-z0-9]").matcher(uid).replaceAll("_")}"
        )
    }

    fun resourceForUid(uid: String): OfflineResource? {
        return dao.offlineResource(uid)
    }

    fun cancelDownload(uid: String) {
        // Does nothing when there is no row, and the row itself stays in the table.
        resourceForUid(uid)?.let { downloadManager.remove(it.downloadId) }
    }

    companion object : SingletonHolder<OfflineResourceRepo, Context>(::OfflineResourceRepo)

    init {
        dao = Room.databaseBuilder(ctx.applicationContext, OfflineResourceDb::class.java, "offline_resource.db")
            .build()
            .getOfflineResourceDao()
        downloadManager = ctx.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    }

    class DownloadReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Runs off the main thread because the cursor reads and database writes block.
            GlobalScope.launch(Dispatchers.Default) {
                val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0)
                val query = DownloadManager.Query().apply { setFilterById(downloadId) }

                val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                downloadManager.query(query).apply {
                    while (moveToNext()) {
                        val uid = getString(getColumnIndex(DownloadManager.COLUMN_DESCRIPTION))
                        val uriString = getString(getColumnIndex(DownloadManager.COLUMN_URI))
                        val fileUriString = getString(getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
                        val status = getInt(getColumnIndex(DownloadManager.COLUMN_STATUS))
                        // A download without a uid in its description can't be matched to a row.
                        if (uid.isEmpty()) continue
                        if (status == DownloadManager.STATUS_SUCCESSFUL) {
                            // Writes the row again under the same uid, now marked complete with
                            // its local file URI.
                            getInstance(context).dao.insertOfflineResource(OfflineResource(uid, uriString, fileUriString, downloadId, true))
                        } else {
                            // Every status other than successful, including running or paused, is
                            // reported as a failure.
                            Tracking.instance(context).loadFail("Download failed (code: $status) for: $uriString")
                        }
                    }
                    close()
                }
            }
        }
    }
}
