/*
 * Drives PlayerService through Robolectric's ServiceController with the intent actions its
 * notification uses. Each test checks the media session, the posted notification, the ratings the
 * WebApiStandIn received and the ratings pended in ListeningDb. Every test creates the service,
 * waits for ActiveRecRepo to hold a recommendation, then sends actions through onStartCommand.
 * Time passes only inside waitFor, which moves the main looper clock in 10 ms steps, so playback,
 * rating and the sleep timer progress only while a test waits.
 */
package org.peltalia.one.player

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import java.net.ServerSocket
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.peltalia.listening.data.repo.local.ListeningDb
import org.peltalia.stubs.webapi.routeAppHttp
import android.support.v4.media.session.PlaybackStateCompat.STATE_PAUSED
import android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.robolectric.RuntimeEnvironment
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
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
// Each test boots the app in a sandbox of its own, so no earlier test's app state reaches it.
@Config(shadows = [LinkedMediaSession::class, LinkedMediaController::class, LinkedTransportControls::class, PacedAudioTrack::class])
class PlayerServiceTest {
    // Started before the first application exists, so its first requests already reach it; one for
    // all the tests here, since the app's process-wide repositories (and the recs they hold) outlive
    // each test's application.
    private val api = standIn
    /**
     * Lazy because, with LazyApplication ON, the application is created on first request rather
     * than before the test.
     */
    private val app by lazy { RuntimeEnvironment.getApplication() as OneApp }
    /**
     * Each test creates the service from this controller and tearDown destroys it, so no service
     * outlives its test.
     */
    private val controller by lazy { Robolectric.buildService(PlayerService::class.java) }

    @After
    fun tearDown() {
        controller.destroy()
    }

