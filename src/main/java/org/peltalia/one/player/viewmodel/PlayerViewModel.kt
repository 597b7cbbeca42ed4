/*
 * Turns media controller updates, playback positions, the active rec, cast availability and
 * playlist uids into flows of state for each part of a player screen: top bar, now playing,
 * seekbar, play controls, cast button and menu. The media controller flow is shared with a replay
 * of one, so the seekbar and the play controls both reuse a single controller observation. The
 * init block copies each non-null rec into the activeRec field, and primaryButtonState and the
 * overflow menu action read that field. Each control's action builds a helper object and invokes
 * it at once. The cast listener is added in init and removed in onCleared.
 */
package org.peltalia.one.player.viewmodel

import android.app.Application
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.CastStateListener
import com.peltalia.rad.appGraph
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.transformLatest
import org.peltalia.R
import org.peltalia.listening.data.model.PlaylistUids
import org.peltalia.listening.data.model.Rec
import org.peltalia.listening.data.model.isStream
import org.peltalia.one.base.viewmodel.BaseMediaBrowserViewModel
import org.peltalia.one.listening.listenlater.data.model.PlaylistResult
import org.peltalia.one.listening.listenlater.data.model.SnackbarData
import org.peltalia.one.listening.listenlater.viewmodel.PlaylistResultProvider
import org.peltalia.one.player.state.NowPlayingState
import org.peltalia.one.station.search.data.model.ChangeStationPath
import org.peltalia.player.ui.PlayControlState
import org.peltalia.player.ui.PlayControlsState
import org.peltalia.player.ui.SeekbarState
import org.peltalia.player.ui.state.MenuItemState
import org.peltalia.player.ui.state.PlayerTopBarState
import org.peltalia.util.data.SingleLiveEvent

/**
 * When the arrow-down control is tapped, pendingAction is set to an empty lambda.
 */
