/*
 * Ties media-session transport controls and playback-engine events to the active recommendation
 * repository, and republishes their joint state as session metadata and playback state. The
 * non-null active rec flow is combined with playerState, which onPlaybackStatusChanged and
 * updatePlaybackState refresh from the current IPlayback, and each pair drives the metadata and
 * playbackState flows. Session callbacks seek, pause, skip or activate recs through ActiveRecRepo,
 * while completion, failure and retry callbacks from the engine rate the rec as complete, skipped
 * or timed out and advance the queue. Sleep state (sleepAfterCurrent, sleepAt and sleepHandler
 * message 0) is shared by the timer setters, handleStopRequest and onCompletion, and each change
 * ends with updateSleepTimer reporting the remaining time to the service.
 */
package org.peltalia.one.player.playback

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.support.v4.media.session.PlaybackStateCompat.CustomAction
import android.support.v4.media.session.PlaybackStateCompat.STATE_BUFFERING
import android.support.v4.media.session.PlaybackStateCompat.STATE_NONE
import android.support.v4.media.session.PlaybackStateCompat.STATE_PAUSED
import android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING
import android.util.Log
import com.peltalia.rad.appGraph
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.transformLatest
import org.peltalia.core.R
import org.peltalia.listening.data.model.CardType
import org.peltalia.listening.data.model.Rating
import org.peltalia.listening.data.model.Rec
import org.peltalia.listening.data.model.isStream
import org.peltalia.one.base.util.isListeningDeepLink
import org.peltalia.one.di.AnalyticsInstance
import org.peltalia.one.di.AnalyticsInstance.fbEvent
import org.peltalia.one.di.AppIndexingGraph
import org.peltalia.one.listening.data.repo.ActiveRecRepo
import org.peltalia.one.listening.data.repo.updateDuration
import org.peltalia.one.listening.viewmodel.isEquivalent
import org.peltalia.one.player.mediabrowser.MediaBrowserImpl
import org.peltalia.one.player.mediabrowser.toMediaMetadata
import org.peltalia.one.player.playback.util.SleepHandler
import org.peltalia.util.Tracking
import org.peltalia.util.trackPlayerDebug

/**
 * Connects the media session callbacks and the active recommendation to the current [IPlayback].
 */
