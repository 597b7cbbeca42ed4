/*
 * Keeps a media-style playback notification in step with the player service's media session, and
 * moves the service in and out of the foreground. Construction creates the notification channel on
 * Android O and later, then reads the service's session token and registers controlCallback on a
 * MediaControllerCompat for it. Playback state changes drive the rest: buffering or playing starts
 * the service in the foreground, stopped removes the notification, and a pause or new metadata
 * reposts it only while shouldShowNotification is set. notification() rebuilds the whole
 * notification each time from the controller's current metadata and playback state, using lazily
 * created PendingIntents that send actions back to PlayerService.
 */
package org.peltalia.one.player

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.RemoteException
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.support.v4.media.session.PlaybackStateCompat.STATE_BUFFERING
import android.support.v4.media.session.PlaybackStateCompat.STATE_PAUSED
import android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING
import android.support.v4.media.session.PlaybackStateCompat.STATE_STOPPED
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.media.app.NotificationCompat.MediaStyle
import com.peltalia.rad.appGraph
import org.peltalia.core.R
import org.peltalia.util.trackPlayerDebug
import org.peltalia.util.immutablePendingIntentCancelCurrent
import org.peltalia.util.immutablePendingIntentUpdateCurrent

class PlayerNotificationManager @Throws(RemoteException::class) constructor(val service: PlayerService) {
    val context = service.applicationContext as Context
    /**
     * Refreshed from the controller at the start of each notification() call and read by the
     * curation button logic.
     */
    var metadata: MediaMetadataCompat? = null
    val notifManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Set true by startNotification and false by stopNotification. While it is false, metadata and
     * pause updates do not post the notification, so it is not revived after playback stops.
     */
    var shouldShowNotification = false

    private var sessionToken: MediaSessionCompat.Token? = null
    /**
     * Replaced by updateSessionToken whenever the service's session token changes. Its metadata
     * and playbackState are what notification() reads.
     */
    var mediaController: MediaControllerCompat? = null

    private val playbackState: PlaybackStateCompat?
        get() = mediaController?.playbackState

    val controlCallback = object : MediaControllerCompat.Callback() {
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            if (this@PlayerNotificationManager.shouldShowNotification) {
                // Uses id 101, the same id passed to startForeground, so it replaces the
                // foreground notification rather than adding a second one.
                notifManager.notify(101, notification())
            }
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            trackPlayerDebug("PlayerNotifManager onPlaybackStateChanged state " + state?.state)

            val currentState = state?.state
            // Buffering and playing both need the foreground. startForegroundService is followed
            // at once by startNotification, whose startForeground call the platform expects soon
            // after.
            if (currentState == STATE_BUFFERING || currentState == STATE_PLAYING) {
                appGraph().crashReporter.log(Log.DEBUG, "PlayerNotificationManager", "buffering/playing startForegroundService")

                trackPlayerDebug("PlayerNotifManager onPlaybackStateChanged startForegroundService")
                ContextCompat.startForegroundService(context, Intent(context, PlayerService::class.java))
                startNotification()
            } else if (currentState == STATE_STOPPED) {
                trackPlayerDebug("PlayerNotifManager onPlaybackStateChanged stopNotification")
                stopNotification()
            } else if (currentState == STATE_PAUSED) {
                appGraph().crashReporter.log(Log.DEBUG, "PlayerNotificationManager", "Paused")
                if (this@PlayerNotificationManager.shouldShowNotification) {
                    notifManager.notify(101, notification())
                }
            }
        }