class PlayerViewModel(
    app: Application,
    internal val pendingAction: MutableStateFlow<(() -> Unit)?>,
    private val activeRecFlow: Flow<Rec?>,
    val shareAction: (Rec) -> Unit,
    private val playlistUidsFlow: Flow<PlaylistUids> = appGraph().listeningGraph.playlistUidsRepo.flow
) : BaseMediaBrowserViewModel(app), PlayerUIDataSource, PlaylistResultProvider, LifecycleObserver {

    // Local properties
    internal var activeRec: Rec? = null

    // Sleep timer
    internal val _showSleepTimer = MutableStateFlow(false)
    /**
     * A read-only view of _showSleepTimer, so only this class and its package can change it.
     */
    val showSleepTimer: Flow<Boolean> = _showSleepTimer

    // Date formatters
    internal val newscastDf = SimpleDateFormat("h a", Locale.US) // E.g. "6 PM"
    internal val todayDf = SimpleDateFormat("h:mm a", Locale.US) // E.g. "6:23 PM"
    internal val fullMonthDf = SimpleDateFormat("MMMM d, yyyy", Locale.US) // E.g. "October 31, 2022"
    internal val abbreviatedMonthDf = SimpleDateFormat(
        "MMM. d, yyyy",
        Locale.US
    ) // E.g. "Oct. 31, 2022"

    /**
     * Feeds menuData. The init block resets it to false whenever the active rec's uid changes, so
     * the value never carries over from one rec to the next.
     */
    internal val isInterestedFlow: MutableStateFlow<Boolean> =
        MutableStateFlow(false)

    // Internal flows
    private val mediaControllerFlow = mediaControllerBlock()
        .shareIn(viewModelScope, SharingStarted.WhileSubscribed(), replay = 1)

    /**
     * A cold flow that is collected only through seekBarFlow. Because seekBarFlow is shared, at
     * most one position loop runs however many observers there are.
     */
    private val latestState = latestStateBlock()

    /**
     * With a conflated buffer, if the mapper is slower than the inputs, only the newest
     * combination is mapped and older ones are dropped. WhileSubscribed stops the upstream when
     * nobody is collecting, and replay 1 hands the last seekbar state to a new subscriber straight
     * away.
     */
    private val seekBarFlow =
        combine(
            mediaControllerFlow,
            activeRecFlow,
            latestState.distinctUntilChanged(),
            seekBarBlock(app)
        )
            .buffer(Channel.CONFLATED)
            .shareIn(viewModelScope, SharingStarted.WhileSubscribed(), replay = 1)

    /**
     * Not shared, so each collector runs its own combine. The media controller part still comes
     * from the single shared observation.
     */
    private val playControlsFlow = combine(
        mediaControllerFlow,
        activeRecFlow,
        playControlsBlock()
    )

    /**
     * transformLatest cancels the program-meta lookup for the previous rec as soon as a new rec
     * arrives, so a stale label cannot be emitted after the change.
     */
    private val liveRadioProgramMeta: Flow<String?> = activeRecFlow
        .transformLatest(liveRadioProgramMetaBlock())
        .distinctUntilChanged()

    /** CastState listener */
    private val castContext = try {
        // This can throw, for example on devices without the cast framework. When it does,
        // castContext stays null, no listener is added and the cast button stays GONE.
        CastContext.getSharedInstance(app)
    } catch (e: Exception) {
        e.printStackTrace()
        appGraph().crashReporter.logException(e)
        null
    }

    /**
     * This listener is only added in init. Init runs after _castDevicesAvailable below has been
     * initialized, so the callback never sees an unset field.
     */
    private val castStateListener = CastStateListener { state ->
        _castDevicesAvailable.value = state != CastState.NO_DEVICES_AVAILABLE
    }

    private val _castDevicesAvailable = MutableStateFlow(false)
    /**
     * Nothing is emitted until the first non-null rec arrives. For example, a stream with devices
     * available gives VISIBLE, while a newscast audio rec gives GONE even when devices are
     * available.
     */
    override val castButtonData: Flow<Int> =
        combine(activeRecFlow.filterNotNull(), _castDevicesAvailable) { rec, available ->
            val mediaIsStreamOrMusic =
                rec.isStream() || (rec.isAudio() && !rec.isNewscast())
            if (mediaIsStreamOrMusic && available) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

    // ---- Universal Player Data Sources ----

    // Top bar
    override val topBarData: Flow<PlayerTopBarState> = flowOf(
        PlayerTopBarState(
            arrowDownAction = {
                pendingAction.value = {}
            },
            arrowDownDescription = "Minimize Player",
            menuAction = {
                val rec = activeRec
                val bundle = Bundle()
                bundle.putString("uid", rec?.uid ?: "unknown")
                appGraph().analytics.event("overflow_menu_open", bundle)
            },
            menuDescription = "Secondary Menu"
        )
    )

    // Now playing
    private val changeStationPath: Flow<ChangeStationPath?> =
        ChangeStationPathFlow(appGraph().identityAuthGraph.userRepo.data)
    /**
     * Deduplicating on nowPlayingKey means that changes to elapsed or duration alone do not
     * rebuild the now-playing state.
     */
    override val nowPlayingData =
        combine(
            activeRecFlow.filterNotNull().distinctUntilChangedBy { it.nowPlayingKey },
            changeStationPath.distinctUntilChanged(),
            liveRadioProgramMeta.distinctUntilChanged(),
            nowPlayingBlock()
        )

    // Seekbar
    override val seekbarData: Flow<SeekbarState?> = seekBarFlow

    // Universal Play Controls
    override val playControlsData: Flow<PlayControlsState> = playControlsFlow

    /**
     * One reference is shared by the pause, stop and buffering states, so all three pause playback
     * the same way.
     */
    private val pause: () -> Unit = this::pauseAction
    private val pausedState = PlayControlState(
        R.drawable.ic_stateful_play,
        "Play",
        ::pausedStateAction
    )

    private val defaultPlayingState =
        PlayControlState(R.drawable.ic_stateful_pause, "Pause", pause)
    private val liveStreamPlayingState =
        PlayControlState(R.drawable.ic_stateful_stop, "Stop", pause)
    /**
     * A buffering player still offers "Pause" and pauses when tapped; only its icon differs.
     */
    private val bufferingState =
        PlayControlState(R.drawable.ic_stateful_buffering, "Pause",pause)

    internal val rewindState = PlayControlState(
        R.drawable.ic_fifteen_back,
        "Rewind 15 seconds backward",
        ::rewindAction
    )

    internal val ffwdState = PlayControlState(
        R.drawable.ic_fifteen_forward,
        "Fast forward 15 seconds",
        ::ffwdAction
    )

    internal val skipState = PlayControlState(
        R.drawable.ic_skip,
        "Skip",
        ::skipAction
    )

    internal val historyState = PlayControlState(
        R.drawable.ic_history,
        "Listening History",
        { historyAction(app) }
    )

    // Transitional states show the buffering control; playing shows stop for streams and pause otherwise
    internal fun primaryButtonState(playbackState: PlaybackStateCompat?): PlayControlState {
        // With no playback state known, the play button is shown.
        if (playbackState == null) return pausedState
        val isTransitioning = when (playbackState.state) {
            PlaybackStateCompat.STATE_FAST_FORWARDING,
            PlaybackStateCompat.STATE_REWINDING,
            PlaybackStateCompat.STATE_BUFFERING,
            PlaybackStateCompat.STATE_CONNECTING,
            PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS,
            PlaybackStateCompat.STATE_SKIPPING_TO_NEXT,
            PlaybackStateCompat.STATE_SKIPPING_TO_QUEUE_ITEM -> true
            else -> false
        }
        // The choice depends on the activeRec field, not on the rec in the calling flow. For
        // example, STATE_PLAYING gives the stop state while that field holds a stream, and the
        // pause state otherwise. STATE_PAUSED, STATE_STOPPED and other non-transitional states
        // fall through to play.
        return when {
            isTransitioning -> bufferingState
            playbackState.state == PlaybackStateCompat.STATE_PLAYING ->
                if (activeRec?.isStream() == true) liveStreamPlayingState else defaultPlayingState
            else -> pausedState
        }
    }

    // Menu
    override val menuData: Flow<List<MenuItemState>> = combine(
        activeRecFlow.filterNotNull().distinctUntilChangedBy { it.menuKey },
        isInterestedFlow,
        playlistUidsFlow,
        menuBlock(app)
    )
        .flowOn(Dispatchers.IO)

    // Snackbar
    override val snackbarData: SingleLiveEvent<SnackbarData> = SingleLiveEvent()

    // Save to Playlist
    override val playlistResult = MutableLiveData<PlaylistResult>()

    // The flows' building blocks, each in the class beside this one.
    private fun mediaControllerBlock(): Flow<MediaControllerState> =
        callbackFlow { observeMediaController(this@PlayerViewModel) }

    /**
     * A cold flow: the emission loop only starts when seekBarFlow is collected.
     */
    private fun latestStateBlock(): Flow<Long?> = flow { emitPlaybackPositions(this@PlayerViewModel) }

    /**
     * The mapper is created once per call of this method and reused for every emission of the
     * combine.
     */
    private fun seekBarBlock(app: Application): suspend (MediaControllerState, Rec?, Long?) -> SeekbarState? {
        val mapper = SeekBarStateMapper(this, app)
        return { state, rec, position -> mapper(state, rec, position) }
    }

    private fun playControlsBlock(): suspend (MediaControllerState, Rec?) -> PlayControlsState {
        val mapper = PlayControlsFlowMapper(this)
        return { state, rec -> mapper(state, rec) }
    }

    /**
     * The lambda has FlowCollector as its receiver, so emitProgramMeta emits straight into the
     * transformLatest flow for that rec.
     */
    private fun liveRadioProgramMetaBlock(): suspend FlowCollector<String?>.(Rec?) -> Unit = { rec -> emitProgramMeta(rec) }

    private fun nowPlayingBlock(): suspend (Rec, ChangeStationPath?, String?) -> NowPlayingState {
        val nowPlaying = NowPlayingDataFunction(this)
        return { rec, streamInfo, programLabel -> nowPlaying(rec, streamInfo, programLabel) }
    }

    /**
     * This calls the four-argument menuData function, not the menuData property of the same name.
     */
    private fun menuBlock(app: Application): suspend (Rec, Boolean, PlaylistUids) -> List<MenuItemState> =
        { rec, isInteresting, uids -> menuData(app, rec, isInteresting, uids) }

    /**
     * A new action object is built on every tap and invoked immediately, so none of them keeps
     * state between taps.
     */
    private fun historyAction(app: Application) = HistoryStateAction(this, app)()
    private fun pauseAction() = PauseAction(this)()
    private fun pausedStateAction() = PausedStateAction(this)()
    private fun rewindAction() = RewindStateAction(this)()
    private fun ffwdAction() = FastForwardAction(this)()
    private fun skipAction() = SkipStateAction(this)()

    /**
     * Either part may be null, for example before a controller has reported anything.
     * primaryButtonState treats a null playback state as paused.
     */
    data class MediaControllerState(
        val metadata: MediaMetadataCompat?,
        val playbackState: PlaybackStateCompat?
    )

    init {
        // Null recs are ignored, so activeRec keeps the last non-null rec. isInterestedFlow is
        // reset before activeRec is overwritten, because the comparison needs the old uid.
        activeRecFlow.onEach {
            it?.let {
                if (activeRec?.uid != it.uid) {
                    isInterestedFlow.value = false
                }
                activeRec = it
            }
        }.distinctUntilChanged().launchIn(viewModelScope)

        // The current cast state is read right after the listener is added, so the flow starts
        // from the real availability instead of false.
        castContext?.let {
            it.addCastStateListener(castStateListener)
            val castState = it.castState
            _castDevicesAvailable.value = castState != CastState.NO_DEVICES_AVAILABLE
        }
    }

    override fun onCleared() {
        super.onCleared()
        // The shared CastContext outlives this ViewModel. Removing the listener stops it from
        // holding on to the cleared ViewModel and from updating it.
        castContext?.removeCastStateListener(castStateListener)
    }

    /**
     * Returns null and does nothing here; playback position comes from latestState instead.
     */
    override fun pollRateMs(): Long? = null
    override fun updateState() = Unit
}

/** What the now-playing area and the menu show of a rec: they change with the story, not with its progress. */
private val Rec.nowPlayingKey get() = copy(rating = rating.copy(elapsed = 0, duration = 0))
/**
 * Two copies of the same story that differ only in progress, such as elapsed 10 and 20, compare
 * equal once both are set to 0. The menu therefore recomputes only on the same changes as the
 * now-playing area.
 */
private val Rec.menuKey get() = nowPlayingKey
