package org.peltalia.one.player

import android.content.Intent
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import org.robolectric.RuntimeEnvironment
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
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
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = [LinkedMediaSession::class, LinkedMediaController::class])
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
    fun playsTheFlow() {
        ShadowLog.stream = System.out
        val service = controller.create().get()
        val session = service.mediaSession.controller
        val repo = ActiveRecRepo.getInstance(app)
        waitFor { repo.activeRecFlow.value != null }
        val first = repo.activeRecFlow.value!!
        send("org.peltalia.one.player.PLAY")
        waitFor { session.playbackState?.state == PlaybackStateCompat.STATE_PLAYING && session.metadata != null }
        assertEquals(first.title, session.metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE))
        println("NOTIF " + shadowOf(service).lastForegroundNotification?.actions?.map { it.title })
    }

    private fun send(action: String) {
        controller.withIntent(Intent(app, PlayerService::class.java).setAction(action)).startCommand(0, 1)
    }

    /** Runs the main looper, its clock with it, until [done] holds. */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }
}
