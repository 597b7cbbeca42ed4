/*
 * Sends data messages to FcmListenerService and follows what comes out. That means the
 * notifications posted to the shadow NotificationManager, looked up by tag and id, the
 * PendingIntents behind their actions, and the unique WorkManager job a new-episode push enqueues.
 * setUp installs a synchronous test WorkManager and waits for the signed-in user before any push
 * is sent. pushNewEpisode then releases the job's constraints and delay and returns once one
 * attempt has ended. awaitMain keeps idling the main looper between polls, because results posted
 * from background work only land when it runs.
 */
package org.peltalia.one.fcm

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.messaging.RemoteMessage
import com.peltalia.rad.appGraph
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.base.data.StatefulResult
import org.peltalia.listening.data.model.Rec
import org.peltalia.one.home.view.HomeActivity
import org.peltalia.one.listening.data.repo.ActiveRecRepo
import org.peltalia.one.player.PlayerService
import org.peltalia.one.player.view.PlayerV1Fragment
import org.peltalia.one.reading.view.StoryFragment
import org.peltalia.stubs.webapi.WebApiStandIn
import org.peltalia.testing.LinkedMediaController
import org.peltalia.testing.LinkedMediaSession
import org.peltalia.testing.LinkedTransportControls
import org.peltalia.testing.PacedAudioTrack
import org.peltalia.testing.awaitUntil
import org.peltalia.testing.nextPlayRequest
import org.peltalia.testing.prepareHome
import org.peltalia.testing.shownFragment
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

