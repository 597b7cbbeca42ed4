/*
 * Drives the player view model end to end against a bound player service, with the media session,
 * controller, transport controls and audio track replaced by linked shadows. The test waits for
 * the active recommendation repo to hold a rec, builds the view model, and collects its three
 * flows into local variables so that each waitFor poll sees the latest emission. Clicks on the
 * main button go through the view model to the session, and the session's playback state is
 * checked against the button's label. A skip is then traced to the rating the web API server
 * receives and to the seekbar and now-playing updates. Last, a station live stream is handed to
 * the service as an intent, and its metadata is checked.
 */
package org.peltalia.one.player.viewmodel

import android.content.Intent
import android.os.Looper
import android.support.v4.media.session.PlaybackStateCompat.STATE_PAUSED
import android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING
import androidx.lifecycle.viewModelScope
import com.peltalia.rad.appGraph
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.listening.data.model.Rec
import org.peltalia.one.listening.data.repo.ActiveRecRepo
import org.peltalia.one.player.PlayerService
import org.peltalia.one.player.state.NowPlayingState
import org.peltalia.one.station.detail.repo.StationProfileRepo
import org.peltalia.player.ui.PlayControlsState
import org.peltalia.player.ui.SeekbarState
import org.peltalia.player.ui.state.MetadataState
import org.peltalia.stubs.webapi.WebApiStandIn
import org.peltalia.testing.LinkedMediaController
import org.peltalia.testing.LinkedMediaSession
import org.peltalia.testing.LinkedTransportControls
import org.peltalia.testing.PacedAudioTrack
import org.peltalia.testing.bindPlayerService
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(
    shadows = [LinkedMediaSession::class, LinkedMediaController::class, LinkedTransportControls::class, PacedAudioTrack::class],
    instrumentedPackages = ["org.peltalia.sandbox.playerviewmodeltest"]
)
class PlayerViewModelTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server, and tearDown
     * shuts it down.
     */
    private val api = WebApiStandIn.start()

    @After
    fun tearDown() = api.shutdown()

    @Test
    fun itsPlayPauseAndSkipReachThePlayerServiceAndItsControlsSeekbarAndNowPlayingFollow() {
        val app = RuntimeEnvironment.getApplication()
        // The expanded player's view model connects to the player service as Android binds it.
        val service = bindPlayerService()
        val session = service.mediaSession.controller
        val repo = ActiveRecRepo.getInstance(app)
        // The repo fills in after the bind. waitFor runs the main looper until it does. The first
        // uid is kept so the seekbar can be matched to it.
        waitFor { repo.activeRecFlow.value != null }
        val first = repo.activeRecFlow.value!!.uid

        // The other two arguments are an empty state flow and a no-op lambda.
        val vm = PlayerViewModel(app, MutableStateFlow(null), appGraph().listeningGraph.activeRecFlow, {})
        var controls: PlayControlsState? = null
        var seekbar: SeekbarState? = null
        var nowPlaying: NowPlayingState? = null
        // The collectors run in viewModelScope, so they only advance while waitFor idles the main
        // looper. Each variable holds only the latest value.
        vm.viewModelScope.launch { vm.playControlsData.collect { controls = it } }
        vm.viewModelScope.launch { vm.seekbarData.collect { seekbar = it } }
        vm.viewModelScope.launch { vm.nowPlayingData.collect { nowPlaying = it } }
        // The button must read "Play" and the seekbar must already show the first rec, so the
        // clicks below start from a known state.
        waitFor { controls?.mainPlayBtnState?.contentDescription == "Play" && seekbar?.uid == first }

        // clickHandler is nullable, and !! fails the test if the button has none.
        controls!!.mainPlayBtnState.clickHandler!!()
        waitFor { session.playbackState?.state == STATE_PLAYING && controls?.mainPlayBtnState?.contentDescription == "Pause" }
        controls!!.mainPlayBtnState.clickHandler!!()
        waitFor { session.playbackState?.state == STATE_PAUSED && controls?.mainPlayBtnState?.contentDescription == "Play" }

        // The uid is taken after the pause, so the skip check names the rec that was actually
        // skipped.
        val paused = repo.activeRecFlow.value!!.uid
        controls!!.skipNextBtnState.clickHandler!!()
        // Each rating is a JSON object. Its mediaId and rating fields are read as primitive
        // content, and one must pair the paused uid with SKIP.
        waitFor { api.ratings.any { it["mediaId"]?.jsonPrimitive?.content == paused && it["rating"]?.jsonPrimitive?.content == "SKIP" } }
        // The seekbar must move off the skipped rec and onto whatever the repo holds now.
        waitFor { seekbar?.uid != paused && seekbar?.uid == repo.activeRecFlow.value?.uid }
        waitFor { nowPlaying?.title() == repo.activeRecFlow.value?.title }

        // A station's live stream, as a station link hands it to the player, plays with the
        // program the stand-in has on air (WPLT News has one all day).
        var stream: Rec? = null
        // The fetch runs on IO, off the main looper that waitFor drives, and it writes stream from
        // that other thread.
        vm.viewModelScope.launch(Dispatchers.IO) { stream = StationProfileRepo.instance.fetchStationLiveStream("306") }
        waitFor { stream != null }
        // The intent is delivered with flags 0 and start id 2, the call Android makes when a
        // started intent reaches the service.
        service.onStartCommand(Intent(app, PlayerService::class.java).setAction("org.peltalia.one.player.ACTIVATE_RECOMMENDATION")
            .putExtra("org.peltalia.one.player.KEY_RECOMMENDATION", stream), 0, 2)
        waitFor { session.playbackState?.state == STATE_PLAYING && session.metadata?.description?.title == stream!!.title }
        // Once the stream plays, the metadata takes the badge variant, whose s field holds the
        // program name.
        waitFor { (nowPlaying?.meta as? MetadataState.BadgePrimaryTxtSecondaryTxt)?.s == "Hill Country Today" }
    }

    /**
     * Gives the primary text for the two variants that have one and null for any other, so a title
     * comparison fails until a text variant is shown.
     */
    private fun NowPlayingState.title() = when (val m = meta) {
        is MetadataState.PrimaryTxtTertiaryTxt -> m.p.text
        is MetadataState.PrimaryTxtTertiaryTxtSecondaryBtn -> m.p.text
        else -> null
    }

    /** Runs the main looper, its clock with it, until [done] holds. */
    private fun waitFor(done: () -> Boolean) {
        // The limit is 60 seconds of wall time. Each round advances the looper clock by 10 ms and
        // also sleeps 10 ms, so IO threads and the server can progress.
        val end = System.currentTimeMillis() + 60_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }
}
