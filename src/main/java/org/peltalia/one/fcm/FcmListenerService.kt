/*
 * Receives Firebase push messages and acts on two types that carry a deeplink. A "newepisode"
 * message becomes a delayed, network-constrained NewEpisodeWorker job keyed by its topic, and a
 * receipt event is sent to analytics. A "breakingnews" message becomes a BreakingNewsNotif shown
 * directly on the "breaking_news" channel, with an analytics bundle built from its fields attached
 * to the tap intent. When that message has an image, posting moves into a coroutine that first
 * loads the bitmap. The top-level Context extensions build the notification, create the channel,
 * make the tap intent and post under a tag; other message types are ignored.
 */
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
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import org.peltalia.one.di.nprOneAppGraph
import kotlinx.coroutines.launch
import org.peltalia.one.di.CrashReporter

class FcmListenerService : FirebaseMessagingService() {

    override fun onMessageReceived(msg: RemoteMessage) {
        // Serves both as the mapped value of "story.read" and as the test for adding a Read
        // button, so the two stay in step.
        val action: ClickAction = ClickAction.STORY_READ
        if (msg.data["type"] == "newepisode" && msg.data.containsKey("deeplink")) {
            // The work runs only while a network connection is available.
            val network = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            // A random start delay of 0 to 65 seconds, both ends included, spreads out the fetches
            // of devices that receive the same topic message at once.
            val delay = (0L..65L).random()
            appGraph().crashReporter.log("Will fetch ${msg.from} in $delay seconds")
            val request: OneTimeWorkRequest = OneTimeWorkRequestBuilder<NewEpisodeWorker>()
                .setInitialDelay(delay, TimeUnit.SECONDS)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.SECONDS)
                .setInputData(Data.Builder().apply {
                    // map is used only for its side effect: every data pair is copied into the
                    // worker's input, and the topic is then added under KeyTopic.
                    msg.data.map { putString(it.key, it.value) }
                    putString("KeyTopic", msg.from)
                }.build())
                .setConstraints(network)
                .build()
            // A message without a sender falls back to its toString as the unique-work name.
            val key = msg.from ?: msg.toString()
            // REPLACE cancels any pending job with the same name, so a newer message for a topic
            // supersedes one still waiting out its delay.
            WorkManager.getInstance().enqueueUniqueWork(key, ExistingWorkPolicy.REPLACE, request)
            // The receipt event is sent only for messages that have a topic.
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
            // The deeplink !! relies on the containsKey check above. An empty title or body
            // becomes null, so the builder leaves that line out.
            val notif = BreakingNewsNotif(
                msg.data["deeplink"]!!,
                msg.data["image"],
                msg.data["title"]?.ifEmpty { null },
                msg.data["body"]?.ifEmpty { null },
                msg.data["click_action"]?.let {
                    // Any click_action other than "story.read", or none at all, leaves clickAction
                    // null and the notification without a Read button.
                    when (it) {
                        "story.read" -> action
                        else -> null
                    }
                }
            )

            val crashReporter = appGraph().crashReporter
            // The channel is created before every breaking-news post; on versions below O this
            // call does nothing.
            applicationContext.createNotificationChannel("breaking_news", "Show when breaking news is out", "Breaking News")
            // Each field is run through fbEvent from AnalyticsInstance before being stored.
            // storyId is always stored; title, body and image are stored only when non-null.
            val analyticBundle = Bundle().apply {
                notif.title?.also { AnalyticsInstance.run { it.fbEvent(true) }.also { putString("title", it) } }
                notif.body?.also { AnalyticsInstance.run { it.fbEvent(true) }.also { putString("text", it) } }
                notif.image?.also { AnalyticsInstance.run { it.fbEvent(true) }.also { putString("image", it) } }
                AnalyticsInstance.run { notif.storyId.fbEvent(true) }.also { putString("story_id", it) }
                putString("channel", "breaking news")
            }
            // A receive event is tracked before any posting; a send event follows only once the
            // notification is posted.
            trackBNAEvent(NotificationEvent.receive_push, analyticBundle)

            // 1003 matches the id the notification is posted with, and the home activity receives
            // it under its cancel key.
            val intent = applicationContext.defaultNotificationIntent(HomeActivity::class.java, 1003)
                .apply {
                    data = Uri.parse(notif.deeplink)
                    // The deeplink becomes the intent's data URI, and the analytics bundle is
                    // attached under analytic_model.
                    putExtra("analytic_model", analyticBundle)
                }
            // From Android 12, a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is
            // added there. ONE_SHOT lets the intent fire only once.
            val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                (PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
            } else PendingIntent.FLAG_ONE_SHOT
            // The request code comes from notif.hashCode(), so notifications with different hashes
            // get separate PendingIntents rather than sharing one.
            val pendingIntent = PendingIntent.getActivity(applicationContext, notif.hashCode(), intent, flag)
            val notification = applicationContext.buildNotification("breaking_news", pendingIntent, notif.title, notif.body)
                .apply {
                    if (notif.clickAction == action)
                        // The Read action reuses the tap intent.
                        addAction(R.drawable.ic_news_stories, "Read", pendingIntent)
                }

            // Without an image, the notification is posted at once; otherwise posting waits for
            // the bitmap inside createAndPostNotification.
            if (notif.image == null) {
                notification.build().apply {
                    // Posted under tag deeplink and id 1003, so a later notification for the same
                    // deeplink replaces this one, while different deeplinks are shown side by
                    // side.
                    applicationContext.postNotification(this, 1003, notif.deeplink)
                    trackBNAEvent(NotificationEvent.send_push, analyticBundle)
                    crashReporter.log("${notif.title} posted breaking news notification without image")
                }
            } else {
                notif.createAndPostNotification(applicationContext, notification, crashReporter, analyticBundle)
            }
        }
    }
}

