/*
 * Runs PlayerService under Robolectric with a shadowed media session, paced audio output and
 * CastStandIn playing the Cast framework's part. A Cast session is started while a story plays.
 * The test checks the loaded media and the custom load message against the active recommendation.
 * It then checks that the service's PAUSE and PLAY actions reach the remote player. Each step runs
 * through the main looper, by send and then awaitMain.
 */
package org.peltalia.one.player.cast

import android.content.Intent
import android.os.Looper
import android.support.v4.media.session.PlaybackStateCompat
import com.google.android.gms.cast.MediaStatus
import java.time.Duration
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.one.listening.data.repo.ActiveRecRepo
import org.peltalia.one.player.PlayerService
import org.peltalia.stubs.cast.CastStandIn
import org.peltalia.stubs.webapi.WebApiStandIn
import org.peltalia.testing.LinkedMediaController
import org.peltalia.testing.LinkedMediaSession
import org.peltalia.testing.LinkedTransportControls
import org.peltalia.testing.PacedAudioTrack
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

/** The player hands the current story to a Cast device once a session starts, and controls it there. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(instrumentedPackages = ["org.peltalia.sandbox.CastTest", "com.google.android.gms.cast.framework.CastContext",
        "com.google.android.gms.cast.framework.SessionManager", "com.google.android.gms.cast.framework.media.RemoteMediaClient"],
    shadows = [LinkedMediaSession::class, LinkedMediaController::class, LinkedTransportControls::class, PacedAudioTrack::class,
        CastStandIn.StandInCastContext::class, CastStandIn.StandInSessionManager::class, CastStandIn.StandInRemoteMediaClient::class])
class CastTest {
    private val api = WebApiStandIn.start()
    private val app by lazy { RuntimeEnvironment.getApplication() }
    /**
     * Lazy, so the service controller is built only when first used; tearDown destroys it either
     * way.
     */
    private val player by lazy { Robolectric.buildService(PlayerService::class.java) }

    @After
    fun tearDown() {
        player.destroy()
        api.shutdown()
    }

    @Test
    fun aCastSessionLoadsThePlayingStoryOnTheDeviceWhichThePlayerThenPausesAndResumes() {
        player.create()
        val repo = ActiveRecRepo.getInstance(app)
        // Playing needs an active recommendation, so wait until the repository holds one.
        awaitMain { repo.activeRecFlow.value }
        send("org.peltalia.one.player.PLAY")
        // Wait until the session reports STATE_PLAYING itself, not merely any state.
        awaitMain { player.get().mediaSession.controller.playbackState?.state?.takeIf { it == PlaybackStateCompat.STATE_PLAYING } }
        val rec = repo.activeRecFlow.value!!

        // Starting a session while the story plays is what hands it to the device.
        CastStandIn.startSession(app)
        // Wait for both the loaded media info and the message sent with it.
        awaitMain { CastStandIn.media?.takeIf { CastStandIn.messages.isNotEmpty() } }
        assertEquals(rec.bestAudioUrl, CastStandIn.media!!.contentId)
        // The recommendation's duration is in seconds and the stream duration in milliseconds: 300
        // becomes 300000.
        assertEquals(rec.duration!! * 1000L, CastStandIn.media!!.streamDuration)
        // single() also checks that exactly one custom message was sent.
        val load = JSONObject(CastStandIn.messages.single())
        assertEquals(rec.uid, load.getJSONObject("recommendationToPlay").getJSONObject("attributes").getString("uid"))
        assertEquals(MediaStatus.PLAYER_STATE_PLAYING, CastStandIn.playerState())

        send("org.peltalia.one.player.PAUSE")
        // Pausing is checked straight after send's idle, with no wait.
        assertEquals(MediaStatus.PLAYER_STATE_PAUSED, CastStandIn.playerState())
        send("org.peltalia.one.player.PLAY")
        // Resuming is awaited rather than checked at once.
        awaitMain { CastStandIn.playerState().takeIf { it == MediaStatus.PLAYER_STATE_PLAYING } }
    }

    private fun send(action: String) {
        // Delivers the action as a start command to the already created service, then runs what
        // that posted to the main looper.
        player.withIntent(Intent(app, PlayerService::class.java).setAction(action)).startCommand(0, 1)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs the main looper and its clock (the audio output is paced by it) until [get] gives a value. */
    private fun <T> awaitMain(get: () -> T?): T {
        // Up to 1200 rounds of 10 ms of looper clock plus a 50 ms real sleep. That gives 12 s of
        // looper time and over a minute of wall time before it fails.
        repeat(1200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            get()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }
}
