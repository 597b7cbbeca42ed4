package org.peltalia.one.fcm

import android.os.Build
import android.net.Uri
import android.app.PendingIntent
import android.os.Bundle
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.peltalia.rad.appGraph
import java.util.Objects
import java.util.concurrent.TimeUnit
import org.peltalia.R
import org.peltalia.one.di.AnalyticsInstance
import org.peltalia.one.fcm.data.BreakingNewsNotif
import org.peltalia.one.fcm.data.ClickAction
import org.peltalia.one.home.view.HomeActivity
import org.peltalia.util.NotificationEvent
import org.peltalia.util.Tracking
import org.peltalia.util.trackBNAEvent

class FcmListenerService : FirebaseMessagingService() {

    override fun onMessageReceived(msg: RemoteMessage) {
        val action: ClickAction = ClickAction.STORY_READ
        if (msg.data["type"] == "newepisode" && msg.data.containsKey("deeplink")) {
            val network = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            // A random delay of 0 to 65 seconds, both ends included, spreads out fetches from
            // devices that receive the same topic push at the same moment.
            val delay = (0L..65L).random()
            appGraph().crashReporter.log("Will fetch ${msg.from} in $delay seconds")
            val request: OneTimeWorkRequest = OneTimeWorkRequestBuilder<NewEpisodeWorker>()
                .setInitialDelay(delay, TimeUnit.SECONDS)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.SECONDS)
                .setInputData(Data.Builder().apply {
                    // Every data key from the push is passed to the worker as a string, together
                    // with the topic under KeyTopic.
                    msg.data.map { putString(it.key, it.value) }
                    putString("KeyTopic", msg.from)
                }.build())
                .setConstraints(network)
                .build()
            // There is one unique job per topic, and REPLACE drops a pending fetch when a newer
            // push for the same topic arrives. Without a topic, the message's toString is used as
            // the key.
            val key = msg.from ?: msg.toString()
            WorkManager.getInstance().enqueueUniqueWork(key, ExistingWorkPolicy.REPLACE, request)
            msg.from?.also { topic ->
                Tracking.instance(this).constructFCMTopicBundle(
                    topic,
                    msg.data["title"],
                    msg.data["body"],
                    msg.data["deeplink"],
                    msg.data["type"]
                ).also {
                    Objects.requireNonNull(Tracking.instance(this))
                    appGraph().analytics.event("push_received", it, false)
                }
            }
        } else if (msg.data["type"] == "breakingnews" && msg.data.containsKey("deeplink")) {
            val notif = BreakingNewsNotif(
                msg.data["deeplink"]!!,
                msg.data["image"],
                msg.data["title"]?.ifEmpty { null },
                msg.data["body"]?.ifEmpty { null },
                msg.data["click_action"]?.let {
                    when (it) {
                        "story.read" -> action
                        else -> null
                    }
                }
            )

            val crashReporter = appGraph().crashReporter
            createNotificationChannel(applicationContext, "breaking_news", "Show when breaking news is out", "Breaking News")
            val analyticBundle = Bundle().apply {
                // Each field is passed through fbEvent before it is stored, and the same bundle is
                // used for the receive and send events and for the click intent.
                notif.title?.also { AnalyticsInstance.fbEvent(it, true).also { putString("title", it) } }
                notif.body?.also { AnalyticsInstance.fbEvent(it, true).also { putString("text", it) } }
                notif.image?.also { AnalyticsInstance.fbEvent(it, true).also { putString("image", it) } }
                AnalyticsInstance.fbEvent(notif.storyId, true).also { putString("story_id", it) }
                putString("channel", "breaking news")
            }
            trackBNAEvent(NotificationEvent.receive_push, analyticBundle)

            val intent = defaultNotificationIntent(applicationContext, HomeActivity::class.java, 1003)
                .apply {
                    data = Uri.parse(notif.deeplink)
                    putExtra("analytic_model", analyticBundle)
                }
            // From API 31 (Android 12), a PendingIntent must state whether it is mutable, so
            // FLAG_IMMUTABLE is added there.
            val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                (PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
            } else PendingIntent.FLAG_ONE_SHOT
            // Using the notification's hash as the request code keeps PendingIntents for different
            // pushes apart, so a newer one does not reuse an older one's extras.
            val pendingIntent = PendingIntent.getActivity(applicationContext, notif.hashCode(), intent, flag)
            val notification = buildNotification(applicationContext, "breaking_news", pendingIntent, notif.title, notif.body)
                .apply {
                    if (notif.clickAction == action)
                        addAction(R.drawable.ic_news_stories, "Read", pendingIntent)
                }

            // Without an image, the notification is posted at once. Otherwise,
            // createAndPostNotification handles posting and the send event.
            if (notif.image == null) {
                notification.build().apply {
                    postNotification(applicationContext, this, 1003, notif.deeplink)
                    trackBNAEvent(NotificationEvent.send_push, analyticBundle)
                    crashReporter.log("${notif.title} posted breaking news notification without image")
                }
            } else {
                createAndPostNotification(applicationContext, notif, notification, crashReporter, analyticBundle)
            }
        }
    }
}
