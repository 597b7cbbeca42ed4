/*
 * Manages the listen-later list kept in the listening database, together with any offline audio
 * file downloaded for each entry. Removing an entry first disposes of its downloaded file, either
 * by handing it to the file cache or by deleting it. It then drops the list row and refreshes two
 * analytics user properties. Bulk removal and bulk download run as fire-and-forget coroutines in
 * GlobalScope, so callers get no completion signal.
 */
package org.peltalia.one.listening.listenlater.data.repo

import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import java.io.File
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.peltalia.listening.data.model.Rec
import org.peltalia.listening.data.repo.local.ListeningDb
import org.peltalia.one.listening.offline.data.repo.OfflineResourceRepo
import org.peltalia.util.CarbonFileCache
import org.peltalia.util.Tracking

class ListenLaterRepo {
    companion object {
        /**
         * Returns true once the list row is deleted; the offline-file handling inside never
         * changes the result. moveToLRU chooses between keeping the audio in the cache under its
         * original URL and deleting it outright. For example, with moveToLRU false and the file
         * already gone from disk, the offline record is kept but the list row is still deleted.
         */
        suspend fun removeRec(rec: Rec, context: Context, moveToLRU: Boolean): Boolean {
            val offlineResourceRepo = OfflineResourceRepo.getInstance(context)
            val db = ListeningDb.instance(context)
            // Database and file work run on the IO dispatcher. A rec with no offline resource goes
            // straight to deleting the list row.
            return withContext(Dispatchers.IO) {
                val offlineResource = offlineResourceRepo.resourceForUid(rec.uid)
                offlineResource?.let { offlineResource ->
                    try {
                        Uri.parse(offlineResource.fileUri)
                    } catch (e: Exception) {
                        null
                    }?.let {
                        if (moveToLRU) {
                            val newFileUri = Uri.parse(offlineResource.fileUri)
                            newFileUri?.let {
                                // The cache takes the file keyed by origUrl. Only on success is
                                // the offline record dropped; otherwise the file is deleted as in
                                // the non-cache branch.
                                val success = CarbonFileCache.getInstance(
                                    offlineResourceRepo.ctx.applicationContext,
                                    null
                                ).addLargeFile(
                                    offlineResource.origUrl,
                                    it
                                )
                                if (success) {
                                    offlineResourceRepo.dao.deleteOfflineResource(offlineResource)
                                } else {
                                    val path: String? = it.path
                                    if (path != null) {
                                        val file = File(path)
                                        // The record is removed only when the file existed and its
                                        // delete succeeded, so a failed delete leaves the record
                                        // pointing at the file.
                                        if (file.exists() && file.delete()) {
                                            offlineResourceRepo.dao.deleteOfflineResource(
                                                offlineResource
                                            )
                                        }
                                    }
                                }
                            }
                        } else if (moveToLRU.not()) {
                            val fileUri = Uri.parse(offlineResource.fileUri)
                            fileUri?.let {
                                val path = it.path
                                if (path != null) {
                                    val file = File(path)
                                    if (file.exists() && file.delete()) {
                                        offlineResourceRepo.dao.deleteOfflineResource(
                                            offlineResource
                                        )
                                    }
                                }
                            }
                        }
                    } ?: offlineResourceRepo.downloadManager.remove(offlineResource.downloadId)
                        .also {
                            // Unparseable file URI: cancel the download and drop the record
                            offlineResourceRepo.dao.deleteOfflineResource(offlineResource)
                        }
                    // Refreshes the download count after any change to offline records for this
                    // rec.
                    Tracking.instance(context).setUserProperty(
                        "download_count",
                        offlineResourceRepo.dao.getOfflineResourceCount().toString()
                    )
                }
                db.recDao.deleteListenLaterRec(rec.uid)
                true
            }.also {
                // The list count is read after the row deletion, again on IO because
                // totalItemCount queries on the calling thread.
                Tracking.instance(context)
                    .setUserProperty(
                        "list_count",
                        withContext(Dispatchers.IO) { totalItemCount(context) }.toString()
                    )
            }
        }

        /**
         * The query runs on the calling thread; within this class it is only called inside
         * Dispatchers.IO.
         */
        fun totalItemCount(ctx: Context): Int {
            val db = ListeningDb.instance(ctx)
            return db.recDao.listenLaterCount()
        }

        fun isInListenLater(rec: Rec, ctx: Context): Boolean {
            val db = ListeningDb.instance(ctx)
            return db.recDao.listenLaterRec(rec.uid) != null
        }

        fun getAllRecommendations(ctx: Context): List<Rec> {
            val db = ListeningDb.instance(ctx)
            // Maps each stored row to its rec field; an empty list means nothing is saved.
            return db.recDao.listenLaterRecs().map { it.rec }
        }

        fun removeAllRecommendations(ctx: Context) {
            GlobalScope.launch(
                Dispatchers.IO + CoroutineExceptionHandler { _, exception -> exception.printStackTrace() }) {
                // Each rec is removed in its own coroutine with moveToLRU false, so files are
                // deleted rather than cached and removals run concurrently. The function returns
                // before any of them finish.
                getAllRecommendations(ctx).forEach { rec ->
                    val liveDataResult: MutableLiveData<Boolean> = MutableLiveData()
                    GlobalScope.launch(
                        Dispatchers.Default + CoroutineExceptionHandler { _, exception -> exception.printStackTrace() }) {
                        liveDataResult.postValue(removeRec(rec, ctx, false))
                    }
                }
            }
        }

        fun downloadNeededRecommendations(context: Context) {
            // No dispatcher is given, so the body runs on Dispatchers.Default and only the rec
            // query moves to IO.
            GlobalScope.launch(CoroutineExceptionHandler { _, exception ->
                exception.printStackTrace()
            })
            {
                val recs = withContext(Dispatchers.IO) { getAllRecommendations(context) }
                val offlineResourceRepo = OfflineResourceRepo.getInstance(context)
                recs.forEach {
                    // Recs that already have an offline resource record are skipped, so repeated
                    // calls do not request their audio again.
                    if (offlineResourceRepo.resourceForUid(it.uid) == null) {
                        offlineResourceRepo.download(
                            it.uid,
                            it.bestAudioUrl,
                            false
                        )
                    }
                }
            }
        }
    }
}
