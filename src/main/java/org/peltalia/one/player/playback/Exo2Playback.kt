/*
 * Plays a Rec through one ExoPlayer and reports its status to an IPlayback.Callback. play() builds
 * the player if needed, takes the wifi and wake locks, logs analytics for new media and picks a
 * source: a finished offline download, a cached file, an HLS URL or a progressive stream. The
 * event listener turns ExoPlayer state changes into PlaybackStateCompat values. It starts flow
 * caching once playback is ready, and on errors it evicts cache entries and retries up to five
 * times through the callback. pause() only drops the locks, while stop() saves the position and
 * relaxResources(true) releases the player and cache, so the next play() builds them again.
 */
package org.peltalia.one.player.playback

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.PowerManager
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.BaseMediaSource
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.peltalia.rad.Rad
import com.peltalia.rad.appGraph

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import java.io.IOException
import java.net.SocketTimeoutException

import org.peltalia.listening.data.model.CardType
import org.peltalia.listening.data.model.Rec
import org.peltalia.listening.data.model.isStream
import org.peltalia.one.listening.offline.data.repo.OfflineResourceRepo
import org.peltalia.one.player.cache.CarbonAudioCache
import org.peltalia.one.player.cache.FlowCacher
import org.peltalia.util.CarbonFileCache
import org.peltalia.util.Tracking

/**
 * exoPlayer is null between relaxResources(true) and the next createPlayer(), so members guard
 * their player access with null checks or safe calls.
 */
class Exo2Playback(private val context: Context) : IPlayback {

    /**
     * Uid of the last loaded Rec. Together with currentListeningRelation it decides whether play()
     * was given the same media again.
     */
    @Volatile
    private var currentMediaId: String? = null

    /**
     * Saved position in milliseconds. It is used when no player exists and as the seek target when
     * a new source is prepared.
     */
    @Volatile
    private var currentPosition: Int = 0

    @Volatile
    private var currentListeningRelation: String? = null

    // Internal state updates go here directly so lastState keeps tracking the last reported state
    private var currentState = PlaybackStateCompat.STATE_PAUSED

    /**
     * Writes through this setter also move lastState, so onPlayerStateChanged compares against the
     * value just reported and does not announce it a second time.
     */
    override var state: Int
        get() = currentState
        set(newState){
            currentState = newState
            lastState = newState
        }
    /**
     * Last state announced to the callback. onPlayerStateChanged notifies only when currentState
     * differs from it.
     */
    private var lastState = PlaybackStateCompat.STATE_PAUSED

    // Type: speech, usage: media.
    private lateinit var exoAudioAttr: AudioAttributes

    private var exoPlayer: SimpleExoPlayer? = null
    /**
     * Set by play() and cleared by pause() and stop(). isPlaying reports true while it is set,
     * even before the player has started.
     */
    private var playOnFocusGain: Boolean = false
    private var callback: IPlayback.Callback? = null

    private val wifiLock: WifiManager.WifiLock
    private val wakeLock: PowerManager.WakeLock

    private lateinit var dataSourceFactory: DataSource.Factory

    /**
     * Null when CarbonAudioCache creation failed or after relaxResources(true). Cache lookup, flow
     * caching and eviction are then skipped.
     */
    private var audioCache: CarbonAudioCache? = null
    /**
     * Asset URL or file path of the current source, from which the eviction key is built after a
     * source error. It is cleared when the media changes.
     */
    private var currentPath: String? = null

    // Number of retries after player errors, reset once playback is ready again
    private var retryCount = 0

    /**
     * Read once per instance from remote config and used to gate the source log in play().
     */
    private val loggingEnabled = appGraph().rc.booleanValue("exo_2_logging_enabled")

