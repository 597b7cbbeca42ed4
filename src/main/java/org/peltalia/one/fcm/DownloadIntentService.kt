/*
 * Handles a listen-later action from a new-episode notification. It tracks the tap with the
 * analytics bundle, adds the recommendation to the listen-later list and queues its audio for
 * offline download. It then swaps the original notification for a short "Download queued" one.
 * onHandleIntent itself only checks the extras and tracks the tap; the rest runs in a coroutine on
 * GlobalScope, so it continues after onHandleIntent returns. Whether the download happens depends
 * on the listen-later download preference combined with whether the item was newly added.
 */
package org.peltalia.one.fcm

import android.app.IntentService
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.peltalia.rad.appGraph
import java.util.Objects
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.peltalia.R
import org.peltalia.listening.data.model.ListenLaterRec
import org.peltalia.listening.data.model.Rec
import org.peltalia.listening.data.repo.local.ListeningDb
import org.peltalia.one.listening.listenlater.data.repo.ListenLaterRepo
import org.peltalia.one.listening.offline.data.repo.OfflineResourceRepo
import org.peltalia.util.PreferenceUtils
import org.peltalia.util.Tracking

class DownloadIntentService : IntentService(DownloadIntentService::class.java.name) {

    override fun onHandleIntent(intent: Intent?) {
        if (intent == null)
            return

        // Both the recommendation and the analytics bundle are required; an intent missing either
        // is ignored, with no tracking and no download.
        val rec = intent.getParcelableExtra("org.peltalia.listenlater.key_recommendation") as Rec?
        if (rec == null || !intent.hasExtra("KeyAnalyticsBundle"))
            return

        // The story uid is added to the bundle before it is tracked as an FCM action.
        intent.getParcelableExtra<Bundle>("KeyAnalyticsBundle")!!.also { bundle ->
            bundle.putString("story_id", rec.uid)
            Tracking.instance(this).trackFCMActionTaken(bundle)
        }

        // Identifies the notification to cancel later; 1001 is used when the extra is absent.
        val notifId = intent.getIntExtra("org.peltalia.listenlater.key_notif_id", 1001)

        GlobalScope.launch(Dispatchers.Default) {
            // The item is inserted only when it is not already listed and the list holds fewer
            // than 20 items. For example, 19 items admit one more, while 20 admit none.
            if (!ListenLaterRepo.isInListenLater(rec, this@DownloadIntentService) &&
                !ListenLaterRepo.isInListenLater(rec, this@DownloadIntentService) && ListenLaterRepo.totalItemCount(this@DownloadIntentService) < 20
            ) {
                // download only when they are not already added to listen later and listen later count is less than 20
                ListeningDb.instance(this@DownloadIntentService).recDao
                    .insertListenLater(ListenLaterRec(rec))
                // Counted after the insert, so the user property reflects the new list size.
                val listCount = ListenLaterRepo.totalItemCount(this@DownloadIntentService).toString()
                Objects.requireNonNull(Tracking.instance(this@DownloadIntentService))
                appGraph().analytics.setUserProperty("list_count", listCount)
                // With preference 3, the download happens only for a newly inserted item. With any
                // other value, the block below downloads regardless of the insert, even when the
                // list is full or already holds the item.
                if (PreferenceUtils.getListenLaterDownloadPreference(this@DownloadIntentService) == 3) {
                    OfflineResourceRepo.getInstance(this@DownloadIntentService).download(
                        rec.uid,
                        rec.bestAudioUrl,
                        false
                    )
                }
            }
            //download to brand new
            if (PreferenceUtils.getListenLaterDownloadPreference(this@DownloadIntentService) != 3) {
                OfflineResourceRepo.getInstance(this@DownloadIntentService).download(
                    rec.uid,
                    rec.bestAudioUrl,
                    false
                )
            }
            // The tagged cancel removes the notification that launched this action, identified by
            // the story uid plus notifId.
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
            if (manager != null) {
                manager.cancel(rec.uid, notifId)
                val mBuilder =
                    NotificationCompat.Builder(this@DownloadIntentService, "new_episode").run {
                        setAutoCancel(true)
                        setColor(ContextCompat.getColor(this@DownloadIntentService, R.color.blue_background_dark))
                        setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                        setPriority(NotificationCompat.PRIORITY_MIN)
                        setSmallIcon(R.drawable.ic_status_notif)
                        setContentTitle("Download queued")
                        setContentText("Available in Listen Later")
                        setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        build()
                    }
                // This local shadows the outer notifId. The confirmation uses its own untagged id
                // 1201, so it never replaces the original notification.
                val notifId = 1201
                manager.notify(notifId, mBuilder)
                // The confirmation stays for about two seconds before the untagged cancel removes
                // it. delay suspends the coroutine rather than blocking a thread.
                delay(2000)
                manager.cancel(notifId)
            }
        }
    }
}
