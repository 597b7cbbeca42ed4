/*
 * Runs the background audio player as a media browser service: it owns the MediaSessionCompat, the
 * PlaybackManager that drives it, the browse tree offered to outside controllers and the player
 * notification. onCreate wires these in a fixed order: the browser first, because PlaybackManager
 * is built lazily from it, then the session and its token, then coroutines that copy
 * PlaybackManager's state, metadata and queue onto the session and react when the active rec
 * changes. Intent actions in onStartCommand and search or rec requests become PlaybackManager
 * calls, and PlaybackManager reports back through IPlayerService methods such as onPlaybackStart
 * and onPlaybackStop. A cast session swaps the manager's playback between a cast playback and a
 * new local Exo2Playback. Every coroutine runs in one SupervisorJob scope, which onDestroy cancels
 * before it releases the session.
 */
package org.peltalia.one.player

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.RemoteException
import android.os.SystemClock
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.media.session.MediaButtonReceiver
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.peltalia.rad.appGraph
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.peltalia.core.R
import org.peltalia.home.data.repo.local.HomeDb
import org.peltalia.listening.data.model.CardType
import org.peltalia.listening.data.model.Rec
import org.peltalia.one.di.Analytics
import org.peltalia.one.di.CastGraph
import org.peltalia.one.di.CrashReporter
import org.peltalia.one.di.RemoteConfig
import org.peltalia.one.listening.data.FlowExpirationWorker
import org.peltalia.one.listening.data.repo.ActiveRecRepo
import org.peltalia.one.listening.data.repo.recordImpressions
import org.peltalia.one.player.mediabrowser.MediaBrowserImpl
import org.peltalia.one.player.playback.Exo2Playback
import org.peltalia.one.player.playback.PlaybackManager
import org.peltalia.util.PackageValidator
import org.peltalia.util.Tracking
import org.peltalia.util.parseRecUid
import org.peltalia.util.trackPlayerDebug
import org.peltalia.util.immutablePendingIntentUpdateCurrent
import java.util.concurrent.TimeUnit

class PlayerService : LifecycleMediaBrowserServiceCompat(), CoroutineScope, PlaybackManager.IPlayerService {
  /**
   * A SupervisorJob lets one failing child coroutine end without cancelling its siblings, such as
   * the flow collectors started in onCreate. Cancelling it in onDestroy ends all of them together.
   */
  private val job = SupervisorJob()
  override val coroutineContext = Dispatchers.Default + job

  private lateinit var notifMan: PlayerNotificationManager
  /**
   * Guards the noisy-audio receiver so it is registered at most once. The flag also keeps the
   * service from unregistering a receiver that is not registered, which Android rejects with an
   * exception.
   */
  private var isNoisyRegistered = false
  /**
   * Holds the bitmap fetch for the latest upcoming list, so that the fetch can be cancelled when a
   * newer list arrives.
   */
  internal var imageFetchJob: Job? = null

  /**
   * Built lazily, and it reads mediaBrowser when it is created. It must not be touched before
   * onCreate assigns mediaBrowser, or the lateinit read throws. The service passes itself as the
   * IPlayerService, so playback events come back to the overrides below.
   */
  val playbackMan by lazy { PlaybackManager(mediaBrowser, resources, Exo2Playback(this@PlayerService), this@PlayerService) }
  private val sessionExtras = Bundle()

  /**
   * Set only when an ACTIVATE_RECOMMENDATION intent names notification id 1001. It keeps that
   * rec's uid.
   */
  internal var onDemandUid: String? = null

  override fun scope() = this
  /**
   * Returns the application context, so the noisy receiver is registered on it and unregistered
   * from it, and both calls use the same context.
   */
  override val context: Context get() = applicationContext

  private val packageValidator: PackageValidator by lazy {
    PackageValidator(this, R.xml.allowed_media_browser_callers)
  }

