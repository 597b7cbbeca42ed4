package org.peltalia.one.fcm

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import org.peltalia.one.di.nprOneAppGraph
import kotlinx.coroutines.launch
import org.peltalia.R
import org.peltalia.one.di.CrashReporter
import org.peltalia.one.fcm.data.BreakingNewsNotif
import org.peltalia.util.NotificationEvent
import org.peltalia.util.trackBNAEvent

/**
 * Only non-null title and body are set, so a null leaves that field empty rather than showing the
 * text "null".
 */
fun Context.buildNotification(channelId: String?,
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

    if (body != null) {
        builder.setContentText(body)
        // BigTextStyle lets a long body expand past the single collapsed line when the
        // notification is opened.
        builder.setStyle(NotificationCompat.BigTextStyle().bigText(body))
    }

    return builder
}

//  Notification Channels are needed for Android O and above.

fun Context.createNotificationChannel(channelID: String?,
                                      channelDescription: String?,
                                      channelName: String?) {
    // Channels exist only from Android O; on older versions this does nothing and the channel id
    // passed to the builder is ignored.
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

fun Context.defaultNotificationIntent(activityClass: Class<*>?, activityId_to_cancel: Int): Intent {
    val intent = Intent(this, activityClass)
    intent.action = Intent.ACTION_VIEW
    intent.addCategory(Intent.CATEGORY_DEFAULT)
    // CLEAR_TOP reuses a running instance of the target activity and drops anything stacked above
    // it.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    intent.putExtra("KeyNotificationAction", "Tap Notification")
    intent.putExtra("org.peltalia.one.player.KEY_NOTIF_ID_TO_CANCEL", activityId_to_cancel)
    // A plain tap opens the app without starting playback.
    intent.putExtra("org.peltalia.one.player.KEY_AUTOPLAY", false)

    return intent
}

/**
 * The tag and id pair identifies the notification, so posting again with the same pair replaces
 * the earlier one.
 */
fun Context.postNotification(notification: Notification?, notificationId: Int, tag: String) {
    (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .notify(tag, notificationId, notification)
}

fun BreakingNewsNotif.createAndPostNotification(ctx: Context, builder: NotificationCompat.Builder, cr: CrashReporter, bundle: Bundle) {
    nprOneAppGraph().launch {
        try {
            // get() blocks this coroutine until the image loads. Any load failure is caught below
            // and the notification is still posted, only without a large icon.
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

        // The send event is tracked whether or not the image loaded.
        trackBNAEvent(NotificationEvent.send_push, bundle)
        val notification = builder.build()
        // The id is fixed and the deeplink is the tag, so an alert with a repeated deeplink
        // replaces the earlier one while different deeplinks stack.
        ctx.postNotification(notification, 1003, deeplink)
    }
}