        // A destroyed session may be replaced by a new one in the service, so the token is read
        // again. A RemoteException from building the new controller is only logged.
        override fun onSessionDestroyed() {
            trackPlayerDebug("PlayerNotifManager onPlaybackStateChanged onSessionDestroyed")
            try {
                updateSessionToken()
            } catch (e: RemoteException) {
                trackPlayerDebug("PlayerNotifManager update exception $e")
                e.printStackTrace()
            }
        }
    }

    /**
     * Promotes the service to the foreground with id 101, then enables later reposts through
     * shouldShowNotification.
     */
    fun startNotification() {
        trackPlayerDebug("PlayerNotifManager startNotification() service.startForeground")
        appGraph().crashReporter.log(Log.DEBUG, "PlayerNotificationManager", "startNotification")
        service.startForeground(101, notification())
        shouldShowNotification = true
    }

    private fun stopNotification() {
        appGraph().crashReporter.log(Log.DEBUG, "PlayerNotificationManager", "stopNotification")
        trackPlayerDebug("PlayerNotifManager stopNotification")
        // Passing true also removes the notification.
        service.stopForeground(true)
        shouldShowNotification = false
    }

    /**
     * Lazy, so the color is first resolved when init sets the channel's light color.
     */
    private val notifColor by lazy { ContextCompat.getColor(context, R.color.blue_background_dark) }

    fun notification(): Notification {
        this.metadata = mediaController?.metadata
        // Without metadata or a playback state, such as before the controller has either, a
        // placeholder is shown with a single Buffering button. Its null PendingIntent makes that
        // button do nothing.
        if (this.metadata == null || this.playbackState == null) {
            Log.wtf("NOTIF", "Constructing temp buffering Notification")

            val mediaStyle = MediaStyle().setShowActionsInCompactView(0).setMediaSession(sessionToken)
            val builder = NotificationCompat.Builder(context, CHANNEL_ID)
                    .addAction(NotificationCompat.Action(R.drawable.ic_notif_buffering, "Buffering", null))
                    .setStyle(mediaStyle)
                    .setColor(notifColor)
                    .setSmallIcon(R.drawable.ic_status_notif)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setContentTitle("Buffering")
                    .setContentIntent(homeIntent)
                    .setDeleteIntent(stopIntent)
                    .setWhen(0).setShowWhen(false).setUsesChronometer(false)
            return builder.build()
        }

        val builder = NotificationCompat.Builder(context, CHANNEL_ID)

        var index = 0
        // Each optional button depends on a bit in the session's advertised actions. index counts
        // the buttons added so far and later sizes the compact view.
        if (this.playbackState!!.actions and PlaybackStateCompat.ACTION_REWIND != 0L) {
            builder.addAction(NotificationCompat.Action(R.drawable.ic_fifteen_back, "Rewind 15", rewindIntent))
            index++
        }
        val action = when (this.playbackState?.state) {
            PlaybackStateCompat.STATE_BUFFERING -> NotificationCompat.Action(R.drawable.ic_notif_buffering, "Buffering", null)
            PlaybackStateCompat.STATE_PLAYING -> {
                // While playing, the button reads Stop if the session advertises ACTION_STOP and
                // Pause otherwise, but both send the PAUSE intent.
                if (this.playbackState == null || this.playbackState!!.actions and PlaybackStateCompat.ACTION_STOP != 0L) {
                    NotificationCompat.Action(R.drawable.ic_stop, "Stop", pauseIntent)
                } else {
                    NotificationCompat.Action(R.drawable.ic_pause, "Pause", pauseIntent)
                }
            }
            else -> { // PausedState or StopState
                // Every other state, whether paused, stopped or anything not listed, offers Play.
                NotificationCompat.Action(R.drawable.ic_play, "Play", playIntent)
            }
        }

        builder.addAction(action)
        index++

        if (this.playbackState!!.actions and PlaybackStateCompat.ACTION_SKIP_TO_NEXT != 0L) {
            builder.addAction(NotificationCompat.Action(R.drawable.ic_skip, "Skip", skipIntent))
            index += 1
        }

        // Adds only the first supported custom action
        fun addTheActions() {
            // Only the first custom action matching TAP_THRU or INTERESTING becomes a button. So
            // at most one curation button is added, and index grows by at most one.
            var showCuration = false

            for (customAction in this.playbackState!!.customActions) {
                if (customAction.action == "org.peltalia.one.player.TAP_THRU") {
                    showCuration = true
                    builder.addAction(NotificationCompat.Action(customAction.icon,
                            customAction.name, tapThruIntent))
                    break
                } else if (customAction.action == "org.peltalia.one.player.INTERESTING") {
                    showCuration = true
                    // Set the curation action based on the rating
                    val alreadyFullyCurated = metadata?.getString("MetaRating") == "THUMBUP"

                    // When the metadata rating is THUMBUP the button is shown filled with a null
                    // intent, so tapping it does nothing.
                    val icon = if (alreadyFullyCurated) R.drawable.ic_interesting_full else R.drawable.ic_interesting
                    val title = if (alreadyFullyCurated) "Interesting" else "Mark as Interesting"
                    val intent = if (alreadyFullyCurated) null else interestingIntent
                    builder.addAction(NotificationCompat.Action(icon, title, intent))
                    break
                }
            }

            if (showCuration) {
                index++
            }
        }

        // idx then holds the button count before Close is appended. The compact view shows buttons
        // 0, 1 and 2 if idx + 1 > 2, and buttons 0 and 1 otherwise. With only Play, idx is 1 and
        // the compact view shows Play and Close. With Rewind, Play and Skip, idx is 3 and it shows
        // those three.
        addTheActions()

        // Total action count
        val idx = index++

        builder.addAction(NotificationCompat.Action(R.drawable.ic_close, "Close", stopIntent))

        // Show up to 3 actions in the compact view
        builder.setStyle(MediaStyle().setShowActionsInCompactView(*(if (idx + 1 > 2) intArrayOf(0, 1, 2) else intArrayOf(0, 1))).setMediaSession(sessionToken))
        builder.setColor(notifColor).setSmallIcon(R.drawable.ic_status_notif)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentTitle(this.metadata?.description?.title)
                .setContentText(this.metadata?.description?.subtitle)
                .setContentIntent(this.homeIntent)
                .setDeleteIntent(this.stopIntent)

        // A display icon bitmap becomes the large icon. Any exception while reading or setting it
        // is printed, and the notification is built without it.
        if (this.metadata != null && this.metadata!!.containsKey(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON)) {
            try {
                val largeIcon = this.metadata?.getBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON)
                builder.setLargeIcon(largeIcon)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Elapsed time shown as a chronometer
        val position = this.playbackState?.getPosition() ?: -1L
        // While playing, when is set to now minus the position so the chronometer counts elapsed
        // time: at position 30000 ms it starts at 0:30. In any other state, or without a state, no
        // time is shown.
        if (null != this.playbackState && this.playbackState?.state == PlaybackStateCompat.STATE_PLAYING && position >= 0) {
            val timeDiff = System.currentTimeMillis() - position
            builder.setWhen(timeDiff)
            builder.setShowWhen(true)
            builder.setUsesChronometer(true)
        } else {
            builder.setWhen(0)
            builder.setShowWhen(false)
            builder.setUsesChronometer(false)
        }
        return builder.build()
    }

    /**
     * Tapping the notification body opens the app's home activity, with request code 101.
     */
    private val homeIntent by lazy {
        PendingIntent.getActivity(context, 101, Intent(context, appGraph().homeIntentClass()), immutablePendingIntentUpdateCurrent())
    }
    /**
     * All service intents share request code 222. Because PendingIntent matching compares the
     * intent action, each action still gets its own PendingIntent, delivered to PlayerService with
     * that action.
     */
    private val pauseIntent by lazy { PendingIntent.getService(context, 222, Intent(context, PlayerService::class.java).setAction("org.peltalia.one.player.PAUSE"), immutablePendingIntentCancelCurrent()) }
    private val playIntent by lazy { PendingIntent.getService(context, 222, Intent(context, PlayerService::class.java).setAction("org.peltalia.one.player.PLAY"), immutablePendingIntentCancelCurrent()) }
    private val rewindIntent by lazy { PendingIntent.getService(context, 222, Intent(context, PlayerService::class.java).setAction("org.peltalia.one.player.PLAY_REWIND"), immutablePendingIntentCancelCurrent()) }
    private val skipIntent by lazy { PendingIntent.getService(context, 222, Intent(context, PlayerService::class.java).setAction("org.peltalia.one.player.PLAY_NEXT"), immutablePendingIntentCancelCurrent()) }
    private val stopIntent by lazy { PendingIntent.getService(context, 222, Intent(context, PlayerService::class.java).setAction("org.peltalia.one.player.STOP"), immutablePendingIntentCancelCurrent()) }

    // Interesting NPR Player
    private val interestingIntent by lazy { PendingIntent.getService(context, 222, Intent(context, PlayerService::class.java).setAction("org.peltalia.one.player.INTERESTING"), immutablePendingIntentCancelCurrent()) }

    // Tap through NPR One
    private val tapThruIntent by lazy { PendingIntent.getService(context, 222, Intent(context, PlayerService::class.java).setAction("org.peltalia.one.player.TAP_THRU"), immutablePendingIntentCancelCurrent()) }

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Low importance means no sound when the notification is posted or reposted.
            val mChannel = NotificationChannel(CHANNEL_ID, "Playback", NotificationManager.IMPORTANCE_LOW)
            mChannel.description = "Current audio story"
            mChannel.lightColor = notifColor
            mChannel.setShowBadge(false)

            notifManager.createNotificationChannel(mChannel)
        }

        updateSessionToken()
    }

    @Throws(RemoteException::class)
    fun updateSessionToken() {
        val freshToken = service.sessionToken

        trackPlayerDebug("PlayerNotifManager onPlaybackStateChanged updateSessionToken started")

        // Only a changed token swaps controllers. The callback is removed from the old controller
        // first so it is never registered on two at once, and repeated calls with the same token
        // do nothing.
        if (this.sessionToken == null && freshToken != null || this.sessionToken != freshToken) {
            this.mediaController?.unregisterCallback(this.controlCallback)

            this.sessionToken = freshToken

            // A null fresh token leaves no callback registered until a later call brings a
            // non-null token.
            if (freshToken != null) {
                this.mediaController = MediaControllerCompat(context, freshToken).apply { registerCallback(controlCallback) }
            }
        }
    }

    companion object {
        private const val CHANNEL_ID = "media_session"
    }
}