  lateinit var mediaSession: MediaSessionCompat
  val cr: CrashReporter = appGraph().crashReporter
  lateinit var mediaBrowser: MediaBrowserImpl
  private val activeRec: Flow<Rec?> by lazy {
    // Emits only when the uid changes. Two recs with the same uid but different fields count as
    // one value, and two nulls in a row count as one, so the collectors below run once for each
    // switch of rec.
    ActiveRecRepo.getInstance(this).activeRecFlow.distinctUntilChanged { old, new -> old?.uid == new?.uid }
  }

  private var castGraph: CastGraph? = null

  override fun onCreate() {
    trackPlayerDebug("PlayerService onCreate scopeActive ${isActive}")
    super.onCreate()
    // Must be assigned before anything touches playbackMan, because the lazy PlaybackManager
    // constructor takes this browser.
    mediaBrowser = MediaBrowserImpl(
      this, this,
      appGraph().navConfigRepo,
      HomeDb.instance(appGraph().appCtx()).getModuleDao(),
      pathChangedListener
    )

    // Each new list of upcoming image URLs cancels the previous fetch before it starts another
    // one. Only the newest list's bitmaps then reach playbackMan.nextShowImages, and an older
    // fetch does not keep running alongside it.
    mediaBrowser.upcomingData.observe(this) { urls ->
      imageFetchJob?.cancel()
      imageFetchJob = fetchImageBitmaps(urls) { bitmaps ->
        playbackMan.nextShowImages(bitmaps)
      }
    }

    mediaSession = MediaSessionCompat(this, "org.peltalia.one.player.PlayerService", ComponentName(packageName, MediaButtonReceiver::class.java.name), null)
    // The browser service needs a session token before clients can connect, so the token is set
    // right after the session is created.
    sessionToken = mediaSession.sessionToken

    // The first access to playbackMan happens here and constructs it. Transport commands from the
    // session then go to its callback.
    mediaSession.setCallback(playbackMan.mediaSessionCallback)
    mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS or MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS)
    try {
      notifMan = PlayerNotificationManager(this)
    } catch (e: RemoteException) {
      throw IllegalStateException("Could not create PlayerNotificationManager $e")
    }

