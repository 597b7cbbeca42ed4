/*
 * Keeps the collapsed mini player's UI state in step with the active recording, the media
 * controller and, for streams, a polled live program title. The init block stores each non-null
 * recording and restarts a program-title poll whenever the recording's program metadata link or
 * polling interval changes. Each change calls updateState. updateState reads the controller's
 * playback state and metadata to pick the play/pause glyph and progress. toMiniPlayerState then
 * maps the card type to a text tap action and builds a sponsorship or default state, which is
 * published through a state flow.
 */
package org.peltalia.one.player.viewmodel

import android.app.Application
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.peltalia.rad.appGraph
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import org.peltalia.R
import org.peltalia.listening.data.model.CardType
import org.peltalia.listening.data.model.Rec
import org.peltalia.listening.data.model.isStream
import org.peltalia.one.analytics.data.InteractionCtx
import org.peltalia.one.base.data.model.glyphForPlayBackState
import org.peltalia.one.base.viewmodel.BaseMediaBrowserViewModel
import org.peltalia.one.donation.intent.donateWeb
import org.peltalia.one.listening.livestream.data.repo.streamProgramAsFlow
import org.peltalia.one.listening.viewmodel.featureActionClick
import org.peltalia.one.listening.viewmodel.isDonateCard
import org.peltalia.one.listening.viewmodel.sponsorshipClick
import org.peltalia.one.player.mediabrowser.secondaryText
import org.peltalia.player.ui.PlayControlState
import org.peltalia.player.ui.state.ImageState
import org.peltalia.player.ui.state.MiniPlayerImagery
import org.peltalia.player.ui.state.MiniPlayerState
import org.peltalia.player.ui.state.SecondaryButtonState
import org.peltalia.player.ui.state.TertiaryTextState
import org.peltalia.player.ui.state.TertiaryTextState.ClickableTertiaryText
import org.peltalia.player.ui.state.TertiaryTextState.NonClickableTertiaryText
import org.peltalia.player.ui.state.TertiaryTextState.StyledTertiaryText
import org.peltalia.util.ClickMethod
import org.peltalia.util.PlayerButtonType
import org.peltalia.util.donateExternalLink
import org.peltalia.util.trackOpenExternalLink
import org.peltalia.util.trackPauseAudio
import org.peltalia.util.trackPlayAudio
import org.peltalia.util.trackTapIntoAudio
import org.peltalia.util.data.sponsorshipCtaButton

/**
 * pendingAction is shared from outside. This class only reads it to drive changeSheetState and
 * resets it to null in onCleared.
 */