    @Test
    @Config(instrumentedPackages = ["org.peltalia.sandbox.playerservicetest.playspausesseeksrewindsandskipstheflowwithsessionandnotificationfollowing"])
    fun playsPausesSeeksRewindsAndSkipsTheFlowWithSessionAndNotificationFollowing() {
        val service = controller.create().get()
        val session = service.mediaSession.controller
        val repo = ActiveRecRepo.getInstance(app)
        waitFor { repo.activeRecFlow.value != null }
        val first = repo.activeRecFlow.value!!

        send("org.peltalia.one.player.PLAY")
        waitFor { session.playbackState?.state == STATE_PLAYING && session.metadata?.description?.title == first.title }
        // 101 is the id under which the notification is looked up, the same id notificationActions
        // reads.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(101)
        assertEquals(first.title, notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(listOf("Rewind 15", "Pause", "Skip", "Mark as Interesting", "Close"), notification.actions.map { it.title.toString() })

        // Robolectric's audio output takes the three-second stories at once, so the flow moves on
        // by itself: the story ends, is rated completed, and the next one plays.
        waitFor { api.ratings.any { it.str("mediaId") == first.uid && it.str("rating") == "COMPLETED" } }
        send("org.peltalia.one.player.PAUSE")
        waitFor { session.playbackState?.state == STATE_PAUSED }
        val paused = repo.activeRecFlow.value!!
        // The first story completed on its own, so the rec that is active at pause is a different
        // one, and its uid is the one later rated SKIP.
        assertNotEquals(first.uid, paused.uid)

        // The seek goes through the session's transport controls and is read back from
        // playbackMan. The rewind check uses <= 0, so it accepts a position clamped at zero or one
        // below it.
        session.transportControls.seekTo(2000)
        waitFor { service.playbackMan.currentElapsed() == 2000 }
        send("org.peltalia.one.player.PLAY_REWIND")
        waitFor { service.playbackMan.currentElapsed() <= 0 }

        send("org.peltalia.one.player.PLAY_NEXT")
        waitFor { api.ratings.any { it.str("mediaId") == paused.uid && it.str("rating") == "SKIP" } }
        waitFor { repo.activeRecFlow.value?.uid != paused.uid }
    }

    @Test
    @Config(instrumentedPackages = ["org.peltalia.sandbox.playerservicetest.marksinterestingandtapsthroughkeepingratingsthestandincouldnottakeuntilitcan"])
    fun marksInterestingAndTapsThroughKeepingRatingsTheStandInCouldNotTakeUntilItCan() {
        val session = startPlaying()
        val repo = ActiveRecRepo.getInstance(app)
        send("org.peltalia.one.player.PAUSE")
        waitFor { session.playbackState?.state == STATE_PAUSED }
        val rec = repo.activeRecFlow.value!!

        // The stand-in cannot be reached: what is sent stays pending
        val closed = ServerSocket(0).use { it.localPort }
        routeAppHttp(api.server.hostName, closed)
        send("org.peltalia.one.player.INTERESTING")
        waitFor { notificationActions().contains("Interesting") }
        session.transportControls.seekTo(1000)
        // The THUMBUP rating is expected in the pending table, because it could not be sent.
        waitFor { pending().contains(rec.uid to "THUMBUP") }

        // With routing restored, the later send must deliver both TAPTHRU and the pended THUMBUP,
        // after which the pending table drains to empty.
        routeAppHttp(api.server.hostName, api.server.port)
        send("org.peltalia.one.player.TAP_THRU")
        session.transportControls.seekTo(2000)
        waitFor { api.ratings.any { it.str("mediaId") == rec.uid && it.str("rating") == "TAPTHRU" } }
        assertTrue(api.ratings.any { it.str("mediaId") == rec.uid && it.str("rating") == "THUMBUP" })
        waitFor { pending().isEmpty() }
    }

    @Test
    @Config(instrumentedPackages = ["org.peltalia.sandbox.playerservicetest.thesleeptimerstopsplaybackafteritstimeorafterthecurrentstoryandcancelledletsitplay"])
    fun theSleepTimerStopsPlaybackAfterItsTimeOrAfterTheCurrentStoryAndCancelledLetsItPlay() {
        val session = startPlaying()
        val repo = ActiveRecRepo.getInstance(app)

        // As SleepTimerFragment asks: a timer, then cancel; the set time passes and play goes on
        sleepAfter(1000)
        send("org.peltalia.one.player.CANCEL_SLEEP")
        // 1500 ms is the cancelled timer's 1000 ms plus a margin, so a timer still running would
        // have stopped playback by then.
        runFor(1500)
        assertEquals(STATE_PLAYING, session.playbackState?.state)

        val story = repo.activeRecFlow.value!!.uid
        val set = SystemClock.uptimeMillis()
        sleepAfter(500)
        waitFor { session.playbackState?.state != STATE_PLAYING }
        // Elapsed uptime from setting the timer to the stop must be at least the 500 ms asked and
        // no more than 500 ms late.
        assertTrue(SystemClock.uptimeMillis() - set in 500..1000)
        // The timer stops playback without moving on to another recommendation.
        assertEquals(story, repo.activeRecFlow.value!!.uid)

        // After the current story: it plays to its end, is rated completed (pended until the next
        // play sends it), and the next one waits
        send("org.peltalia.one.player.PLAY")
        waitFor { session.playbackState?.state == STATE_PLAYING }
        send("org.peltalia.one.player.SLEEP_AFTER_CURRENT")
        waitFor { pending().contains(story to "COMPLETED") }
        waitFor { repo.activeRecFlow.value?.uid != story }
        // The next rec is already active, yet it must stay unplayed through two more seconds of
        // looper time.
        runFor(2000)
        assertNotEquals(STATE_PLAYING, session.playbackState?.state)
    }

    /** Creates the service, waits for the flow's first recommendation and plays it. */
    private fun startPlaying() = controller.create().get().mediaSession.controller.also { session ->
        waitFor { ActiveRecRepo.getInstance(app).activeRecFlow.value != null }
        send("org.peltalia.one.player.PLAY")
        waitFor { session.playbackState?.state == STATE_PLAYING }
    }

    /**
     * Same path as send, with the delay carried as an Int extra in milliseconds.
     */
    private fun sleepAfter(millis: Int) = controller.withIntent(Intent(app, PlayerService::class.java)
        .setAction("org.peltalia.one.player.SLEEP_AFTER").putExtra("org.peltalia.one.player.SLEEP_AFTER_MILLISECONDS", millis)).startCommand(0, 1)

    /**
     * first() takes one snapshot of the pended-ratings flow. Mapping each entry to a
     * mediaId-to-rating pair lets tests check for a pair with contains.
     */
    private fun pending() = runBlocking { ListeningDb.instance(app).ratingDao.pendedRatingsFlow().first() }.map { it.rating.mediaId to it.rating.rating }

    private fun notificationActions() =
        shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(101).actions.map { it.title.toString() }

    private fun send(action: String) {
        controller.withIntent(Intent(app, PlayerService::class.java).setAction(action)).startCommand(0, 1)
    }

    /**
     * Waits through waitFor rather than sleeping, so the looper keeps running and delayed work
     * fires during the wait.
     */
    private fun runFor(millis: Long) = SystemClock.uptimeMillis().let { start -> waitFor { SystemClock.uptimeMillis() >= start + millis } }

    /** Runs the main looper, its clock with it, until [done] holds. */
    private fun waitFor(done: () -> Boolean) {
        // The 60 s limit is wall-clock time, separate from the looper clock that idleFor moves.
        // The sleep gives background threads time to progress between steps.
        val end = System.currentTimeMillis() + 60_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }

    /**
     * Gives null when the key is absent, so a comparison with it is simply false.
     */
    private fun JsonObject.str(key: String) = get(key)?.jsonPrimitive?.content

    companion object {
        /**
         * Kept in the companion so a single WebApiStandIn starts on first use for the whole class.
         * It is never shut down here.
         */
        private val standIn by lazy { WebApiStandIn.start() }
    }
}