    launch(Dispatchers.Main) {
      // When the active rec becomes null, the service stops itself. Below Android O it also turns
      // off its notification and leaves the foreground state, removing the notification, before it
      // stops.
      activeRec.collect { activeRec ->
        // called when the active rec changes
        if (activeRec == null) {
          if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            notifMan.shouldShowNotification = false
            stopForeground(true)
          }
          stopSelf()
        }
      }
    }

    // Tapping the session's UI, for example a system media control, opens the home activity class
    // that appGraph provides.
    val sessionActivityPendingIntent = PendingIntent.getActivity(applicationContext, 222, Intent(applicationContext, appGraph().homeIntentClass()), immutablePendingIntentUpdateCurrent())
    mediaSession.setSessionActivity(sessionActivityPendingIntent)

    // These extras ask car and wearable media hosts to keep room for queue, rewind and skip-next
    // buttons. They are kept in a field so that onSessionEnded can apply them again after a cast
    // session.
    sessionExtras.putBoolean("com.google.android.gms.car.media.ALWAYS_RESERVE_SPACE_FOR.ACTION_QUEUE", true)
    sessionExtras.putBoolean("com.google.android.gms.car.media.ALWAYS_RESERVE_SPACE_FOR.ACTION_REWIND", true)
    sessionExtras.putBoolean("com.google.android.gms.car.media.ALWAYS_RESERVE_SPACE_FOR.ACTION_SKIP_TO_NEXT", true)
    sessionExtras.remove("android.support.wearable.media.extra.RESERVE_SLOT_SKIP_TO_PREVIOUS")
    sessionExtras.putBoolean("android.support.wearable.media.extra.RESERVE_SLOT_SKIP_TO_NEXT", true)
    sessionExtras.putBoolean("android.support.wearable.media.extra.BACKGROUND_COLOR_FROM_THEME", true)
    mediaSession.setExtras(sessionExtras)

    // These three collectors copy PlaybackManager's state, metadata and queue onto the session on
    // the main thread. collectLatest drops a pending update when a newer value arrives.
    launch(Dispatchers.Main) { playbackMan.playbackState.collectLatest { state -> mediaSession.setPlaybackState(state) } }
    launch(Dispatchers.Main) { playbackMan.metadata.collectLatest { meta -> mediaSession.setMetadata(meta); onMetadataChanged(this@PlayerService, meta) } }
    launch(Dispatchers.Main) { playbackMan.queue.collectLatest { items -> mediaSession.setQueue(items) } }
    // A new active rec plays when a play was asked for, else the local player is primed with it.
    launch(Dispatchers.Main) { activeRec.collect(PlayerServiceOnCreateRecCollector(this@PlayerService)) }

    val rc: RemoteConfig = appGraph().rc
    rc.fetch({
      appGraph().validateGdpr(this@PlayerService, rc)

      // The double is stored as its raw long bits, because SharedPreferences has no double type. A
      // reader must turn the Long back with Double.fromBits or longBitsToDouble to get the same
      // value.
      val vall = rc.doubleValue("sponsorship_ad_value")
      val sharedPref: SharedPreferences = context.getSharedPreferences("NPROnePreferences", 4)
      val editor = sharedPref.edit()
      editor.putLong(
        "ad_value",
        java.lang.Double.doubleToRawLongBits(vall)
      )
      editor.apply()
    }, null)


    // These six lambdas handle, in order, the cast session starting, started, resumed, ending,
    // ended and failing to connect. If castSessionMgrGraph returns null, castGraph stays null and
    // every castGraph?. call inside them does nothing.
    val castSessionMgr = appGraph().castSessionMgrGraph(applicationContext, this, {
      // onSessionStarting
      val uid = ActiveRecRepo.getInstance(this).activeRecFlow.value?.uid ?: "unknown"
      val bundle = Bundle()
      bundle.putString("context", "expanded_player")
      bundle.putString("uid", uid)
      appGraph().analytics.event("chromecast_initiate", bundle)
      // show buffering while waiting for cast to start
      val playbackStateBuilder = PlaybackStateCompat.Builder()
      // Buffering at position 0 and speed 1.0 shows controllers that something is happening while
      // the cast device connects, before any cast playback exists.
      playbackStateBuilder.setState(
        PlaybackStateCompat.STATE_BUFFERING,
        0L,
        1.0f, SystemClock.elapsedRealtime()
      )
      mediaSession.setPlaybackState(playbackStateBuilder.build())

    }, {
      // onSessionStarted
      val uid = ActiveRecRepo.getInstance(this).activeRecFlow.value?.uid ?: "unknown"
      val bundle = Bundle()
      bundle.putString("uid", uid)
      appGraph().analytics.event("chromecast_connect", bundle)
      appGraph().analytics.playbackLocation(Analytics.PlaybackLocation.ChromeCast)

      // Whether local audio was playing is read before the switch, so cast playback continues in
      // the same play or pause state.
      val wasPlaying = playbackMan.isPlaying()
      castGraph?.castPlayback()?.also { castPlayback ->
        castGraph?.mediaRouter?.setMediaSessionCompat(mediaSession)
        playbackMan.switchPlayback(castPlayback, wasPlaying)
        playbackMan.updatePlaybackState()
      }
    }, {
      // onSessionResumed
      castGraph?.castPlayback()?.also { castPlayback ->
        castGraph?.mediaRouter?.setMediaSessionCompat(mediaSession)
        // A resumed session always switches with true, unlike a new session, which uses the
        // earlier local state.
        playbackMan.switchPlayback(castPlayback, true)
        playbackMan.updatePlaybackState()
      }
    }, {
      // onSessionEnding
      playbackMan.updateElapsed()
      // Integer division by 1000 drops the remainder, so an elapsed value of 90500 is saved as 90.
      // The position is saved before the cast session ends so that local playback can pick it up.
      ActiveRecRepo.getInstance(this).updateElapsed(playbackMan.currentElapsed() / 1000, true)
    }, {
      // onSessionEnded
      val uid = ActiveRecRepo.getInstance(this).activeRecFlow.value?.uid ?: "unknown"
      val bundle = Bundle()
      bundle.putString("uid", uid)
      appGraph().analytics.event("chromecast_disconnect", bundle)
      appGraph().analytics.playbackLocation(Analytics.PlaybackLocation.BuiltInSpeaker)

      // The reserved-slot extras are applied again when playback returns to the device.
      mediaSession.setExtras(sessionExtras)

      val localPlayback = Exo2Playback(this)
      castGraph?.mediaRouter?.setMediaSessionCompat(null)
      // A new local Exo2Playback replaces the cast one with false, so local audio does not start
      // playing on its own after a disconnect.
      playbackMan.switchPlayback(localPlayback, false)
      playbackMan.updatePlaybackState()
    }, {
      // onConnectionFailed
      playbackMan.updateElapsed()
    })

    if (castSessionMgr != null) {
      castGraph = appGraph().castGraph(this, this, castSessionMgr)
    }
    appGraph().notifyAppActive()
    // Records impressions once for each distinct non-null uid on the listening graph's active rec
    // flow. The collector runs in the service scope, so it stops when the job is cancelled.
    appGraph().listeningGraph.activeRecFlow.filterNotNull().filter { rec ->
      rec.uid != null
    }.distinctUntilChangedBy { rec ->
      rec.uid
    }.onEach { rec ->
      recordImpressions(rec, this)
    }.launchIn(this)
  }

  override fun onDestroy() {
    trackPlayerDebug("PlayerService onDestroy")
    // The steps run in order: the session is deactivated, expiration is scheduled, the
    // notification is turned off and its controller callback removed, playback is stopped, and the
    // coroutine job is cancelled. The session is released last, so the collectors can no longer
    // write to a released session.
    mediaSession.isActive = false
    scheduleFlowExpiration()
    appGraph().notifyAppInactive()
    notifMan.shouldShowNotification = false
    trackPlayerDebug("PlayerNotifManager onDestroy")
    notifMan.run {
      mediaController?.unregisterCallback(controlCallback)
    }
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      // Below Android O the notification is cancelled directly by its id.
      notifMan.notifManager.cancel(101)
    }
    playbackMan.playback.stop(false)
    job.cancel()
    mediaSession.release()
    super.onDestroy()
  }

  override fun onTaskRemoved(rootIntent: Intent?) {
    cr.log(Log.DEBUG, "PlayerService", "onTaskRemoved")
    super.onTaskRemoved(rootIntent)
    // A swipe from recents stops playback and then the service.
    playbackMan.handleStopRequest()
    stopSelf()
  }

  override fun onStartCommand(startIntent: Intent?, flags: Int, startId: Int): Int {
    trackPlayerDebug("onStartCommand ${startIntent?.action}")

    // A null intent, as when the system restarts a sticky service, matches no action and simply
    // returns START_STICKY.
    super.onStartCommand(startIntent, flags, startId)
    if (startIntent != null) {
      when (startIntent.action) {
        Intent.ACTION_MEDIA_BUTTON,
        "org.peltalia.one.player.PLAY" -> {
          // The notification starts before play is requested, so the service is in the foreground
          // by the time audio begins.
          notifMan.startNotification()
          playbackMan.handlePlayRequest()
        }
        "org.peltalia.one.player.TOGGLE_PLAY" -> {
          // The toggle reads the playback's own isPlaying, so the same intent pauses when audio is
          // playing and plays when it is not.
          val state = playbackMan.playback.isPlaying
          if (state) {
            cr.log(Log.DEBUG, "PlayerService", "pause")
            playbackMan.handlePauseRequest()
          } else {
            notifMan.startNotification()
            playbackMan.handlePlayRequest()
          }
        }
        "org.peltalia.one.player.PAUSE" -> {
          playbackMan.handlePauseRequest()
        }
        "org.peltalia.one.player.STOP" -> {
          playbackMan.handleStopRequest()
        }
        "org.peltalia.one.player.PLAY_NEXT" -> mediaSession.controller.transportControls.skipToNext()
        "org.peltalia.one.player.PLAY_PREVIOUS",
        "org.peltalia.one.player.PLAY_REWIND" -> mediaSession.controller.transportControls.rewind()
        "org.peltalia.one.player.SLEEP_AFTER" -> {
          val seconds =
            startIntent.getIntExtra("org.peltalia.one.player.SLEEP_AFTER_MILLISECONDS", 3600000)
          // When the extra is missing, the default 3600000 is passed to setSleepTimer.
          playbackMan.setSleepTimer(seconds.toLong())
        }
        "org.peltalia.one.player.SLEEP_AFTER_CURRENT" -> {
          playbackMan.setSleepAfterCurrent()
        }
        "org.peltalia.one.player.CANCEL_SLEEP" -> {
          playbackMan.cancelSleep()
        }
        "org.peltalia.one.player.INTERESTING" -> {
          mediaSession.controller.transportControls.sendCustomAction("org.peltalia.one.player.INTERESTING", null)
        }
        "org.peltalia.one.player.SKIP_REENGAGEMENT" -> {
          // The skip runs only when the active rec's type is REENGAGE. For any other rec the
          // intent is ignored.
          if (ActiveRecRepo.getInstance(this).activeRecFlow.value?.type == CardType.REENGAGE) {
            playbackMan.handleSkipRequest()
          }
        }
        "org.peltalia.one.player.EXIT_BINGE_MODE" -> {
          playbackMan.handlePauseRequest()
          // The service pauses first, then clears the active rec through activateFromParams with
          // null.
          ActiveRecRepo.getInstance(context).activateFromParams(null, false)
        }
        "org.peltalia.one.player.ACTIVATE_RECOMMENDATION" -> {
          val recPlay = startIntent.getParcelableExtra<Rec>("org.peltalia.one.player.KEY_RECOMMENDATION")
          if (recPlay != null) {
            trackPlayerDebug("activate_recommendation startForegroundService")
            // The service starts itself as a foreground service before it activates the rec, so
            // the new playback has a running foreground host.
            ContextCompat.startForegroundService(this, Intent(this, PlayerService::class.java))
            notifMan.startNotification()

            val notifIdToCancel = startIntent.getIntExtra("org.peltalia.one.player.KEY_NOTIF_ID_TO_CANCEL", 0)
            if (notifIdToCancel == 1001) {
              onDemandUid = recPlay.uid
            }
            playbackMan.activateRec(recPlay)

            // When the intent carries an analytics bundle, the rec uid is added as story_id before
            // the action is tracked.
            startIntent.getParcelableExtra<Bundle>("KeyAnalyticsBundle")?.also {
              it.putString("story_id", recPlay.uid)
              Tracking.instance(this).trackFCMActionTaken(it)
            }
          }

          //clear the notification
          val notifIdToCancel = startIntent.getIntExtra("org.peltalia.one.player.KEY_NOTIF_ID_TO_CANCEL", 0)
          // The notification is cancelled by tag and id when a rec is present, because the rec uid
          // serves as the tag. Without a rec it is cancelled by id alone. A missing id extra
          // defaults to 0.
          var notifTag: String? = null
          if (recPlay != null) {
            notifTag = recPlay.uid
          }
          if (notifTag != null) {
            val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            nm.cancel(notifTag, notifIdToCancel)
          } else {
            val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            nm.cancel(notifIdToCancel)
          }
        }
        "org.peltalia.one.player.TAP_THRU" ->
          mediaSession.controller.transportControls.sendCustomAction("org.peltalia.one.player.TAP_THRU", null)
        "org.peltalia.one.player.GET_RECOMMENDATION" -> {
          playbackMan.handlePauseRequest()
          // Nothing is requested without recommendation params, although playback is still paused.
          // When binge params exist they take the binge path, otherwise getRecommendations runs.
          // The elvis falls back only when the binge extra is null, because also returns the
          // non-null string.
          startIntent.getStringExtra("org.peltalia.one.player.KEY_GET_RECOMMENDATION_PARAMS")?.let { requestParams ->
            startIntent.getStringExtra("org.peltalia.one.player.KEY_GET_BINGE_PARAMS")?.also { paramsStr ->
              getBingeRecommendation(requestParams, paramsStr)
            } ?: getRecommendations(requestParams)
          }
        }
        "org.peltalia.one.player.ACTIVATE_REC_URL" -> {
          playbackMan.handlePauseRequest()
          startIntent.getStringExtra("org.peltalia.one.player.KEY_RECS_URL")?.let { urlToLoad ->
            getRecFromUrl(urlToLoad)
          }
        }
        "org.peltalia.one.player.NO_REDIRECT_IMPRESSIONS" -> {
          startIntent.getParcelableExtra<Rec?>("org.peltalia.one.player.KEY_RECOMMENDATION")?.let { rec ->
            startIntent.action = null
            launch {
              recordRedirectImpression(rec)
            }
          }
        }
        else -> if (startIntent.action == appGraph().wazeGraph()?.wazeInitIntent) {
          // Logic to run when Waze initialization intent is received
          trackPlayerDebug("PlayerService wazeInitIntent")
          notifMan.startNotification()
          appGraph().wazeGraph()?.initialize(this)
          Tracking.instance(this).run {
            appGraph().analytics.setUserProperty("uses_waze", true)
          }
        } else {
          // Logic to run for any other action
          trackPlayerDebug("onStartCommand else" + startIntent.action)
        }
      }
    }
    // START_STICKY asks the system to recreate the service after it is killed, with a null intent.
    return START_STICKY
  }


  override fun executeSearch(query: String, extras: Bundle?) {
    launch {
      // Only the first search result is used. With no result or no mediaId nothing happens.
      // Otherwise its id is sent as sharedMediaId=<mediaId> params through getRecommendations.
      val res = mediaBrowser.search(query).firstOrNull()
      when (val mediaId = res?.description?.mediaId) {
        null -> {}
        else -> getRecommendations("sharedMediaId=$mediaId")
      }
    }
  }

  /**
   * Null params are ignored. The uid is parsed from the params string, and activation moves to the
   * main thread.
   */
  override fun getRecommendations(recParams: String?) {
    if (recParams != null) {
      val recUid = recParams.parseRecUid()
      launch(Dispatchers.Main) {
        activateRec(RecRequest(recUid, recParams))
      }
    }
  }

  private fun getRecFromUrl(url: String) {
    launch {
      getRecFromUrl(url, this@PlayerService)
    }
  }

  /** Plays the request's rec if it is already active, else activates the recs its params ask for. */
  fun activateRec(request: RecRequest) {
    // A request with analyticsStr goes to the binge path. Any other request plays or activates the
    // recommendations.
    val analyticsStr = request.analyticsStr
    if (analyticsStr != null) {
      playOrRefreshBinge(request.uid, request.params, analyticsStr)
    } else {
      playOrActivateRecommendations(request.uid, request.params)
    }
  }

  /** Republishes the upcoming recs as the session's queue. */
  suspend fun onListChanged() {
    setQueueFromBrowser()
  }

  /**
   * The binge params string from the intent arrives here as analyticsStr, and that routes
   * activateRec to the binge path.
   */
  private fun getBingeRecommendation(requestParams: String, analyticsStr: String?) {
    val recUid = requestParams.parseRecUid()
    launch(Dispatchers.Main) {
      activateRec(
        RecRequest(
          recUid,
          requestParams,
          analyticsStr = analyticsStr
        )
      )
    }
  }

  override fun onPlaybackStart() {
    trackPlayerDebug("PlayerService onPlaybackStart scopeActive ${isActive}")
    // Playback start registers for noisy-audio broadcasts and cancels any pending flow expiration.
    // It records the output route in analytics and makes the session active.
    if (!isNoisyRegistered) {
      context.registerReceiver(noisyAudioStreamReceiver, noisyIntentFilter)
      isNoisyRegistered = true
    }
    WorkManager.getInstance(this).cancelUniqueWork("FlowExpirationWorker")
    val audioManager: AudioManager? = getSystemService(Context.AUDIO_SERVICE) as? AudioManager
    if (audioManager != null) {
      Analytics.PlaybackLocation.BluetoothA2DP.also { bluetooth ->
        Analytics.PlaybackLocation.Headphones.also { headphones ->
          Analytics.PlaybackLocation.BuiltInSpeaker.also { speaker ->
            val output = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
              // Only the first output device decides the route. Bluetooth A2DP maps to bluetooth
              // and the built-in speaker to speaker, and any other type, such as a wired headset,
              // maps to headphones. An empty device list maps to speaker.
              val devices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)

              devices.firstOrNull()?.let { device ->
                when (device.type) {
                  AudioDeviceInfo.TYPE_BLUETOOTH_A2DP -> bluetooth
                  AudioDeviceInfo.TYPE_BUILTIN_SPEAKER -> speaker
                  else -> headphones
                }
              } ?: speaker
            } else {
              // Before Android M the check order is wired headset, then Bluetooth A2DP, then
              // speaker as the fallback.
              if (audioManager.isWiredHeadsetOn) {
                headphones
              } else if (audioManager.isBluetoothA2dpOn) {
                bluetooth
              } else {
                audioManager.isSpeakerphoneOn
                speaker
              }
            }
            appGraph().analytics.playbackLocation(output)
          }
        }
      }
    }
    // Make sure the playback session is active while we're playing
    if (!mediaSession.isActive) mediaSession.isActive = true
  }

  override fun onPlaybackStop() {
    trackPlayerDebug("PlayerService onPlaybackStop scopeActive ${isActive}")
    // The receiver is unregistered, and flow expiration is scheduled so that it can run after an
    // hour without playback.
    if (isNoisyRegistered) {
      context.unregisterReceiver(noisyAudioStreamReceiver)
      isNoisyRegistered = false
    }
    scheduleFlowExpiration()
  }

  override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot? {
    cr.log(Log.DEBUG, "PlayerService", "onGetRoot $clientPackageName")
    // result unused; called for its side effects
    appGraph().identityAuthGraph
    // The wearable companion package sets a Has_Wearable flag before the caller is checked.
    if(clientPackageName == "com.google.android.wearable.app"){
      val sharedPref: SharedPreferences = context.getSharedPreferences("NPROnePreferences", 4)
      val editor = sharedPref.edit()
      editor.putBoolean("Has_Wearable", true)
      editor.apply()
    }

    // Callers not in allowed_media_browser_callers receive EMPTY_ROOT with no extras. A truncated
    // package name is logged to analytics.
    if (!packageValidator.isKnownCaller(clientPackageName, clientUid)) {
      appGraph().analytics.event("disallowed_media_browser", Bundle().apply {
        putString("package_name", Tracking.instance(this@PlayerService).truncateValue(clientPackageName, true))
      }, false)
      return BrowserRoot("EMPTY_ROOT", null)
    }
    appGraph().analytics.defaultEventParameters(Bundle().apply {
      putString("media_caller", clientPackageName)
    })

    // Known callers get content style hints and search support along with the browse root.
    val bundle = Bundle().apply {
      putBoolean("android.media.browse.CONTENT_STYLE_SUPPORTED", true)
      putInt("android.media.browse.CONTENT_STYLE_BROWSABLE_HINT", 2)
      putInt("android.media.browse.CONTENT_STYLE_PLAYABLE_HINT", 1)
      putBoolean("android.media.browse.SEARCH_SUPPORTED", true)
    }
    return BrowserRoot("NPR_ONE_AUTOS_ROOT", bundle)
  }

  override fun onLoadChildren(parentId: String, result: Result<List<MediaBrowserCompat.MediaItem>>) {
    cr.log(Log.DEBUG, "PlayerService", "onLoadChildren $parentId")
    // Loading the browse tree is handed to MediaBrowserImpl, which fills the result. The same
    // applies to onSearch below.
    mediaBrowser.loadChildren(parentId, result)
  }

  override fun onSearch(query: String, bundle: Bundle?, result: Result<List<MediaBrowserCompat.MediaItem>>) {
    mediaBrowser.search(query, bundle, result)
  }

  // Callback for AudioManager.ACTION_AUDIO_BECOMING_NOISY
  private val noisyAudioStreamReceiver = BecomingNoisyReceiver()
  private val noisyIntentFilter = IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
  /**
   * Path changes reported by the browser become notifyChildrenChanged calls, so connected
   * controllers reload that node.
   */
  private val pathChangedListener: (String) -> Unit = { path -> notifyChildrenChanged(path) }
  override fun onReengagementCompleted() {
    // The REENGAGE_COMPLETE session event tells connected controllers that reengagement is
    // complete.
    mediaSession.sendSessionEvent("REENGAGE_COMPLETE", null)
  }

  override fun onSleepTimerUpdate(value: Long) {
    val bundle = Bundle()
    bundle.putLong("org.peltalia.one.player.SLEEP_AFTER_MILLISECONDS", value)
    // The sleep timer value is sent to controllers under the same extra key that the SLEEP_AFTER
    // intent reads.
    mediaSession.sendSessionEvent("SLEEP_TIMER", bundle)
  }

  private fun scheduleFlowExpiration() {
    // The work is unique with REPLACE, so each new call restarts the 60-minute delay. For example,
    // a stop at minute 0 and another at minute 30 make the worker run at minute 90.
    // onPlaybackStart cancels it by the same unique name.
    val request = OneTimeWorkRequestBuilder<FlowExpirationWorker>()
      .setInitialDelay(60, TimeUnit.MINUTES)
      .addTag("org.peltalia.one.flow.data.FlowExpirationWorker")
      .build()
    WorkManager.getInstance(this).enqueueUniqueWork("FlowExpirationWorker", ExistingWorkPolicy.REPLACE, request)
  }

  private inner class BecomingNoisyReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
      trackPlayerDebug("PlayerService BecomingNoisyReceiver " + intent.action)
      // Pause the playback
      if (AudioManager.ACTION_AUDIO_BECOMING_NOISY == intent.action) {
        playbackMan.handlePauseRequest()
      }
    }
  }

  override fun startForegroundService(service: Intent?): ComponentName? {
    trackPlayerDebug("PlayerService startForegroundService scopeActive ${isActive}")
    return super.startForegroundService(service)
  }

  override fun stopForeground() {
    appGraph().crashReporter.log(Log.DEBUG, "PlayerService", "stopForeground")
    trackPlayerDebug("PlayerService stopForeground")
    // Leaves the foreground state but keeps the notification, because false does not remove it.
    stopForeground(false)
  }

  override fun onUnbind(intent: Intent?): Boolean {
    cr.log(Log.DEBUG, "PlayerService", "onUnbind intent: ${intent?.action}")
    return super.onUnbind(intent)
  }

  override fun onRebind(intent: Intent?) {
    cr.log(Log.DEBUG, "PlayerService", "onRebind intent: ${intent?.action}")
    super.onRebind(intent)
  }

  override fun onBind(intent: Intent): IBinder? {
    cr.log(Log.DEBUG, "PlayerService", "onBind intent: ${intent.action}")
    return super.onBind(intent)
  }
}