class PlayerV1ViewModel(application: Application, internal val pendingAction: MutableStateFlow<(() -> Unit)?>) :
    BaseMediaBrowserViewModel(application), MiniPlayerUIDataSource {
    /**
     * Only non-null recordings are stored, so a null emission leaves the previous recording on
     * screen.
     */
    private var activeRec: Rec? = null
    /**
     * Latest title from the program poll. It is reset to null whenever the link or interval
     * changes, so an old station's title never shows under a new one.
     */
    private var liveRadioProgram: String? = null
    /**
     * Handle to the running title poll. It is replaced on each link or interval change and
     * cancelled in onCleared.
     */
    private var liveRadioProgramPoll: Job? = null

    /**
     * Placeholder state used until a recording arrives. Its play control has an empty handler, so
     * taps do nothing.
     */
    override val loadingState = MiniPlayerState.Default(
        null,
        NonClickableTertiaryText("Loading", 2),
        null,
        PlayControlState(R.drawable.ic_stateful_play, "") {},
        null
    )
    private val _playerState = MutableStateFlow<MiniPlayerState>(loadingState)

    override val playerState: Flow<MiniPlayerState>
        get() = _playerState

    /**
     * Emits STATE_COLLAPSED while any action is pending and null otherwise. Because of
     * distinctUntilChanged, the sequence null, action A, action B yields only null then one
     * COLLAPSED.
     */
    val changeSheetState: LiveData<Int?> = pendingAction.map { pendingAction ->
        pendingAction?.let { BottomSheetBehavior.STATE_COLLAPSED }
    }.asLiveData().distinctUntilChanged()

    /**
     * Null until the first non-null recording has been received.
     */
    fun currentStoryUId() = activeRec?.uid

    override fun pollRateMs() = 1000L

    init {
        // Collected in viewModelScope, so this pipeline stops when the view model is cleared.
        appGraph().listeningGraph.activeRecRepo.activeRecFlow
            .onEach {
                it?.let {
                    activeRec = it
                    updateState()
                }
            }
            .mapLatest { rec ->
                // Directly use properties of Rec
                Pair(rec?.programMetaLink, rec?.pollingInterval)
            }
            .distinctUntilChanged()
            .onEach { pair ->
                val (programMetaLink, pollingInterval) = pair
                // The old poll is cancelled first so two polls can never both write
                // liveRadioProgram.
                liveRadioProgramPoll?.cancel("Polling URL model changed to $pair.first")
                liveRadioProgram = null
                // Refreshing here drops the stale title at once rather than waiting for the new
                // poll's first value.
                updateState()
                // A null link, including one from a null recording, leaves no poll running.
                liveRadioProgramPoll = programMetaLink?.let {
                    // When the recording gives no polling interval, 60 is passed instead.
                    streamProgramAsFlow(it, pollingInterval ?: 60)
                        .onEach { programTitle ->
                            liveRadioProgram = programTitle
                            updateState()
                        }
                        .launchIn(viewModelScope)
                }
            }.launchIn(viewModelScope)
    }

    /**
     * Pauses only when the state is exactly STATE_PLAYING and plays in every other state, such as
     * paused or buffering. It does nothing if the controller is not ready or has no playback
     * state.
     */
    private val playClickHandler = {
        if (isMediaControllerInitialized()) {
            mediaController.playbackState?.apply {
                if (state == PlaybackStateCompat.STATE_PLAYING) {
                    mediaController.transportControls.pause()
                    trackPauseAudio(activeRec?.uid, InteractionCtx.CollapsedPlayer)
                } else {
                    mediaController.transportControls.play()
                    trackPlayAudio(activeRec?.uid, InteractionCtx.CollapsedPlayer)
                }
            }
        }
    }

    /**
     * Clearing the shared pendingAction stops a stale action from collapsing the sheet later.
     */
    override fun onCleared() {
        super.onCleared()
        pendingAction.value = null
        liveRadioProgramPoll?.cancel("ViewModel cleared")
    }

    /**
     * Reads liveRadioProgram, so the same recording can produce different text while a stream's
     * title changes.
     */
    fun toMiniPlayerState(
        rec: Rec, playPauseDrawable: Int, progress: Float?, playClickHandler: (() -> Unit)?
    ): MiniPlayerState {

        // The tap action is chosen by card type. Any other type gets null, which leaves the
        // secondary text non-tappable.
        val textClickAction: (() -> Unit)? = when (rec.type) {
            // Donate cards log the outbound link and then open the donation page.
            CardType.DONATE, CardType.DONATE_ASYNC -> {
                {
                    donateExternalLink(
                        getApplication<Application>(), rec.providerLink, rec.title, "collapsed_player", null, PlayerButtonType.PLAYER
                    )
                    getApplication<Application>().donateWeb(rec.actionUrl)
                }
            }

            CardType.SPONSORSHIP -> {
                {
                    sponsorshipClick(
                        rec, getApplication<Application>(), "collapsed_player", rec.rating.origin, ClickMethod.button, 2
                    )
                }
            }

            // Feature and onboarding cards record the tap as a text click before running the
            // card's feature action.
            CardType.ONBOARDING, CardType.FEATURE_PROMO, CardType.FEATURE_NOTIF -> {
                {
                    trackTapIntoAudio(
                        InteractionCtx.CollapsedPlayer,
                        rec.uid,
                        rec.rating.origin,
                        PlayerButtonType.PLAYER,
                        method = ClickMethod.text,
                    )
                    rec.featureActionClick(getApplication<Application>())
                }
            }

            CardType.EXTERNAL_FEATURE, CardType.FEATURE_EXTERNAL_LINK -> {
                {
                    // External cards that turn out to be donate cards take the same path as DONATE
                    // cards.
                    if (rec.isDonateCard()) {
                        donateExternalLink(
                            getApplication<Application>(), rec.providerLink, rec.title, "collapsed_player", null, PlayerButtonType.PLAYER
                        )
                        getApplication<Application>().donateWeb(rec.actionUrl)
                    } else {
                        trackOpenExternalLink(
                            ctx = "collapsed_player",
                            url = rec.actionUrl,
                            origin = rec.rating.origin,
                            buttonType = PlayerButtonType.PLAYER,
                            method = ClickMethod.text
                        )
                        rec.featureActionClick(getApplication<Application>())
                    }
                }
            }

            else -> null
        }

        // Sponsorship cards show no imagery. Their text is listeningContext, or "Sponsor Message"
        // when that is null, and the button falls back to a no-op action.
        return if (rec.type == CardType.SPONSORSHIP) {
            val primaryText =
                rec.listeningContext ?: "Sponsor Message"
            val secondaryText = NonClickableTertiaryText(primaryText, 1)

            val sponsorshipButtons = SecondaryButtonState(
                rec.sponsorshipCtaButton(), textClickAction ?: {})

            val playState = PlayControlState(playPauseDrawable, "", playClickHandler)

            MiniPlayerState.Sponsorship(secondaryText, sponsorshipButtons, playState, progress)
        } else {
            // If secondaryText returns null, the mini player shows no secondary line at all.
            val secondaryValue = rec.secondaryText(liveRadioProgram, "ON AIR")
            val secondaryText = secondaryValue?.let {
                // Tappable text wins. Without an action, streams show the styled ON AIR label
                // built from liveRadioProgram rather than secondaryValue, and other recordings
                // show plain text.
                buildClickableTertiaryText(it, textClickAction) ?: run {
                    if (rec.isStream()) {
                        StyledTertiaryText(buildOnAirText(liveRadioProgram), 1)
                    } else {
                        NonClickableTertiaryText(it.toString(), 1)
                    }
                }
            }

            // Image fallback order is logoUrl, then stationSquareLogoUrl, then lockscreenImageUrl,
            // with the default podcast drawable as the placeholder.
            val primaryImagery = MiniPlayerImagery.Default(
                imageState = ImageState(
                    org.peltalia.theme.R.drawable.ic_podcast_default,
                    rec.logoUrl ?: rec.stationSquareLogoUrl ?: rec.lockscreenImageUrl
                )
            )

            val primaryText = NonClickableTertiaryText(rec.title, 1)
            val playState = PlayControlState(playPauseDrawable, "", playClickHandler)

            MiniPlayerState.Default(
                primaryImagery,
                primaryText,
                secondaryText,
                playState,
                progress
            )
        }
    }

    // Tappable secondary text; null when there is no action to attach
    private fun buildClickableTertiaryText(text: CharSequence, action: (() -> Unit)?): TertiaryTextState? {
        // Returning null lets the caller fall back to styled or plain text.
        if (action == null) return null
        val annotated = buildAnnotatedString {
            // The annotation value equals the key in the action map built below, tying the tapped
            // span to its action.
            pushStringAnnotation("metaDataClick", "textTapAction")
            append(text.toString())
            pop()
        }
        return ClickableTertiaryText(annotated, mapOf("textTapAction" to action), 1)
    }

    // Red "ON AIR" label, followed by the current program name when known
    private fun buildOnAirText(program: String?): AnnotatedString = buildAnnotatedString {
        withStyle(
            SpanStyle(
                color = Color.Red,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
                fontStyle = FontStyle.Normal
            )
        ) {
            // The label is always drawn in red at 13sp, whether or not a program is known.
            append("ON AIR")
        }
        // With a null program, only "ON AIR" is shown.
        if (program != null) {
            withStyle(
                SpanStyle(
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Normal,
                    fontStyle = FontStyle.Normal
                )
            ) {
                // For a program "Morning Show" the full text reads "ON AIR • Morning Show".
                append(" \u2022 " + program)
            }
        }
    }

    /**
     * Does nothing while no recording has arrived, so loadingState stays on screen.
     */
    override fun updateState() {
        activeRec?.let { currentRec ->
            if (!isMediaControllerInitialized()) {
                this._playerState.value = toMiniPlayerState(
                    currentRec, R.drawable.ic_stateful_play, null, null
                )
                return
            }

            // Missing playback state or metadata gets the same fallback, because position and
            // duration below need both.
            if (mediaController.playbackState == null || mediaController.metadata == null) {
                this._playerState.value = toMiniPlayerState(
                    currentRec, R.drawable.ic_stateful_play, null, null
                )
                return
            }

            // Both values are in milliseconds and are narrowed to Int before the ratio is taken.
            val position = mediaController.playbackState.position.toInt()
            val duration: Int =
                mediaController.metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION).toInt()
            val isStream = currentRec.isStream()

            // The glyph depends on both the playback state and whether the recording is a stream.
            val drawableResId = glyphForPlayBackState(
                mediaController.playbackState?.state, isStream
            )
            val progress =
                if (isStream)
                // for streaming audio show full progress while playing so we get the
                // gray progress background
                // ---------------------------------
                // |////////////////////////////////
                // ---------------------------------
                    if (mediaController.playbackState.state == PlaybackStateCompat.STATE_PLAYING) 1f
                    else
                        0f
                else {
                    // For example, position 30000 and duration 120000 give progress 0.25.
                    position.toFloat() / duration
                }

            // Only this path attaches the real play/pause handler.
            this._playerState.value = toMiniPlayerState(
                currentRec, drawableResId, progress, playClickHandler
            )
        }
    }
}