    private val eventListener = object : Player.EventListener{
        // This goes through the state setter, so lastState follows and the callback is told on
        // every call, even when the value did not change.
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            state = if(isPlaying) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED
            callback?.onPlaybackStatusChanged()
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, exoState: Int) {
            when (exoState) {
                Player.STATE_IDLE -> currentState = PlaybackStateCompat.STATE_PAUSED
                // Buffering shows as paused when playback is not requested, so an idle item that
                // is loading data does not look active.
                Player.STATE_BUFFERING -> currentState = if(playWhenReady) PlaybackStateCompat.STATE_BUFFERING else PlaybackStateCompat.STATE_PAUSED
                Player.STATE_READY -> {
                    currentState = if(playWhenReady) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED

                    // Flow caching starts only once the player is actually playing. stopCaching()
                    // removes the same observer, since observeForever keeps it until it is
                    // removed.
                    if (currentState == PlaybackStateCompat.STATE_PLAYING) {
                        audioCache?.let { cache ->
                            val cacher = FlowCacher.instance(cache.mContext, cache)
                            cacher.flowRecs.observeForever(cacher.flowObs)
                        }
                    }

                    // A ready state after at least one retry counts as a recovery and is logged
                    // before the counter resets.
                    if (retryCount > 0) {
                        currentMediaId?.let {
                            val tr = Tracking.instance(context)
                            val bundle = Bundle()
                            bundle.putString("story_id", tr.truncateValue(it, true))
                            appGraph().analytics.event("recovered_audio_retry", bundle, false)
                        }
                    }
                    retryCount = 0
                }
                // This branch reports completion and returns early, which skips the change check
                // below, so lastState keeps its previous value.
                Player.STATE_ENDED -> {
                    stopCaching()
                    currentState = PlaybackStateCompat.STATE_BUFFERING
                    callback?.onCompletion(false)
                    return
                }
                else -> currentState = PlaybackStateCompat.STATE_NONE
            }

            if (currentState != lastState) {
                lastState = currentState
                callback?.onPlaybackStatusChanged()
            }


        }

