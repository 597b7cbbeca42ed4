package org.peltalia.one.player

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.support.v4.media.session.PlaybackStateCompat.STATE_PAUSED
import android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.robolectric.RuntimeEnvironment
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.one.OneApp
import org.peltalia.one.listening.data.repo.ActiveRecRepo
import org.peltalia.stubs.webapi.WebApiStandIn
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.peltalia.testing.LinkedMediaController
import org.peltalia.testing.LinkedMediaSession
import org.peltalia.testing.LinkedTransportControls
import org.peltalia.testing.PacedAudioTrack

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = [LinkedMediaSession::class, LinkedMediaController::class, LinkedTransportControls::class, PacedAudioTrack::class])
class PlayerServiceTest {
    // Started before the application exists, so its first requests already reach it.
    private val api = WebApiStandIn.start()
    private val app by lazy { RuntimeEnvironment.getApplication() as OneApp }
    private val controller by lazy { Robolectric.buildService(PlayerService::class.java) }

    @After
    fun tearDown() {
        controller.destroy()
        api.shutdown()
    }

    @Test
    fun playsPausesSeeksRewindsAndSkipsTheFlowWithSessionAndNotificationFollowing() {
        val service = controller.create().get()
        val session = service.mediaSession.controller
        val repo = ActiveRecRepo.getInstance(app)
        waitFor { repo.activeRecFlow.value != null }
        val first = repo.activeRecFlow.value!!

        send("org.peltalia.one.player.PLAY")
        waitFor { session.playbackState?.state == STATE_PLAYING && session.metadata?.description?.title == first.title }
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(101)
        assertEquals(first.title, notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(listOf("Rewind 15", "Pause", "Skip", "Mark as Interesting", "Close"), notification.actions.map { it.title.toString() })

        // Robolectric's audio output takes the three-second stories at once, so the flow moves on
        // by itself: the story ends, is rated completed, and the next one plays.
        waitFor { api.ratings.any { it.str("mediaId") == first.uid && it.str("rating") == "COMPLETED" } }
        send("org.peltalia.one.player.PAUSE")
        waitFor { session.playbackState?.state == STATE_PAUSED }
        val paused = repo.activeRecFlow.value!!
        assertNotEquals(first.uid, paused.uid)

        session.transportControls.seekTo(2000)
        waitFor { service.playbackMan.currentElapsed() == 2000 }
        send("org.peltalia.one.player.PLAY_REWIND")
        waitFor { service.playbackMan.currentElapsed() <= 0 }

        send("org.peltalia.one.player.PLAY_NEXT")
        waitFor { api.ratings.any { it.str("mediaId") == paused.uid && it.str("rating") == "SKIP" } }
        waitFor { repo.activeRecFlow.value?.uid != paused.uid && session.metadata?.description?.title == repo.activeRecFlow.value?.title }
    }

    private fun send(action: String) {
        controller.withIntent(Intent(app, PlayerService::class.java).setAction(action)).startCommand(0, 1)
    }

    /** Runs the main looper, its clock with it, until [done] holds. */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }

    private fun JsonObject.str(key: String) = get(key)?.jsonPrimitive?.content
}
