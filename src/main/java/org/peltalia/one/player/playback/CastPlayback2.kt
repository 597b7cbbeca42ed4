/*
 * Drives playback on a Cast receiver through the current cast session's RemoteMediaClient. play()
 * either resumes a paused remote stream or fetches a recommendation for the Rec from
 * ListeningService, then loads the Rec's audio and sends that recommendation plus an access token
 * as a custom message. A RemoteMediaClient callback, registered by start() and removed by stop(),
 * turns receiver player states into the integer playbackState and callback notifications.
 * lastElapsed holds the position used while disconnected and as the start point of the next load;
 * pause, seekTo, updateLastKnownElapsed and setCurrentElapsed all update it. Most failures go to
 * the crash reporter and callback.onError.
 */
package org.peltalia.one.player.playback

import android.accounts.Account
import android.accounts.AccountManager
import android.annotation.SuppressLint
import android.content.Context
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadOptions
import com.google.android.gms.cast.MediaSeekOptions
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.peltalia.rad.appGraph
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.peltalia.base.data.model.JsonConfig
import org.peltalia.base.data.repo.remote.Success
import org.peltalia.listening.data.model.AudioItemDocument
import org.peltalia.listening.data.model.AudioItemListDocument
import org.peltalia.listening.data.model.Rec
import org.peltalia.listening.data.repo.remote.ListeningService

/**
 * Acts as its own CoroutineScope with the supplied context, so the fetch in play() runs there
 * while load and sendMessage are switched to the main dispatcher.
 */
class CastPlayback2(ctx: Context, override val coroutineContext: CoroutineContext) : IPlayback, CoroutineScope {
    private val appCtx = ctx.applicationContext
    /**
     * Construction needs a live cast session with a media client; the !! turns a missing one into
     * an exception at creation time.
     */
    private val session = CastContext.getSharedInstance(appCtx).sessionManager.currentCastSession!!
    private val remoteMediaClient = session.remoteMediaClient!!

    // When set, the next play() reloads the media instead of resuming a paused stream.
    private var forcePlayback = false

    private val castMediaClientListener = object : RemoteMediaClient.Callback() {
        override fun onQueueStatusUpdated() {
        }

        override fun onSendingRemoteMediaRequest() {}

        override fun onPreloadStatusUpdated() {}

        // Maps the remote player state to playbackState (playing 3, paused 2, buffering 6) and
        // notifies. Idle only reports completion for the reason tested below; any other idle
        // reason, or an unlisted state, changes nothing.
        override fun onStatusUpdated() {
            val idleReason = remoteMediaClient.idleReason
            when (remoteMediaClient.playerState) {
                MediaStatus.PLAYER_STATE_PLAYING -> {
                    playbackState = 3
                    callback?.onPlaybackStatusChanged()
                }
                MediaStatus.PLAYER_STATE_PAUSED -> {
                    playbackState = 2
                    callback?.onPlaybackStatusChanged()
                }
                MediaStatus.PLAYER_STATE_BUFFERING -> {
                    playbackState = 6
                    callback?.onPlaybackStatusChanged()
                }
                MediaStatus.PLAYER_STATE_IDLE -> {
                    if (idleReason == 1 /*Finished*/) {
                        callback?.onCompletion(false)
                    }
                }
            }
        }

        override fun onMetadataUpdated() {}
    }

    override fun start() {
        remoteMediaClient.registerCallback(castMediaClientListener)
    }

    override fun stop(notify: Boolean) {
        remoteMediaClient.unregisterCallback(castMediaClientListener)
    }

    /**
     * Snapshots the live remote position so currentElapsed still has a value once the session
     * disconnects.
     */
    override fun updateLastKnownElapsed() {
        lastElapsed = currentElapsed
    }

    override fun deviceName(): String? {
        val device = session.castDevice
        return device?.friendlyName
    }

    private var callback: IPlayback.Callback? = null

    private var lastElapsed: Int = 0

    /**
     * Reports 0 while disconnected rather than querying the client.
     */
    override val duration: Long
        get() = if (isConnected) remoteMediaClient.streamDuration else 0

    override val isCast = true

    override val currentElapsed: Int
        get() = if (isConnected) {
            remoteMediaClient.approximateStreamPosition.toInt()
        } else {
            lastElapsed
        }

    private var playbackState: Int = 0

    /**
     * Setting 6 also arms forcePlayback, so the next play() reloads instead of resuming. For
     * example, state = 6 while the receiver is paused makes play() skip the resume branch.
     */
    override var state: Int
        get() = playbackState
        set(value) {
            playbackState = value
            forcePlayback = value == 6
        }

    override val isConnected: Boolean
        get() = session.isConnected

    override val isPlaying: Boolean
        get() = isConnected && remoteMediaClient.isPlaying

    /**
     * Without a media session this does nothing; otherwise the position right after the pause
     * request is kept for a later reload.
     */
    override fun pause() {
        try {
            if (remoteMediaClient.hasMediaSession()) {
                remoteMediaClient.pause()
                lastElapsed = remoteMediaClient.approximateStreamPosition.toInt()
            }
        } catch (e: Exception) {
            appGraph().crashReporter.logException(e)
            e.printStackTrace()
            callback?.onError(e.message)
        }
    }