        @SuppressLint("SwitchIntDef")
        override fun onPlayerError(error: ExoPlaybackException) {
            Tracking.logException("ExoPlayer error", error)

            // Errors while playback is not requested are only logged. If the player is null, the
            // recovery below still runs.
            if (exoPlayer != null && exoPlayer?.playWhenReady != true) {
                // Not supposed to be playing, nothing to recover
                return
            }

            when (error.type) {
                // Only source-level IOExceptions get special handling. Other error types go
                // straight to the retry logic.
                ExoPlaybackException.TYPE_SOURCE -> {
                    if (error.sourceException is IOException) {
                        val cause = error.sourceException as IOException?

                        // Log if this is our 404 or not
                        var isHttp404 = false
                        if (cause is HttpDataSource.InvalidResponseCodeException) {
                            // A 404 is final: the truncated URL start and end and the media id are
                            // logged, then failure is reported without a retry and without
                            // entering STATE_ERROR.
                            if (cause.responseCode == 404 && cause.dataSpec != null && cause.dataSpec?.uri != null){
                                currentMediaId?.let { mediaIdValue ->
                                    val tr = Tracking.instance(context)
                                    val urlStart = tr.truncateValue(cause.dataSpec?.uri.toString(), true)
                                    val urlEnd = tr.truncateValue(cause.dataSpec?.uri.toString(), false)
                                    val mediaId = tr.truncateValue(mediaIdValue, true)
                                    val bundle = Bundle()
                                    bundle.putString("urlStart", urlStart)
                                    bundle.putString("urlEnd", urlEnd)
                                    bundle.putString("mediaId", mediaId)
                                    appGraph().analytics.event("url_404", bundle, false)
                                }
                                isHttp404 = true
                            }
                        }

                        if (isHttp404) {
                            callback?.onAudioFailed()
                            return
                        }
                        else  if (cause!!.cause != null &&
                            cause.cause is SocketTimeoutException) {
                            // A SocketTimeoutException nested inside the IOException also fails
                            // without a retry, and the state is left as paused.
                            Log.wtf(TAG, "SocketTimeoutException Received")
                            currentState = PlaybackStateCompat.STATE_PAUSED
                            callback?.onAudioFailed()
                            return
                        } else {
                            // Caching issue - remove item & try again
                            audioCache?.let { cache ->
                                if (currentPath != null) {
                                    // Any other source IOException is treated as a bad cached
                                    // file. Its key is removed from the main cache, and from the
                                    // large cache only if the main cache held nothing; then the
                                    // retry below runs.
                                    val fileCache = cache.mFileCache
                                    val key = fileCache.convertToKey(currentPath!!)
                                    try {
                                        if (!CarbonFileCache.mCache.remove(key)) {
                                            CarbonFileCache.mLargeCache?.remove(key)
                                        }
                                    } catch (e: IOException) {
                                        Log.e("org.peltalia.util.CarbonFileCache", "Failed to remove file from cache", e)
                                    }
                                }
                            }
                        }
                    }
                }
            }

            currentState = PlaybackStateCompat.STATE_ERROR
            // The post-increment allows five retries: errors seen at counts 0 to 4 retry and raise
            // the count to 5, and the sixth error reports failure. The STATE_READY branch resets
            // the count.
            if (retryCount++ < 5) {
                // The position is saved before stopping so the retry can start from
                // currentPosition.
                updateLastKnownElapsed()
                exoPlayer?.stop(false)
                callback?.retryPlayback()
            }
            else {
                callback?.onAudioFailed()
            }
        }

    }


    init {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, TAG)

        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        wakeLock = powerManager.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK, TAG)

        createPlayer()
    }

    /**
     * Builds a new player and the objects around it. It is called from init and from play() after
     * a release, and it overwrites dataSourceFactory, exoAudioAttr and audioCache each time.
     */
    fun createPlayer() {

        val trackSelectionFactory = AdaptiveTrackSelection.Factory()
        val trackSelector = DefaultTrackSelector(trackSelectionFactory)

        // Wraps an HTTP factory with 8000 ms connect and read timeouts. The last flag, read from
        // remote config, decides whether redirects between http and https are followed.
        dataSourceFactory = DefaultDataSourceFactory(context, BANDWIDTH_METER,
                DefaultHttpDataSourceFactory(
                        "ExampleRadioApp", BANDWIDTH_METER,
                        8000,
                        8000,
                        appGraph().rc.booleanValue("exo_follow_protocol_redirects")))
        val loadControl = DefaultLoadControl()
        val renderersFactory = DefaultRenderersFactory(context)
        exoPlayer = SimpleExoPlayer.Builder(context, renderersFactory)
            .setTrackSelector(trackSelector)
            .setMediaSourceFactory(DefaultMediaSourceFactory(context))
            .setLoadControl(loadControl)
            .setBandwidthMeter(DefaultBandwidthMeter.getSingletonInstance(context))
            .build()
        // The listener is attached to each new player, so state changes and errors keep reaching
        // the callback after the player is rebuilt.
        exoPlayer?.addListener(eventListener)
        // Speech content with media usage. play() applies these attributes with audio focus
        // handling turned on.
        exoAudioAttr = AudioAttributes.Builder()
                .setContentType(C.CONTENT_TYPE_SPEECH)
                .setUsage(C.USAGE_MEDIA)
                .build()

        // A failed cache leaves audioCache null instead of failing player creation.
        try {
            audioCache = CarbonAudioCache(context)
        } catch (ex: IOException) {
            Log.e(TAG, "Unable to create audio cache", ex)
        }

        //Setup Rad for playback event collection

        if ((appGraph().rc.booleanValue("rad_enabled"))){
            // When enabled in remote config, Rad is given the same player and track selector, so
            // it observes this playback.
            Rad.getInstance(context).apply {
                setUserAgent("ExampleRadioApp")
                setExpirationTimeInterval(8000L)
                setSessionExpirationTimeInterval(8000L)
                setMetadataAvailable(false)
                setPlayer(exoPlayer, trackSelector)
            }
        }

    }

    override fun start() {
        //unused
    }

    /**
     * The order matters: the position is read before relaxResources nulls the player, and
     * afterwards currentElapsed falls back to the saved value.
     */
    override fun stop(notifyListeners: Boolean) {
        // 1. Save current elapsed to resume progress later
        currentPosition = currentElapsed
        // 2. Notify listeners of new state
        currentState = PlaybackStateCompat.STATE_STOPPED
        if (notifyListeners) {
            callback?.onPlaybackStatusChanged()
        }
        playOnFocusGain = false
        // 3. Release resources
        relaxResources(true)
    }

    override fun updateLastKnownElapsed() {
        // Save current element so we can resume progress later
        if (exoPlayer != null) {
            currentPosition = exoPlayer!!.currentPosition.toInt()
        }
    }

    /**
     * Returns the live position while a player exists, otherwise the last saved one.
     */
    override val currentElapsed: Int
        get() {
            return exoPlayer?.currentPosition?.toInt() ?: currentPosition
        }

    override val duration: Long
        get() {
            // ExoPlayer reports an unknown duration as a negative value (C.TIME_UNSET), which is
            // mapped to 0 here.
            return exoPlayer?.duration?.takeIf { it >= 0 } ?: 0
        }

    override val isPlaying: Boolean
        get() = playOnFocusGain || (exoPlayer?.playWhenReady) ?: false

    /**
     * Either toggles playWhenReady on the same media when it is already prepared, or loads a new
     * source starting from the saved position or from the beginning.
     */
    override fun play(rec: Rec, playWhenReady: Boolean) {
        if (exoPlayer == null) {
            createPlayer()
        }
        playOnFocusGain = true

        // The isHeld checks keep each lock acquired at most once, which matches the single release
        // in relaxResources.
        if (!wifiLock.isHeld) {
            wifiLock.acquire()
        }

        if (!wakeLock.isHeld) {
            wakeLock.acquire()
        }

        // Same media means an equal uid and an equal listening relation. A changed relation counts
        // as new media and resets the saved position.
        val isSameMedia = rec!!.uid == currentMediaId &&
                rec.listeningRelation == currentListeningRelation

        if (!isSameMedia) {
            // If we're playing `different` content
            val tr: Tracking = Tracking.instance(context)
            if (rec.type == CardType.SPONSORSHIP) {
                appGraph().analytics.sponsorshipEvent(rec)
            }
            val bundle = Bundle()
            // Streams log the uid and title with a fixed origin, while other items log the title
            // and the rating's origin.
            if (rec.isStream()) {
                bundle.putString("story_title", tr.truncateValue(rec.uid + " / " + rec.title, true))
                bundle.putString("story_origin", tr.truncateValue("LIVERADIO", true))
            } else {
                bundle.putString("story_title", tr.truncateValue(rec.title, true))
                bundle.putString("story_origin", tr.truncateValue(rec.rating.origin, true))
            }
            bundle.putString("type", tr.truncateValue(rec.type.stringValue, true))
            bundle.putString("story_id", tr.truncateValue(rec.uid, true))
            appGraph().analytics.event("play_audio", bundle)

            // Elapsed seconds become milliseconds for the later seek, so 90 gives 90000.
            // currentPath is cleared so that eviction cannot hit the previous item's key.
            currentPosition = rec.rating.elapsed*1000
            currentMediaId = rec.uid
            currentListeningRelation = rec.listeningRelation
            currentPath = null
        }

        // Only a ready player on the same media is reused. A buffering or idle player is reloaded
        // even for the same Rec.
        val mediaHasNotChanged = exoPlayer != null
                && exoPlayer?.playbackState == Player.STATE_READY
                && isSameMedia

        if (mediaHasNotChanged) {
            exoPlayer?.playWhenReady = playWhenReady!!
        }
        else if (exoPlayer != null) {
            exoPlayer!!.stop(false)

            // See if we can immediately resume from the downloaded manager
            // (an offline download that has completed, read off the main thread as Room requires)
            var filePath: String? = runBlocking(Dispatchers.IO) { OfflineResourceRepo.getInstance(context).resourceForUid(rec.uid) }
                ?.takeIf { it.isComplete }?.fileUri?.let { Uri.parse(it).path }?.takeIf { File(it).exists() }
            // Source priority is a finished offline download whose file exists, then a cached
            // playback path for bestAudioUrl, then HLS, then progressive. The offline lookup above
            // blocks this thread until the IO dispatcher returns.
            if (filePath == null) audioCache?.getPlaybackFilePath(context, rec.bestAudioUrl)?.let {
                filePath = it
            }

            var sourceType: MediaSourceType
            var log: String
            if (filePath != null) {
                sourceType = CachedOrOffline(filePath!!)
                log = "Playing cached url: "
            } else if (rec.hlsUrl != null) {
                sourceType = Hls(rec.hlsUrl!!)
                log = "Streaming HLS url: "
            } else {
                sourceType = MpegStream(rec.bestAudioUrl)
                log = "Streaming MP4 / MP3 url: "
            }

            if (loggingEnabled) {
                appGraph().crashReporter.log(Log.DEBUG, TAG, log + sourceType.assetUrl)
            }
            // Stored so that a later source error can evict this entry from the file cache.
            currentPath = sourceType.assetUrl
            val audioUri = Uri.parse(sourceType.assetUrl)

            var mediaSource: BaseMediaSource
            // HLS needs its own factory. Cached files and plain streams both use the progressive
            // source with the default extractors.
            if (sourceType is Hls) {
                val factory = HlsMediaSource.Factory(dataSourceFactory)
                mediaSource = factory.createMediaSource(audioUri)
            } else { // sourceType is MpegStream or CachedOrOffline
                mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory, DefaultExtractorsFactory()).createMediaSource(MediaItem.fromUri(audioUri))
            }

            exoPlayer?.let { exoPlayer ->
                exoPlayer.setAudioAttributes(exoAudioAttr, true)
                exoPlayer.playWhenReady = playWhenReady!!
                val hasElapsed = currentPosition != 0
                // The seek is issued before setMediaSource. With resetPosition false it is kept,
                // so 90 elapsed seconds start at 90000 ms, while a zero position resets to the
                // default start.
                exoPlayer.seekTo(exoPlayer.currentWindowIndex, currentPosition.toLong())
                // Only restart from the beginning when there is no saved position.
                exoPlayer.setMediaSource(mediaSource, !hasElapsed)
                exoPlayer.prepare()
            }
        }
    }

    /**
     * Keeps the player and its buffer and only releases the locks, so resuming the same ready
     * media just flips playWhenReady.
     */
    override fun pause() {
        if (exoPlayer != null && exoPlayer!!.playWhenReady) {
            exoPlayer!!.playWhenReady = false
            playOnFocusGain = false
            relaxResources(false)
        }
    }

    override fun skip() {}

    override fun seekTo(position: Int) {
        appGraph().crashReporter.log(Log.DEBUG, TAG, "seekTo $position")
        exoPlayer?.let {
            it.seekTo(it.currentWindowIndex, position.toLong())
        }
    }

    /**
     * Changes only the saved value. It takes effect the next time play() loads a source, and a
     * live player is not moved.
     */
    override fun setCurrentElapsed(currentPosition: Int) {
        this.currentPosition = currentPosition
    }

    override fun setCallback(callback: IPlayback.Callback?) {
        this.callback = callback
    }
    
    override val isConnected: Boolean
        get() = true

    override val isCast: Boolean
        get() = false

    override fun deviceName(): String? {
        return null
    }

    /**
     * Releases resources used for playback: the wifi and wake locks, and, if
     * `releaseMediaPlayer` is set to true, also the player and the audio cache.
     *
     * @param releaseMediaPlayer Indicates whether the Media Player should also be released
     */
    fun relaxResources(releaseMediaPlayer: Boolean) {
        // stop and release the Media Player, if it's available
        if (releaseMediaPlayer) {
            // Nulling the player makes the next play() call createPlayer() again.
            if (exoPlayer != null) {
                exoPlayer!!.stop(false)
                exoPlayer!!.release()


                exoPlayer = null
            }

            // Caching is stopped while audioCache is still set, because stopCaching() works
            // through it.
            stopCaching()
            audioCache = null
        }

        if (wifiLock.isHeld) {
            wifiLock.release()
        }

        if (wakeLock.isHeld) {
            wakeLock.release()
        }
    }

    /**
     * Removes the observer that was added when playback became ready and stops the file cache's
     * work for this cache. It does nothing when there is no cache.
     */
    fun stopCaching() {
        audioCache?.let {
            val cacher = FlowCacher.instance(it.mContext, it)
            cacher.flowRecs.removeObserver(cacher.flowObs)
            // This cleans up any cache related to this manager (& app)
            it.mFileCache.stopCaching(it)
        }
    }



    companion object {

        /**
         * Used as the tag for both locks and for log lines.
         */
        private val TAG = Exo2Playback::class.java.name

        /**
         * Shared by all instances and passed to both data source factories as their bandwidth
         * listener.
         */
        private val BANDWIDTH_METER = DefaultBandwidthMeter()
    }
}
