/*
 * Handles the add-to-playlist action from an episode notification. onHandleIntent reads the Rec
 * from the intent and reports the tap to tracking when an analytics bundle is present. It then
 * launches a coroutine on the IO dispatcher that adds the episode's uid to the playlist repository
 * if it is absent. That coroutine also cancels the original notification and shows a brief
 * confirmation for two seconds. Because the work runs in the service's own scope, onHandleIntent
 * returns before it finishes.
 */
package org.peltalia.one.fcm

import android.app.IntentService
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.peltalia.rad.appGraph

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import kotlin.coroutines.CoroutineContext

import org.peltalia.R
import org.peltalia.listening.data.model.Rec
import org.peltalia.one.analytics.data.InteractionCtx
import org.peltalia.util.Tracking
import org.peltalia.util.addToPlaylist

class PlaylistIntentService :
    IntentService(PlaylistIntentService::class.java.name), CoroutineScope {

    /**
     * SupervisorJob keeps one failed launch from cancelling the whole scope, so later intents can
     * still start their work.
     */
    private val job = SupervisorJob()
    override val coroutineContext: CoroutineContext = Dispatchers.IO + job

    override fun onHandleIntent(intent: Intent?) {
        intent?.getParcelableExtra<Rec>("org.peltalia.listenlater.key_recommendation")?.let { rec ->
            // pass on tracking for notification taps
            if (intent.hasExtra("KeyAnalyticsBundle")) {
                // The bundle gets story_id before tracking so that the action event is tied to
                // this episode.
                val remoteMessageData =
                    intent.getParcelableExtra<Parcelable>("KeyAnalyticsBundle")!! as Bundle
                remoteMessageData.putString("story_id", rec.uid)
                Tracking.instance(this).trackFCMActionTaken(remoteMessageData)
                Tracking.instance(this).addToPlaylist(rec, InteractionCtx.PushNotification)
            }

            // Falls back to 1001 when the intent has no id; the later cancel uses rec.uid as the
            // tag plus this id, which must match how the original notification was posted.
            val notifId = intent.getIntExtra(
                "org.peltalia.listenlater.key_notif_id",
                1001
            )

            launch {
                val listeningGraph = appGraph().listeningGraph

                // isInPlaylist is a flow, and first() takes its current value, so an episode
                // already in the playlist gets no add, no cancel and no confirmation.
                listeningGraph.playlistUidsRepo.let { uidsRepo ->
                    if (!uidsRepo.isInPlaylist(rec.uid).first()) {
                        appGraph().listeningGraph.playlistUidsRepo.addUid(rec.uid)
                        (getSystemService(NOTIFICATION_SERVICE) as? NotificationManager)?.let { notifMgr ->
                            notifMgr.cancel(rec.uid, notifId)

                            val toastNotifChannel = "new_episode"
                            val builder = NotificationCompat.Builder(this@PlaylistIntentService, toastNotifChannel)
                            builder.setAutoCancel(true)
                                    .setColor(ContextCompat.getColor(this@PlaylistIntentService, R.color.blue_background_dark))
                                    .setDefaults(Notification.DEFAULT_VIBRATE)
                                    .setPriority(NotificationCompat.PRIORITY_MIN)
                                    .setSmallIcon(R.drawable.ic_status_notif)
                                    .setContentTitle("Episode added to Playlist")
                                    .setContentText("Available in the My NPR tab")
                                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

                            // A fixed id of 1200 with no tag lets the following cancel remove
                            // exactly this confirmation; a second add within two seconds reuses
                            // the same slot.
                            notifMgr.notify(1200, builder.build())
                            // delay suspends without blocking the IO thread, and the confirmation
                            // is removed after 2,000 ms even though autoCancel is set.
                            delay(2_000)
                            notifMgr.cancel(1200)
                        }
                    }
                }
            }
        }
    }
}
