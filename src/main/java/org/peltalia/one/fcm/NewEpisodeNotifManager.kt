package org.peltalia.one.fcm

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.NotificationCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.peltalia.rad.appGraph
import org.peltalia.one.di.nprOneAppGraph
import kotlinx.coroutines.launch
import org.peltalia.R
import org.peltalia.listening.data.model.Rec
import org.peltalia.one.home.view.HomeActivity
import org.peltalia.one.player.PlayerService
import org.peltalia.util.SingletonHolder
import org.peltalia.util.Tracking
import org.peltalia.util.immutablePendingIntentCancelCurrent
import org.peltalia.util.immutablePendingIntentOneShot

class NewEpisodeNotifManager private constructor(val context: Context){

    companion object {
        /**
         * The constructor is private, so instances are obtained only through this holder, which is
         * built from the constructor reference.
         */
        val singletonHolder = SingletonHolder<NewEpisodeNotifManager, Context>(::NewEpisodeNotifManager)
    }

    private val cr = appGraph().crashReporter

    init {
        // Runs once per instance, so the "new_episode" channel that buildNotification uses below
        // is set up before any notification is built.
        context.createNotificationChannel("new_episode", "Show when a new episode is out", "New Episode")
    }
    suspend fun handleNotification(intent: Intent?) {
        val dataBundle = intent?.extras?.getBundle("KEY_DataBundle")
        val rec = intent?.extras?.getParcelable<Rec>("KEY_Recommendation")
        val topic: String? = dataBundle?.getString("KeyTopic")
        // Logs before the null check, so a missing recommendation is logged as "null handling
        // notification".
        cr.log("${rec?.uid} handling notification")
        // The notification is built only when the data bundle, its topic and the recommendation
        // are all present; otherwise nothing is posted.
        if (dataBundle == null || topic == null || rec == null) return
        val bundle = Tracking.instance(context).constructFCMTopicBundle(topic,
                dataBundle.getString("title"),
                dataBundle.getString("body"),
                dataBundle.getString("deeplink"),
                dataBundle.getString("type"))

        // Each action gets its own Bundle copy of the tracking bundle, so the labels "open", "play
        // now", "listen later" and "download" do not overwrite each other.
        val intentOpen = Tracking.instance(context).attachNotificationAction(Bundle(bundle), "open")
        val intentPlay = Tracking.instance(context).attachNotificationAction(Bundle(bundle), "play now")
        val intentListenLater = Tracking.instance(context).attachNotificationAction(Bundle(bundle), "listen later")
        val intentDownload = Tracking.instance(context).attachNotificationAction(Bundle(bundle), "download")

        // Uses the same notification id 1001 that the post calls below use.
        val intent = context.defaultNotificationIntent(HomeActivity::class.java, 1001).apply {
            putExtra("RECOMMENDATION", rec)
            putExtra("KeyAnalyticsBundle", intentOpen)
            putExtra("KEY_PLAYER_SHEET_STATE", BottomSheetBehavior.STATE_EXPANDED)
        }
        val contentIntent = PendingIntent.getActivity(context, rec.hashCode(), intent, immutablePendingIntentOneShot())

        val playIntent = Intent(context, PlayerService::class.java).apply {
            action = "org.peltalia.one.player.ACTIVATE_RECOMMENDATION"
            // Passes 1001, the id the notification is posted with, so the service can cancel this
            // notification once playback starts.
            putExtra("org.peltalia.one.player.KEY_NOTIF_ID_TO_CANCEL", 1001)
            putExtra("org.peltalia.one.player.KEY_RECOMMENDATION", rec)
            putExtra("org.peltalia.one.player.KEY_AUTOPLAY", true)
            putExtra("KeyAnalyticsBundle", intentPlay)
        }
        // Shares rec.hashCode() as its request code with the other PendingIntents; they remain
        // separate because they differ in kind or target component.
        val playServiceIntent = PendingIntent.getService(context, rec.hashCode(), playIntent, immutablePendingIntentCancelCurrent())

        // The fallback applies only when the key is absent or null, e.g. no "title" gives "New
        // from " plus the program.
        val mTitle = dataBundle.getString("title", "New from ${rec.program}")
        val mContent = dataBundle.getString("body", rec.title)

        val builder = context.buildNotification("new_episode", contentIntent, mTitle, mContent)
        builder.addAction(NotificationCompat.Action(R.drawable.mr_media_play_dark, "Play Now", playServiceIntent))

        // The playlist action is offered only when shouldShowPlaylist allows it.
        if (shouldShowPlaylist(rec)) {
            val intentPlaylist = Intent(context, PlaylistIntentService::class.java).apply {
                putExtra("org.peltalia.listenlater.key_recommendation", rec)
                putExtra("KeyAnalyticsBundle", intentListenLater)
            }
            val playListIntent = PendingIntent.getService(context, rec.hashCode(), intentPlaylist, immutablePendingIntentCancelCurrent())
            builder.addAction(NotificationCompat.Action(R.drawable.ic_bookmark, "Add to Playlist", playListIntent))
        }

        // With a logo, posting happens inside a launched coroutine, so handleNotification returns
        // before the notification appears.
        if (rec.logoUrl != null) {
            nprOneAppGraph().launch {
                try {
                    // submit().get() blocks until Glide delivers a 400 by 400 center-cropped
                    // bitmap or fails.
                    val bmp = Glide.with(context)
                        .asBitmap()
                        .apply(RequestOptions().override(400, 400).centerCrop())
                        .load(rec.logoUrl)
                        .submit()
                        .get()
                    builder.setLargeIcon(bmp)
                    cr.log("${rec.uid} posted notification with image")
                } catch (e: Exception) {
                    e.printStackTrace()
                    cr.log("$mTitle posted breaking notification without image due to an Exception")
                }

                // Sits outside the try, so the notification is still posted when the image load
                // throws, just without a large icon.
                context.postNotification(builder.build(), 1001, rec.uid)
            }
        } else {
            context.postNotification(builder.build(), 1001, rec.uid)
            cr.log("${rec.uid} posted notification without image")
        }

    }

    private suspend fun shouldShowPlaylist(rec: Rec): Boolean {
        return with (appGraph().listeningGraph) {
            val data = playlistUidsRepo.get()
            // Without playlist data the action is offered anyway
            val hasSpaceAndNotAdded = data?.run { uids.size < maxUids && !uids.contains(rec.uid) }
            hasSpaceAndNotAdded ?: true
        }
    }
}