    /**
     * Resume is only taken when the receiver is paused and no reload was forced; every other case
     * clears the flag and reloads.
     */
    override fun play(rec: Rec, shouldRetry: Boolean) {
        if (!forcePlayback && remoteMediaClient.playerState == MediaStatus.PLAYER_STATE_PAUSED) {
            remoteMediaClient.play()
            return
        }

        forcePlayback = false
        try {
            // With no token nothing is launched, the state is left unchanged and no error is
            // reported.
            getAccessToken()?.let { accessToken ->
                launch {
                    val recRsp = if (rec.rating.playlist != null) {
                        ListeningService.playlistRec(rec.uid)
                    } else {
                        // For a uid of 42 and origin home this sends the query
                        // sharedMediaId=42&origin=home.
                        ListeningService.recommendations("sharedMediaId=${rec.uid}&origin=${rec.rating.origin}")
                    }

                    // A failed response or an empty item list ends the coroutine silently; because
                    // launch returns at once, the buffering state below has already been reported
                    // by then.
                    if (recRsp !is Success) return@launch

                    val audioItem =
                        (recRsp.data as AudioItemListDocument).items.firstOrNull() ?: return@launch
                    // The item is re-encoded and parsed into a JSONObject so it nests as an
                    // object, not an escaped string, inside customData.
                    val audioItemDoc = JsonConfig.unstrict.encodeToString(AudioItemDocument.serializer(), audioItem)

                    val recommendationToPlay = JSONObject(audioItemDoc)

                    val customData = JSONObject()

                    customData.put("accessToken", accessToken)
                    customData.put("recommendationToPlay", recommendationToPlay)

                    // Starting at lastElapsed lets a seekTo made without a media session take
                    // effect on this load.
                    val mediaLoadOptions = MediaLoadOptions.Builder()
                        .setPlayPosition(lastElapsed.toLong())
                        .setAutoplay(true)
                        .build()

                    try {
                        withContext(Dispatchers.Main) {
                            remoteMediaClient.load(
                                rec.getMediaInfo(),
                                mediaLoadOptions
                            )
                            session.sendMessage("urn:x-cast:org.peltalia.one.cast", customData.toString())
                        }
                    } catch (ex: Exception) {
                        appGraph().crashReporter.logException(ex)
                        ex.printStackTrace()
                        withContext(Dispatchers.Main) {
                            callback?.onError(ex.message)
                        }
                    }
                }

                playbackState = 6
                callback?.onPlaybackStatusChanged()
            }
        } catch (e: Exception) {
            appGraph().crashReporter.logException(e)
            e.printStackTrace()
            callback?.onError(e.message)
        }
    }

    /**
     * MediaInfo durations are in milliseconds, so the Rec's duration is multiplied by 1000: 180
     * becomes 180000, and null gives 0.
     */
    private fun Rec.getMediaInfo(): MediaInfo {
        return MediaInfo.Builder(bestAudioUrl)
            .setStreamType(1)
            .setContentType(audioType)
            .setStreamDuration(duration?.let { it * 1000L } ?: 0L)
            .build()
    }

    /**
     * Takes the first account of the configured type whose name matches, reads its cached token
     * without prompting, and strips the prefix: "Bearer abc" becomes "abc". No matching account
     * gives null.
     */
    @SuppressLint("MissingPermission")
    fun getAccessToken(): String? {
        val accountManager = AccountManager.get(appCtx)
        val accounts: Array<Account> = accountManager.getAccountsByType(appGraph().accountType)
        val list = mutableListOf<Account>()
        accounts.forEach {
            if (it.name == appGraph().accountName) {
                list.add(it)
            }
        }
        if (list.isNotEmpty()) {
            return accountManager.peekAuthToken(list[0], "org.peltalia.oauth")
                .replace("Bearer ", "", false)
        }
        return null
    }

    /**
     * With a media session this seeks while keeping the play or pause state; without one it stores
     * the position and asks the callback to retry, so the reload starts there.
     */
    override fun seekTo(position: Int) {
        try {
            if (remoteMediaClient.hasMediaSession()) {
                remoteMediaClient.seek(
                    MediaSeekOptions.Builder()
                        .setResumeState(MediaSeekOptions.RESUME_STATE_UNCHANGED)
                        .setPosition(position.toLong())
                        .build()
                )
                lastElapsed = position
            } else {
                lastElapsed = position
                callback?.retryPlayback()
            }
        } catch (e: Exception) {
            appGraph().crashReporter.logException(e)
            e.printStackTrace()
            callback?.onError(e.message)
        }
    }

    override fun setCallback(callback: IPlayback.Callback?) {
        this.callback = callback
    }

    override fun setCurrentElapsed(elapsed: Int) {
        lastElapsed = elapsed
    }

    /**
     * Skip is a custom message on the same namespace, not a media command; failures are only
     * printed, never passed to the callback.
     */
    override fun skip() {
        try {
            val customData = JSONObject()
            customData.put("command", "skip")
            session.sendMessage("urn:x-cast:org.peltalia.one.cast", customData.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
