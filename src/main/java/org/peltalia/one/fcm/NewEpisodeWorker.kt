/*
 * Turns a new-episode push payload into a shown notification. The constructor parses the
 * "deeplink" input into a Uri and copies the string inputs into a Bundle. doWork then requests
 * recommendations using the link's query and checks that the first returned item matches the
 * link's notifiedMediaId parameter. It passes the matched item and the copied extras to
 * NewEpisodeNotifManager in an Intent. A missing link fails permanently, while a failed request,
 * an empty result or a mismatched item returns retry so WorkManager runs the work again.
 */
package org.peltalia.one.fcm

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.peltalia.rad.appGraph

import org.peltalia.base.data.model.standardDateFormatter
import org.peltalia.base.data.repo.remote.Failure
import org.peltalia.base.data.repo.remote.HttpException
import org.peltalia.base.data.repo.remote.Success
import org.peltalia.listening.data.model.AudioItemDocument
import org.peltalia.listening.data.model.toAppModel
import org.peltalia.listening.data.repo.remote.ListeningService
import org.peltalia.one.di.CrashReporter
import org.peltalia.util.Tracking

/**
 * Use this when getting data for New Episode Notification Generation
 */
class NewEpisodeWorker(appContext: Context, params: WorkerParameters) :
    CoroutineWorker(appContext, params) {
    private val deepLink: Uri?
    private val extras: Bundle
    private val cr: CrashReporter

    init {
        val deepLinkString =
            params.inputData.getString("deeplink")
        deepLink = deepLinkString?.let { Uri.parse(it) }
        // copy only the string values of the input data
        extras = Bundle().apply {
            // Non-string values such as numbers or booleans are dropped, so the extras later
            // attached to the notification intent carry only strings.
            params.inputData.keyValueMap.map { (key, value) ->
                if (value is String) putString(key, value)
            }
        }
        cr = appGraph().crashReporter
    }

    override suspend fun doWork(): Result {
        // Without a link there is nothing to query, so failure rather than retry stops WorkManager
        // from rescheduling this work.
        if (deepLink == null) {
            cr.log("No DeepLink found in payload " + super.getTags())
            return Result.failure()
        }
        val uuid = deepLink!!.getQueryParameter("notifiedMediaId")
        cr.log(Log.DEBUG, "ListeningService", "NewEpisodeWorker.doWork get $uuid")
        // The whole query string, not just the media id, is sent to the recommendations call and
        // to error tracking; it is null when the link has no query.
        val trackingQuery = deepLink.query
        return when (val response = ListeningService.recommendations(trackingQuery)) {
            is Failure -> {
                cr.log(Log.DEBUG, "ListeningService", "NewEpisodeWorker.doWork get $deepLink failed")
                val error = response.error
                val httpException = if (error is HttpException) error else null
                // Errors that are not HttpException, such as connection failures, are logged and
                // tracked with code 0.
                val responseCode = httpException?.responseCode ?: 0
                Log.e(
                    "Notif", "getRecommendations failed with Http code $responseCode"
                )
                cr.log(
                    Log.WARN, "ListeningService", "New episode fetch for $deepLink failed with Http " +
                            "code $responseCode attempt: ${super.getRunAttemptCount()}"
                )
                if (trackingQuery != null) { // track only when the link has a query
                    Tracking.instance(applicationContext).trackApiError(trackingQuery, responseCode)
                }
                // Retry lets WorkManager reschedule with its backoff, and runAttemptCount in the
                // logs grows by one on each run.
                Result.retry()
            }
            is Success -> {
                cr.log(Log.DEBUG, "ListeningService", "NewEpisodeWorker.doWork get $deepLink success")
                val recommendations = response.data
                // Only the first item is examined, and only when the link carried a
                // notifiedMediaId; otherwise recommendation stays null.
                val recommendation: AudioItemDocument? = uuid?.let {
                    recommendations.items.firstOrNull()
                }
                if (uuid == null || recommendation == null) {
                    // An empty successful result is tracked with code 200, which keeps it distinct
                    // from HTTP failures and from the code 0 used for non-HTTP errors.
                    if (trackingQuery != null) { // track empty items only when the link has a query
                        Tracking.instance(applicationContext)
                            .trackApiError(trackingQuery, 200)
                    }
                    cr.log(
                        "New episode fetch for $deepLink returned no items" +
                                " attempt: ${super.getRunAttemptCount()}"
                    )
                    return Result.retry()
                }
                // ensure full fetch returns matching audio item page for notified audio item
                val rec = recommendation.toAppModel(standardDateFormatter())
                // For example, notifiedMediaId=abc with a first item whose uid is xyz retries
                // instead of notifying about the wrong episode.
                if (rec.uid != uuid) {
                    cr.log(
                        "Failed to find $uuid, rescheduling new episode fetch for " +
                                "$deepLink, attempt: ${runAttemptCount}"
                    )
                    return Result.retry()
                }
                val intent = Intent().apply {
                    // These keys must match what NewEpisodeNotifManager reads: "KEY_DataBundle"
                    // carries the copied string inputs and "KEY_Recommendation" carries the
                    // converted app model.
                    putExtra("KEY_DataBundle", this@NewEpisodeWorker.extras)
                    putExtra("KEY_Recommendation", rec)
                }
                NewEpisodeNotifManager.singletonHolder.getInstance(applicationContext).handleNotification(intent)
                cr.log(
                    "$uuid succeeded fetch for $deepLink, attempt: " +
                            "${super.getRunAttemptCount()}"
                )
                Result.success()
            }
        }
    }
}