class PlaybackManager(
	val mediaBrowser: MediaBrowserImpl,
	val resources: Resources,
	playback: IPlayback,
	val serviceCallback: IPlayerService
) : IPlayback.Callback {
	
	val logtag = javaClass.name
	
	var sleepAfterCurrent = false // True to stop playback after the current playback is complete, else false.
	/**
	 * Wall-clock millis from System.currentTimeMillis; 0 means no timed sleep, which
	 * updateSleepTimer reports as zero remaining.
	 */
	var sleepAt: Long = 0 // time to sleep at if sleepAfterCurrent is false
	
	/**
	 * Only message what 0 is posted and removed here, so removeMessages(0) cancels a pending timed
	 * sleep.
	 */
	val sleepHandler =  SleepHandler(this)
	/**
	 * Its job is cancelled and cleared before each play request and on stop, and handlePlayRequest
	 * starts it again.
	 */
	val heartbeat = Heartbeat(serviceCallback.context)
	
	val ctx = serviceCallback.context // context from service
	/**
	 * Holds the active rec flow that feeds both published flows and that every transport action
	 * rates and advances.
	 */
	val activeRepo = ActiveRecRepo.getInstance(ctx)
	
	/** The current playback strategy correlated to Local or Remote playback. */
	var _playback: IPlayback = playback
	
	/**
	 * Built on first use; it may be null, so each app indexing call goes through ?. and is skipped
	 * then.
	 */
	val appIndexing: AppIndexingGraph? by lazy { appGraph().appIndexGraph(ctx) }
	
	/**
	 * Mirrors _playback.state and stays STATE_NONE until the first status callback or
	 * updatePlaybackState call.
	 */
	val playerState = MutableStateFlow(STATE_NONE)
	/**
	 * Emits only once a non-null rec exists, then again whenever the rec or the state changes; a
	 * null active rec emits nothing, so the last published values stay.
	 */
	val combinedState: Flow<Pair<Rec, Int>> =
		activeRepo.activeRecFlow.filterNotNull().combine(playerState) { rec, state -> Pair(rec,state) }
	
	/**
	 * transformLatest cancels the block for the previous pair when a newer one arrives; while
	 * playing, each new pair stores the rec's saved elapsed time back to the repo.
	 */
	val metadata = combinedState.transformLatest<Pair<Rec,Int>, MediaMetadataCompat> { (rec,state) ->
		if (state == STATE_PLAYING) {
			activeRepo.storeRating(rec, rec.rating.elapsed)
		}
		// The engine duration is in ms and the repo keeps seconds: 185400 ms becomes 185, written
		// only when positive and different, so an engine still reporting 0 never overwrites it.
		val duration = (_playback.duration / 1000).toInt()
		if (rec.rating.duration != duration && duration > 0) {
			activeRepo.updateDuration(duration)
		}
		val rating: Rating? = rec.rating
		var elapsed = 0L
		var metadataDuration = 0L
		// Live position and duration are read only from a connected engine that has a state;
		// otherwise both stay 0 here.
		if (state != STATE_NONE && _playback.isConnected) {
			elapsed = _playback.currentElapsed.toLong()
			metadataDuration = _playback.duration
		}
		if (elapsed < 1) {
			elapsed = 0L
		}
		// fall back to the recommendation's own duration (in seconds)
		if (metadataDuration <= 0L) {
			// A rec duration of 300 s gives 300000 ms; a null duration leaves 0.
			metadataDuration = rec.duration?.let { it * 1000L } ?: 0L
		}
		val mediaMetadata = rec.toMediaMetadata("active", elapsed, metadataDuration, null)
		// When the rec has a rating, its rating string is added under the "MetaRating" key.
		emit(
			if (rating == null) mediaMetadata
			else MediaMetadataCompat.Builder(mediaMetadata).putString("MetaRating", rating.rating).build()
		)
	}
	val crashReporter = appGraph().crashReporter
	/**
	 * Fed by the same pairs as metadata; distinctUntilChanged drops a state that equals the one
	 * emitted just before.
	 */
	val playbackState = combinedState.transformLatest<Pair<Rec,Int>, PlaybackStateCompat> { (rec,state) ->
		crashReporter.log(Log.DEBUG, logtag, "updatePlaybackState, playback state=" + _playback.state)

		val bundle = Bundle()
		// With no engine state the position comes from the rec's saved seconds (42 s gives 42000
		// ms); otherwise from the engine's live millisecond position.
		var position = if (state == STATE_NONE) {
			rec.rating.elapsed * 1000L
		} else {
			_playback.currentElapsed.toLong()
		}
		// Positions below one millisecond are reported as zero
		if (position < 1) {
			position = 0L
		}
		val stateBuilder = PlaybackStateCompat.Builder()
		
		// If there is no current recommendation, then supported operations must be zero regardless of state.
		val supportedActions = if (rec == null) 0L else {
			// Play and the search actions are offered for every rec; skip-to-next only for
			// skippable recs, rewind only for non-streams, and while playing a stream gets stop
			// where other recs get pause.
			var actions = PlaybackStateCompat.ACTION_PLAY or
					PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID or
					PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH or
					PlaybackStateCompat.ACTION_PREPARE_FROM_SEARCH
			if (rec.skippable) {
				actions = actions or PlaybackStateCompat.ACTION_SKIP_TO_NEXT
			}
			if (!rec.isStream()) {
				actions = actions or PlaybackStateCompat.ACTION_REWIND
			}
			if (_playback.isPlaying) {
				actions = actions or if (rec.isStream()) PlaybackStateCompat.ACTION_STOP
				else PlaybackStateCompat.ACTION_PAUSE
			}
			actions
		}
		stateBuilder.setActions(supportedActions)
		// Added for every rec type; the session routes it back to onCustomAction, which calls
		// onRewind.
		stateBuilder.addCustomAction(CustomAction.Builder("org.peltalia.one.player.PLAY_REWIND", "Rewind", R.drawable.ic_rewind).build())
		// Branches on the ordinal of rec.type: ordinal 0 gets the interesting action, ordinals 2,
		// 6 and 8 get a tap-through action only when actionUrl parses to a listening deep link,
		// and any other ordinal gets nothing more.
		when (rec.type.ordinal) {
			0 -> {
				val button = Bundle()
				button.putBoolean("android.support.wearable.media.extra.CUSTOM_ACTION_SHOW_ON_WEAR", true)
				val displayName = resources.getString(R.string.mark_as_interesting)
				// The filled icon is shown when the stored rating string is "THUMBUP".
				val iconId = if (rec.rating.rating == "THUMBUP") R.drawable.ic_interesting_full else R.drawable.ic_interesting
				stateBuilder.addCustomAction(CustomAction.Builder("org.peltalia.one.player.INTERESTING", displayName, iconId).build())
				stateBuilder.setExtras(button).build()
			}
			2, 6, 8 -> {
				val actionString = if (rec.actionUrl == null) null else Uri.parse(rec.actionUrl)
				if (actionString != null && actionString.isListeningDeepLink()) {
					val tapThroughExtras = Bundle()
					
					// Provide an extra to make the user interaction hint show on the action
					tapThroughExtras.putBoolean("android.support.wearable.media.extra.CUSTOM_ACTION_SHOW_ON_WEAR", true)
					stateBuilder.addCustomAction(CustomAction.Builder("org.peltalia.one.player.TAP_THRU", resources.getString(R.string.tap_to_play), R.drawable.ic_action_tap).build())
					stateBuilder.setExtras(tapThroughExtras).build()
				}
			}
		}

		// Build the playback sate.
		val playbackSpeed = if (state == STATE_PLAYING) 1f else 0f
		val updateTime = SystemClock.elapsedRealtime()
		// The deviceId extra is set only when the engine reports a device name.
		val activeDevice = _playback.deviceName()
		if (activeDevice != null) {
			bundle.putString("deviceId", activeDevice)
		}
		emit(stateBuilder.setState(state, position, playbackSpeed, updateTime).setExtras(bundle).build())
	}.distinctUntilChanged()
	
	/**
	 * Requests from session controllers arrive here and are turned into engine and repo calls.
	 */
	val mediaSessionCallback = object : MediaSessionCompat.Callback() {
		// The action strings match the ids given to CustomAction.Builder in playbackState.
		override fun onCustomAction(action: String?, friendlyWearableExtras: Bundle?) {
			trackPlayerDebug("MediaSessionCompat.Callback.onCustomAction $action")
			when (action) {
				"org.peltalia.one.player.INTERESTING" -> {
					// The position goes to the repo in whole seconds, e.g. 73500 ms gives 73.
					activeRepo.markInteresting(_playback.currentElapsed / 1000)
					Tracking.instance(serviceCallback.context).transportControl("Mark Interesting")
				}
				"org.peltalia.one.player.PLAY_REWIND" -> onRewind()
				"org.peltalia.one.player.TAP_THRU" -> {
					// Returns early, so unlike the interesting action no transport-control event
					// is tracked.
					activeRepo.tapThroughRating(_playback.currentElapsed / 1000)
					return
				}
				else -> Log.e(logtag, "Unsupported action: $action")
			}
		}
		
		override fun onFastForward() {
			crashReporter.log(Log.DEBUG, logtag, "MediaSessionCompat.Callback.onFastForward")
			// Jumps 15 s ahead, clamped to the duration: at 170000 ms of a 180000 ms track the
			// target 185000 becomes 180000, stored as 180 s.
			var newPosition = _playback.currentElapsed + 15000
			if (newPosition > _playback.duration) {
				newPosition = _playback.duration.toInt()
			}
			_playback.seekTo(newPosition)
			activeRepo.updateElapsed(newPosition / 1000)
			Tracking.instance(serviceCallback.context).transportControl("FastForward")
		}
		
		override fun onPause() {
			trackPlayerDebug("MediaSessionCompat.Callback.onPause")
			handlePauseRequest()
			// The service leaves the foreground only after the pause request has been handled.
			serviceCallback.stopForeground()
			Tracking.instance(serviceCallback.context).transportControl("Pause")
		}
		
		override fun onPlay() {
			trackPlayerDebug("PlayerService MediaSessionCompat.Callback.onPlay")
			handlePlayRequest()
		}

		override fun onPlayFromMediaId(mediaId: String, extras: Bundle?) {
			trackPlayerDebug("MediaSessionCompat.Callback.onPlayFromMediaId $mediaId")
			// Runs on the service scope so the lookup can suspend; pause and activation are moved
			// to the main dispatcher.
			serviceCallback.scope().launch {
				val rec = mediaBrowser.recommendationForMediaId(mediaId)
				// An unknown media id puts the engine in buffering and asks the service to fetch
				// recommendations for that shared id.
				if (rec == null) {
					_playback.state = STATE_BUFFERING
					serviceCallback.getRecommendations("sharedMediaId=" + mediaId)
					return@launch
				}
				// The current rec is paused before any branch switches away from it.
				withContext(Dispatchers.Main) { handlePauseRequest() }
				when (rec.type.ordinal) {
					// For ordinal 8 the query string of actionUrl is the request handed to
					// getRecommendations; a parse failure is only logged to the crash reporter.
					8 -> {
						try {
							val actionUrl = Uri.parse(rec.actionUrl)
							actionUrl?.let {
								_playback.state = STATE_BUFFERING
								serviceCallback.getRecommendations(actionUrl.query)
							}
						} catch (e: Exception) {
							crashReporter.logException(e)
						}
					}
					// Ordinals 0 and 10 are activated directly; every other type is fetched again
					// by shared id.
					0, 10 -> {
						withContext(Dispatchers.Main) { activateRec(rec) }
					}
					else -> {
						_playback.state = STATE_BUFFERING
						serviceCallback.getRecommendations("sharedMediaId=" + mediaId)
					}
				}
			}
		}

		override fun onPlayFromSearch(search: String?, extras: Bundle?) {
			Log.d(logtag, "playFromSearch  query=$search extras=$extras")
			// A null query is ignored and the engine state is left as it was.
			search?.let {
				_playback.state = STATE_BUFFERING
				serviceCallback.executeSearch(search, extras)
			}
		}
		
		override fun onRewind() {
			trackPlayerDebug("MediaSessionCompat.Callback.onRewind")
			// Moves back 15 s: 60000 ms becomes 45000 ms, stored as 45 s.
			val newPosition = _playback.currentElapsed - 15000
			_playback.seekTo(newPosition)
			activeRepo.updateElapsed(newPosition / 1000)
			Tracking.instance(serviceCallback.context).transportControl("Rewind")
		}
		
		override fun onSeekTo(position: Long) {
			// The session position is in ms and is narrowed to Int for the engine.
			_playback.seekTo(position.toInt())
			activeRepo.updateElapsed(position.toInt() / 1000, true)
		}
		
		override fun onSkipToNext() {
			trackPlayerDebug("MediaSessionCompat.Callback.onSkipToNext")
			// A cast engine performs its own skip; otherwise handleSkipRequest rates the rec as
			// skipped and advances.
			if (_playback.isCast) {
				_playback.skip()
			} else if (!_playback.isCast) {
				handleSkipRequest()
			}
			Tracking.instance(serviceCallback.context).transportControl("Skip")
		}

		override fun onSkipToPrevious() {
			// Previous is mapped to the same 15 s rewind.
			onRewind()
		}
		
		// The id is the index that nextShowImages gave the queue item; an index past the list
		// activates nothing, but play is still requested.
		override fun onSkipToQueueItem(id: Long) {
			trackPlayerDebug("PlayerService MediaSessionCompat.Callback.onSkipToQueueItem")
			mediaBrowser.upcomingData.value?.let { values ->
				val index = id.toInt()
				val rec = if (index < values.size) values[index] else null
				rec?.let { activateRec(it) }
			}
			handlePlayRequest()
		}

		override fun onStop() {
			trackPlayerDebug("MediaSessionCompat.Callback.onStop")
			handleStopRequest()
			Tracking.instance(serviceCallback.context).transportControl("Stop")
		}
	}
	
	init {
		// Registers this manager for engine events; switchPlayback registers it again on each new
		// engine.
		_playback.setCallback(this)
	}
	
	/**
	 * An equivalent rec only resumes playback when stopped. Otherwise the outgoing rec's rating is
	 * stored with the engine position in seconds, or its saved elapsed time when the engine
	 * reports 0, shouldPlay is set, and the repo activates the new rec, which reaches the
	 * published flows through activeRecFlow.
	 */
	fun activateRec(rec: Rec) {
		if (rec.isEquivalent(activeRepo.activeRecFlow.value)) {
			if (!_playback.isPlaying) {
				handlePlayRequest()
			}
			return
		}
		val rat = activeRepo.activeRecFlow.value
		rat?.let {
			activeRepo.storeRating(rat, if (_playback.currentElapsed == 0) { rat.rating.elapsed } else { _playback.currentElapsed / 1000 })
		}
		appGraph().listeningGraph.shouldPlay = true
		activeRepo.activateRec(rec)
	}

	/**
	 * When playing, pauses, tells the service and stores the position in seconds; otherwise it
	 * only republishes the engine state.
	 */
	fun handlePauseRequest() {
		trackPlayerDebug("PlayerService handlePauseRequest")
		if (_playback.isPlaying) {
			_playback.pause()
			serviceCallback.onPlaybackStop()
			activeRepo.updateElapsed(_playback.currentElapsed / 1000)
		} else {
			updatePlaybackState()
		}
	}
	
	/**
	 * Cancels the heartbeat first, so only one runs. With an active rec it notifies the service
	 * and plays; with none it rereads the repo, records a skip at 0 s for any rec it then finds,
	 * and advances. Both paths store the position and restart the heartbeat.
	 */
	fun handlePlayRequest() {
		trackPlayerDebug("PlayerService handlePlayRequest")
		heartbeat.job?.cancel()
		heartbeat.job = null
		val rec: Rec? = activeRepo.activeRecFlow.value
		if (rec != null) {
			Log.i("FlowRec playing", rec.title)
			serviceCallback.onPlaybackStart()
			_playback.play(rec, true)
			// App indexing is told of the start only for AUDIO recs.
			if (rec.type === CardType.AUDIO) {
				appIndexing?.startListening(rec)
			}
		} else {
			val activeRepo = ActiveRecRepo.getInstance(ctx)
			val rat: Rec? = activeRepo.activeRecFlow.value
			rat?.let { activeRepo.ratingRepo.skip(rat, 0) }
			activeRepo.advanceToNext()
		}
		activeRepo.updateElapsed(_playback.currentElapsed / 1000, true)
		heartbeat.start(this)
	}

	/**
	 * Records a skip at the current second and sets shouldPlay so that the rec the repo advances
	 * to starts playing.
	 */
	fun handleSkipRequest() {
		trackPlayerDebug("PlayerService handleSkipRequest")
		if (_playback.isPlaying) {
			_playback.pause()
		}
		appGraph().listeningGraph.shouldPlay = true
		val pos: Int = _playback.currentElapsed / 1000
		activeRepo.activeRecFlow.value?.let { ar -> activeRepo.ratingRepo.skip(ar, pos) }
		activeRepo.advanceToNext()
	}

	/**
	 * The position is saved only when the engine had a state. Clears the heartbeat and both sleep
	 * modes, so the closing updateSleepTimer reports 0 ms.
	 */
	fun handleStopRequest() {
		trackPlayerDebug("PlayerService handleStopRequest")
		if (_playback.state != STATE_NONE) {
			val pos: Int = _playback.currentElapsed / 1000
			activeRepo.updateElapsed(pos)
		}
		_playback.stop(true)
		serviceCallback.onPlaybackStop()
		heartbeat.job?.cancel()
		heartbeat.job = null
		sleepAfterCurrent = false
		sleepAt = 0
		sleepHandler.removeMessages(0)
		updateSleepTimer()
	}
	
	/**
	 * Acts only with a connected network; offline it returns without rating or advancing.
	 * Otherwise it records a timeout at the current second and advances with shouldPlay set.
	 */
	override fun onAudioFailed() {
		trackPlayerDebug("PlayerService onAudioFailed")
		val cm = serviceCallback.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
		val an = cm.activeNetworkInfo
		if (!(an != null && an.isConnected)) return
		appGraph().listeningGraph.shouldPlay = true
		val pos: Int = _playback.currentElapsed / 1000
		activeRepo.activeRecFlow.value?.let { ar -> activeRepo.ratingRepo.timeout(ar, pos) }
		activeRepo.advanceToNext()
	}
	
	/**
	 * A cast engine skips on its own. Locally, hitting the retry limit records a failure and a
	 * timeout before advancing, while a normal end ends app indexing for audio and then stops,
	 * hands off or advances.
	 */
	override fun onCompletion(retryLimitHit: Boolean) {
		trackPlayerDebug("PlayerService onCompletion retryLimitHit? $retryLimitHit")
		if (_playback.isCast) {
			_playback.skip()
			return
		}
		// Player hit the limit of retries, so skip
		if (retryLimitHit) {
			activeRepo.activeRecFlow.value?.let { rec ->
				// app indexing
				if (rec.type === CardType.AUDIO) {
					appIndexing?.failListening(rec)
				}
				// track bad url analytics
				Tracking.instance(serviceCallback.context)
						.developer("Bad_URL", rec.bestAudioUrl.fbEvent(true))
			}
			val pos: Int = _playback.currentElapsed / 1000
			activeRepo.activeRecFlow.value?.let { ar -> activeRepo.ratingRepo.timeout(ar, pos) }
			activeRepo.advanceToNext()
		} else {
			activeRepo.activeRecFlow.value?.let { rec ->
				// app indexing (audio track only)
				if (rec.type === CardType.AUDIO) appIndexing?.endListening(rec)
			}
			// Check to see if we are set to stop after the playback is complete.
			if (sleepAfterCurrent) {
				// Records completion and advances before stopping, so the next rec becomes active
				// but does not play; the engine position is then set back to 0.
				val pos: Int = _playback.currentElapsed / 1000
				activeRepo.activeRecFlow.value?.let { ar -> activeRepo.ratingRepo.complete(ar, pos) }
				activeRepo.advanceToNext()
				handleStopRequest()
				sleepAfterCurrent = false
				sleepHandler.removeMessages(0)
				_playback.setCurrentElapsed(0)
				return
			}
			val rec = activeRepo.activeRecFlow.value
			// A finished REENGAGE rec stops playback and is handed to the service instead of
			// advancing.
			if (rec?.type == CardType.REENGAGE) {
				// a re-engagement prompt finished playing: stop and let the service handle it
				handleStopRequest()
				serviceCallback.onReengagementCompleted()
			} else {
				// shouldPlay is set before advancing so the next rec starts on its own.
				appGraph().listeningGraph.shouldPlay = true
				val pos: Int = _playback.currentElapsed / 1000
				activeRepo.activeRecFlow.value?.let { ar -> activeRepo.ratingRepo.complete(ar, pos) }
				activeRepo.advanceToNext()
			}
		}
	}
	
	override fun onError(error: String?) {
		// Errors are only logged; the tracker gets at most the first 70 characters.
		trackPlayerDebug("PlayerService onError ${error?.take(70)}")
		crashReporter.log(Log.DEBUG, logtag, "onError $error")
	}

	override fun onPlaybackStatusChanged() {
		trackPlayerDebug("PlayerService onPlaybackStatusChanged")
		// Writing playerState feeds a new pair to both published flows.
		playerState.value = _playback.state
	}
	
	override fun retryPlayback() {
		trackPlayerDebug("PlayerService retryPlayback")
		// A retry goes through handlePlayRequest, which also restarts the heartbeat.
		handlePlayRequest()
	}
	
	/**
	 * Carries position and callback from the old engine to the new one, then maps the old state:
	 * playing resumes only with playOnSwitch and an active rec, else pauses; buffering and paused
	 * pause; any other state is left as start() set it. Playing at 95000 ms with playOnSwitch
	 * false leaves the new engine paused at 95000 ms.
	 */
	fun switchPlayback(playback: IPlayback, playOnSwitch: Boolean) {
		trackPlayerDebug("PlayerService switchPlayback")
		val oldState = _playback.state
		val pos = _playback.currentElapsed
		_playback.stop(false)
		_playback = playback
		_playback.setCallback(this)
		_playback.setCurrentElapsed(pos)
		_playback.start()
		when (oldState) {
			STATE_PLAYING -> if (playOnSwitch) {
				activeRepo.activeRecFlow.value?.let { ar -> _playback.play(ar, true) } ?: return
			} else {
				_playback.pause()
			}
			STATE_BUFFERING, STATE_PAUSED -> _playback.pause()
			else -> Log.d(logtag, "Default called. Old state is $oldState")
		}
	}
	
	fun updatePlaybackState() {
		trackPlayerDebug("PlayerService updatePlaybackState")
		// MutableStateFlow skips a value equal to its current one, so an unchanged state causes no
		// new emission.
		playerState.value = _playback.state

	}
	
	/**
	 * Stop-after-current reports duration minus position (180000 − 120000 = 60000 ms); a timed
	 * sleep reports sleepAt minus now, or 0 when unset. A negative result becomes the active rec's
	 * full duration in ms, or 0 when it has none.
	 */
	fun updateSleepTimer() {
		var millisRemaining: Long
		if (sleepAfterCurrent) {
			val duration = _playback.duration
			val position = _playback.currentElapsed.toLong()
			millisRemaining = duration - position
		} else {
			millisRemaining = if (sleepAt <= 0) 0 else sleepAt - System.currentTimeMillis()
		}
		if (millisRemaining < 0) {
			var durationSeconds: Int? = null
			activeRepo.activeRecFlow.value?.let { ar ->
				durationSeconds = ar.duration
				ar.duration?.let { millisRemaining = it * 1000L }
			}
			if (durationSeconds == null) {
				millisRemaining = 0
			}
		}
		serviceCallback.onSleepTimerUpdate(millisRemaining)
	}

	/** The current playback strategy. */
	val playback: IPlayback get() = _playback

	fun isPlaying(): Boolean = _playback.isPlaying

	/**
	 * In milliseconds; callers divide by 1000 for the repo's seconds.
	 */
	fun currentElapsed(): Int = _playback.currentElapsed

	/** Keeps the player's position so it survives the player going away. */
	fun updateElapsed() {
		_playback.updateLastKnownElapsed()
	}

	/** Stops playback after [millis] ms; replaces any sleep set before. */
	fun setSleepTimer(millis: Long) {
		sleepAfterCurrent = false
		// millis 1800000 sets sleepAt 30 minutes from now and posts message 0 with that same
		// delay.
		sleepAt = System.currentTimeMillis() + millis
		sleepHandler.removeMessages(0)
		sleepHandler.sendEmptyMessageDelayed(0, millis)
		updateSleepTimer()
	}

	/** Stops playback when the current story completes (see onCompletion). */
	fun setSleepAfterCurrent() {
		// Clears any timed sleep, so only onCompletion ends playback.
		sleepAfterCurrent = true
		sleepAt = 0
		sleepHandler.removeMessages(0)
		updateSleepTimer()
	}

	/**
	 * Clears both modes and the pending message, so the report is 0 ms.
	 */
	fun cancelSleep() {
		sleepAfterCurrent = false
		sleepAt = 0
		sleepHandler.removeMessages(0)
		updateSleepTimer()
	}

	/** The upcoming recs with their logos, published as the media session's queue. */
	val queue = MutableStateFlow<List<MediaSessionCompat.QueueItem>>(emptyList())

	/** [images] are the logos of the upcoming recs, in their order. */
	fun nextShowImages(images: List<Bitmap>) {
		// A null upcoming list leaves the queue as it was; zip stops at the shorter list, and each
		// item's id is its index, matching onSkipToQueueItem.
		val upcoming = mediaBrowser.upcomingData.value ?: return
		queue.value = upcoming.zip(images).mapIndexed { i, (rec, image) ->
			val description = MediaDescriptionCompat.Builder().setMediaId(rec.uid).setTitle(rec.title)
				.setSubtitle(rec.program ?: rec.provider).setIconBitmap(image).build()
			MediaSessionCompat.QueueItem(description, i.toLong())
		}
	}

	/**
	 * Service-side hooks: the context serves tracking, connectivity and the heartbeat, and scope()
	 * runs the suspending work of onPlayFromMediaId.
	 */
	interface IPlayerService {
		fun onPlaybackStart()
		fun onPlaybackStop()
		fun onReengagementCompleted()
		fun onSleepTimerUpdate(ms: Long)
		fun getRecommendations(mediaId: String?)
		fun executeSearch(query: String, extras: Bundle?)
		val context: Context
		fun stopForeground()
		fun scope(): CoroutineScope
	}
}