/**
 * Push messages as Firebase delivers them to the app's messaging service, with WorkManager's test
 * driver running the new-episode fetch against the web-API stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
// Each test boots the app in a sandbox of its own, so no earlier test's app state reaches it.
class FcmListenerServiceTest {
    // Started before the application exists, so the app's first requests already reach it.
    private val api = WebApiStandIn.start()
    private val app by lazy { RuntimeEnvironment.getApplication() }
    /**
     * The shadow's getNotification(tag, id) returns the notification posted under that pair, or
     * null once it has been cancelled.
     */
    private val notifications by lazy { shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager) }

    @Before
    fun setUp() {
        // Runs first, before any WorkManager.getInstance call. The synchronous executor runs each
        // job on the thread that releases it, so its outcome is visible right after.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        // A push reaches an app that is running: the new-episode fetch goes with the token its start got.
        awaitMain { appGraph().identityAuthGraph.userRepo.data.value as? StatefulResult.Success }
    }

    @After
    fun tearDown() {
        api.shutdown()
    }

    /**
     * Every call builds and creates a new service instance. All pairs, "from" included, go into
     * the one Bundle that the RemoteMessage wraps.
     */
    private fun push(vararg data: Pair<String, String>) = Robolectric.buildService(FcmListenerService::class.java).create().get()
        .onMessageReceived(RemoteMessage(Bundle().apply { data.forEach { (k, v) -> putString(k, v) } }))

    /** Pushes a new episode on a topic of its own and runs its fetch once WorkManager's delay is over. */
    private fun pushNewEpisode(uid: String, notified: String = uid): WorkInfo {
        // The unique-work name equals the topic, so single() finds exactly this push's job;
        // different uids give different topics, so pushes in one test do not mix.
        val topic = "/topics/program-$uid"
        // notifiedMediaId defaults to the shared id; the last test passes a different one to force
        // a retry.
        push("from" to topic, "type" to "newepisode", "title" to "New from the program",
            "deeplink" to "https://www.peltalia.org/listen?sharedMediaId=$uid&notifiedMediaId=$notified")
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork(topic).get().single()
        // Marks the job's constraints and initial delay as met, which lets the test driver run it
        // now rather than after its delay.
        WorkManagerTestInitHelper.getTestDriver(app)!!.run { setAllConstraintsMet(work.id); setInitialDelayMet(work.id) }
        // A run count above 0 and a state other than RUNNING mean one attempt has ended:
        // SUCCEEDED, or ENQUEUED again after a retry.
        return awaitMain { WorkManager.getInstance(app).getWorkInfoById(work.id).get()!!.takeIf { it.runAttemptCount > 0 && it.state != WorkInfo.State.RUNNING } }
    }

    /**
     * Runs the main looper until [get] gives a value (the fetch and the image load go on in the
     * background); 60 s at most, for a slow machine.
     */
    private fun <T> awaitMain(get: () -> T?): T {
        // 1200 polls of 50 ms give the 60 s limit. Idling comes before get() so callbacks posted
        // by background work have run when the value is read.
        repeat(1200) {
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            Thread.sleep(50)
        }
        // Thrown as an AssertionError so JUnit reports a failure rather than an error.
        throw AssertionError("timed out")
    }

    /**
     * single() fails if no action, or more than one, carries that title; the result is the
     * action's PendingIntent.
     */
    private fun Notification.action(title: String) = actions.single { it.title == title }.actionIntent

    @Test
    @Config(instrumentedPackages = ["org.peltalia.sandbox.fcmlistenerservicetest.anewepisodepushpostsitsnotificationwhoseplaystartstheplayerandaddtoplaylistsavesit"])
    fun aNewEpisodePushPostsItsNotificationWhosePlayStartsThePlayerAndAddToPlaylistSavesIt() {
        val uid = "2101:3101"
        assertEquals(WorkInfo.State.SUCCEEDED, pushNewEpisode(uid).state)

        // Posted under the episode uid as its tag and id 1001; the later checks look it up by the
        // same pair.
        val notification = awaitMain { notifications.getNotification(uid, 1001) }
        assertEquals("New from the program", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(listOf("Play Now", "Add to Playlist"), notification.actions.map { it.title.toString() })
        // savedIntent is the Intent wrapped by the notification's content PendingIntent.
        assertEquals(HomeActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)

        // Sending the PendingIntent records a service start, which nextStartedService pops.
        notification.action("Play Now").send()
        val play = shadowOf(app).nextStartedService
        assertEquals(PlayerService::class.java.name, play.component!!.className)
        assertEquals("org.peltalia.one.player.ACTIVATE_RECOMMENDATION", play.action)
        assertEquals(uid, play.getParcelableExtra<Rec>("org.peltalia.one.player.KEY_RECOMMENDATION")!!.uid)

        notification.action("Add to Playlist").send()
        // The recorded intent is not run by itself, so the playlist service is built from it and
        // started by hand with start id 1.
        Robolectric.buildService(PlaylistIntentService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        awaitMain { api.playlistUids.takeIf { uid in it && notifications.getNotification(uid, 1001) == null } }
    }

    @Test
    @Config(shadows = [LinkedMediaSession::class, LinkedMediaController::class, LinkedTransportControls::class, PacedAudioTrack::class],
        instrumentedPackages = ["org.peltalia.sandbox.fcmlistenerservicetest.anewepisodenotificationstapshowstheepisodeplayingintheexpandedplayer"])
    fun aNewEpisodeNotificationsTapShowsTheEpisodePlayingInTheExpandedPlayer() {
        val uid = "2101:3101"
        pushNewEpisode(uid)
        // The tap only records an activity start; the home activity is built from it after
        // prepareHome.
        awaitMain { notifications.getNotification(uid, 1001) }.contentIntent.send()
        val service = prepareHome()
        val home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Android hands the started intent to the player service.
        var play: Intent? = null
        awaitUntil { play = shadowOf(app).nextPlayRequest(); play != null }
        // Start id 2, following the tap's request; the service runs it as Android would.
        service.onStartCommand(play, 0, 2)
        val sheet = home.supportFragmentManager.fragments.filterIsInstance<PlayerV1Fragment>().single().bottomSheetBehavior
        // The three conditions are polled together: the active rec is the episode, the player
        // sheet is expanded, and the session is playing.
        awaitUntil { ActiveRecRepo.getInstance(app).activeRecFlow.value?.uid == uid && sheet.state == BottomSheetBehavior.STATE_EXPANDED &&
            service.mediaSession.controller.playbackState?.state == STATE_PLAYING }
    }

    @Test
    @Config(instrumentedPackages = ["org.peltalia.sandbox.fcmlistenerservicetest.anepisodealreadyintheplaylistisofferedonlytoplayandafetchthatfindsanotheritemisretried"])
    fun anEpisodeAlreadyInThePlaylistIsOfferedOnlyToPlayAndAFetchThatFindsAnotherItemIsRetried() {
        // The listener's saved episode, in the playlist's uids that the app's start synced.
        awaitMain { runBlocking(Dispatchers.IO) { appGraph().listeningGraph.playlistUidsRepo.get() } }
        pushNewEpisode("2102:3102")
        // The episode is already in that playlist, so only Play Now is offered.
        assertEquals(listOf("Play Now"), awaitMain { notifications.getNotification("2102:3102", 1001) }.actions.map { it.title.toString() })

        // The notified id differs from the shared one, so the job ends ENQUEUED for a retry and
        // nothing is posted under the notified id.
        val retried = pushNewEpisode("2101:3101", notified = "2104:3104")
        assertEquals(WorkInfo.State.ENQUEUED, retried.state)
        assertNull(notifications.getNotification("2104:3104", 1001))
    }

    @Test
    @Config(instrumentedPackages = ["org.peltalia.sandbox.fcmlistenerservicetest.abreakingnewspushpostsareadnotificationthatopensitsstoryandisthengone"])
    fun aBreakingNewsPushPostsAReadNotificationThatOpensItsStoryAndIsThenGone() {
        val deeplink = "https://www.peltalia.org/stories/1001"
        push("from" to "/topics/breaking", "type" to "breakingnews", "deeplink" to deeplink,
            "title" to "Breaking", "body" to "River towns plan for a wetter spring", "click_action" to "story.read")

        // Breaking news is posted with the deeplink as its tag and id 1003, not under a media uid.
        val notification = notifications.getNotification(deeplink, 1003)
        assertEquals("River towns plan for a wetter spring", notification.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(listOf("Read"), notification.actions.map { it.title.toString() })
        val open = shadowOf(notification.contentIntent).savedIntent
        assertEquals(HomeActivity::class.java.name, open.component!!.className)
        // The tap opens HomeActivity with the deeplink as the intent's data.
        assertEquals(deeplink, open.dataString)

        // Read opens the story page, which takes the notification away.
        notification.action("Read").send()
        // prepareHome comes after the send; home is then built from the activity start the Read
        // action recorded.
        prepareHome()
        val home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Waits until the story shown is the deeplink's page; only then is the notification
        // checked for removal.
        awaitUntil { (home.shownFragment() as? StoryFragment)?.webUrl == deeplink }
        assertNull(notifications.getNotification(deeplink, 1003))
    }
}