/**
 * Returns a builder rather than a Notification, so callers can still add actions or a large icon
 * before building.
 */
fun Context.buildNotification(channelId: String,
                              pendingIntent: PendingIntent?,
                              title: String?,
                              body: String?): NotificationCompat.Builder {
    val builder = NotificationCompat.Builder(this, channelId)
            .setAutoCancel(true)
            .setColor(ContextCompat.getColor(this, R.color.blue_background_dark))
            .setContentIntent(pendingIntent)
            .setCategory(Notification.CATEGORY_RECOMMENDATION)
            .setDefaults(Notification.DEFAULT_ALL)
            .setSmallIcon(R.drawable.ic_status_notif)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

    if (title != null) {
        builder.setContentTitle(title)
    }

    // A body also sets BigTextStyle, so long text can be expanded instead of being cut to one
    // line.
    if (body != null) {
        builder.setContentText(body)
        builder.setStyle(NotificationCompat.BigTextStyle().bigText(body))
    }

    return builder
}

//  Notification Channels are needed for Android O and above.

fun Context.createNotificationChannel(channelID: String?,
                                      channelDescription: String?,
                                      channelName: String?) {
    // IMPORTANCE_DEFAULT takes effect when the channel is first created. Creating it again with
    // the same id keeps the importance the channel already has.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notificationChannel = NotificationChannel(channelID, channelName, NotificationManager.IMPORTANCE_DEFAULT)
        notificationChannel.description = channelDescription
        notificationChannel.enableLights(true)
        notificationChannel.lightColor = ContextCompat.getColor(this, R.color.blue_background_dark)
        notificationChannel.setShowBadge(true)
        notificationManager.createNotificationChannel(notificationChannel)
    }
}

/**
 * Builds an ACTION_VIEW intent for activityClass. CLEAR_TOP brings an existing instance forward
 * and clears the activities above it, and autoplay is set off.
 */
fun Context.defaultNotificationIntent(activityClass: Class<*>?, activityId_to_cancel: Int): Intent {
    val intent = Intent(this, activityClass)
    intent.action = Intent.ACTION_VIEW
    intent.addCategory(Intent.CATEGORY_DEFAULT)
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    intent.putExtra("KeyNotificationAction", "Tap Notification")
    intent.putExtra("org.peltalia.one.player.KEY_NOTIF_ID_TO_CANCEL", activityId_to_cancel)
    intent.putExtra("org.peltalia.one.player.KEY_AUTOPLAY", false)

    return intent
}

/**
 * Notifications are keyed by tag plus id, so the same id under different tags is shown separately.
 */
fun Context.postNotification(notification: Notification?, notificationId: Int, tag: String) {
    (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .notify(tag, notificationId, notification)
}

/**
 * Loads image as a 400 by 400 center-cropped bitmap in a coroutine on the scope from
 * nprOneAppGraph and sets it as the large icon. It then tracks the send and posts under tag
 * deeplink and id 1003.
 */
fun BreakingNewsNotif.createAndPostNotification(ctx: Context, builder: NotificationCompat.Builder, cr: CrashReporter, bundle: Bundle) {
    nprOneAppGraph().launch {
        try {
            // get() waits for the load. Any exception falls to the catch, and the notification is
            // still posted, only without the large icon.
            val bmp = Glide.with(ctx)
                    .asBitmap()
                    .apply(RequestOptions().override(400, 400).centerCrop())
                    .load(image)
                    .submit()
                    .get()
            builder.setLargeIcon(bmp)
            cr.log("$title posted breaking news notification with image")
        } catch (e: Exception) {
            e.printStackTrace()
            cr.log("$title posted breaking news notification without image due to an Exception")
        }

        // Runs after both paths, so every image notification is tracked and posted whether or not
        // the bitmap loaded.
        trackBNAEvent(NotificationEvent.send_push, bundle)
        val notification = builder.build()
        ctx.postNotification(notification, 1003, deeplink)
    }
}
