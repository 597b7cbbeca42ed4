/*
 * Drives DeepLinkViewModel with link bundles and checks the intents that come out of it: the home
 * intent posted to intentData and the player-service requests the app starts, which are read in
 * order from Robolectric's started-service queue. The first two tests call processDeepLink
 * directly with each bundle key it handles: a shared media id, a navigation-delivered VIEW intent,
 * a station id, or an unknown key. The third test sends real links through HomeActivity the way
 * Android delivers them, then follows them into playback, the expanded player sheet and the story
 * screen.
 */
package org.peltalia.one.deeplink.viewmodel

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.peltalia.rad.appGraph
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.base.data.StatefulResult
import org.peltalia.listening.data.model.Rec
import org.peltalia.one.home.view.HomeActivity
import org.peltalia.one.listening.data.repo.ActiveRecRepo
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

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
// Each test boots the app in a sandbox of its own, so no earlier test's app state reaches it.
class DeepLinkViewModelTest {
    private val api = WebApiStandIn.start()

    @After
    fun tearDown() = api.shutdown()

    private val app by lazy { RuntimeEnvironment.getApplication() }

    /**
     * Waits until some service start has been recorded, then pops it. Each call therefore consumes
     * exactly one request, in start order, and a test expecting two requests calls it twice.
     */
    private fun nextPlayerRequest(): Intent {
        awaitUntil { shadowOf(app).peekNextStartedService() != null }
        return shadowOf(app).nextStartedService
    }

    @Test
    @Config(instrumentedPackages = ["org.peltalia.sandbox.deeplinkviewmodeltest.asharedstorylinkopenshomewiththeplayeropenandaskstheplayerforthatstory"])
    fun aSharedStoryLinkOpensHomeWithThePlayerOpenAndAsksThePlayerForThatStory() {
        // Built on the application alone, with no activity; its outcome is read back from
        // intentData and from the shadow application's started services.
        val vm = DeepLinkViewModel(app)

        // The value reaches the player unchanged, as the query "sharedMediaId=1001:2001" checked
        // below.
        vm.processDeepLink(bundleOf("KeyDeepLinkParams" to "1001:2001"))
        // Idling the main looper lets a value posted to intentData arrive before it is read.
        shadowOf(Looper.getMainLooper()).idle()

        val home = vm.intentData.value!!
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        // The default of 0 is none of BottomSheetBehavior's states, so a missing extra fails the
        // comparison instead of passing.
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, home.getIntExtra("KEY_PLAYER_SHEET_STATE", 0))
        val request = nextPlayerRequest()
        assertEquals("org.peltalia.one.player.GET_RECOMMENDATION", request.action)
        assertEquals("sharedMediaId=1001:2001", request.getStringExtra("org.peltalia.one.player.KEY_GET_RECOMMENDATION_PARAMS"))
    }

    @Test
    @Config(instrumentedPackages = ["org.peltalia.sandbox.deeplinkviewmodeltest.alistenlinksquerygoesasitisastationlinkplaysitslivestreamandanythingelseclosesthescreen"])
    fun aListenLinksQueryGoesAsItIsAStationLinkPlaysItsLiveStreamAndAnythingElseClosesTheScreen() {
        val vm = DeepLinkViewModel(app)
        val listen = Intent(Intent.ACTION_VIEW, Uri.parse("nprone://listen?sharedMediaId=1002:2002"))
        // Passes a VIEW intent under the navigation component's deep-link key; its query is what
        // must reach the player.
        vm.processDeepLink(bundleOf("android-support-nav:controller:deepLinkIntent" to listen))
        // The query after "?" is forwarded as the recommendation params exactly as written.
        assertEquals("sharedMediaId=1002:2002", nextPlayerRequest().getStringExtra("org.peltalia.one.player.KEY_GET_RECOMMENDATION_PARAMS"))
        // A link with an empty query opens home and asks the player for nothing.
        vm.processDeepLink(bundleOf("android-support-nav:controller:deepLinkIntent" to Intent(Intent.ACTION_VIEW, Uri.parse("nprone://listen?"))))
        // peek does not consume. Null here means this empty-query link started no service, because
        // the earlier request was already popped.
        assertNull(shadowOf(app).peekNextStartedService())

        // The station link is sent only once the user repository reports Success, so the stream
        // lookup runs with the start's user loaded.
        awaitUntil { appGraph().identityAuthGraph.userRepo.data.value is StatefulResult.Success }
        vm.processDeepLink(bundleOf("streamStationId" to "305"))
        val stream = nextPlayerRequest()
        assertEquals("org.peltalia.one.player.ACTIVATE_RECOMMENDATION", stream.action)
        // Unlike a shared story, a station id leads to ACTIVATE_RECOMMENDATION carrying a whole
        // Rec; for station 305 its uid is "s305-1".
        assertEquals("s305-1", stream.getParcelableExtra<Rec>("org.peltalia.one.player.KEY_RECOMMENDATION")!!.uid)

        // A bundle with none of the handled keys leaves intentData null once the looper has idled.
        vm.processDeepLink(bundleOf("other" to "x"))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(vm.intentData.value)
    }

    /** [link] as Android delivers it: its VIEW intent, for the activity the package manager resolves it to. */
    private fun delivered(link: String): Intent {
        // Adding BROWSABLE means only activities whose intent filter declares that category can
        // match, as with a link opened from a browser.
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
        // Flags 0; the !! fails the test if no activity in the manifest resolves the link.
        val target = app.packageManager.resolveActivity(view, 0)!!.activityInfo
        // Making the intent explicit lets buildActivity receive the same component Android would
        // launch.
        return view.setClassName(target.packageName, target.name)
    }

    @Test
    @Config(shadows = [LinkedMediaSession::class, LinkedMediaController::class, LinkedTransportControls::class, PacedAudioTrack::class],
        instrumentedPackages = ["org.peltalia.sandbox.deeplinkviewmodeltest.linksfromhome"])
    fun fromHomeAListenLinkPlaysItsStoryExpandedAStationLinkItsStreamAStoryLinkOpensItAndAMalformedOneChangesNothing() {
        // prepareHome returns the player service; the test later drives it by hand with
        // onStartCommand and reads its media session.
        val service = prepareHome()
        // The shadow application records every startActivity and startService. nextStarted* pops
        // the oldest entry, while peek leaves it in place.
        val started = shadowOf(app)
        // A link that starts the app comes in a new task, which the navigation controller starts
        // afresh (with the graph's start below the link's screen).
        val first = Robolectric.buildActivity(HomeActivity::class.java,
            delivered("http://one.peltalia.org/i/1002:2002").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup()
        // The first activity hands off and finishes; the home started in its place is the next
        // recorded activity.
        awaitUntil { first.get().isFinishing }
        val activity = Robolectric.buildActivity(HomeActivity::class.java, started.nextStartedActivity).setup()
        val home = activity.get()
        // Later links reach the running home (Android pauses it for each new intent); a link's
        // screen brings home back with the player expanded and asks the player service, which
        // Android hands the request to.
        fun deliver(intent: Intent) = activity.pause().newIntent(intent).resume()
        // Both must hold: the active rec carries the uid, and the session reports STATE_PLAYING.
        fun playing(uid: String) = ActiveRecRepo.getInstance(app).activeRecFlow.value?.uid == uid &&
            service.mediaSession.controller.playbackState?.state == STATE_PLAYING
        var request: Intent? = null
        // Other services can be queued before the request, so the sequence drains the queue until
        // a GET_RECOMMENDATION appears. request keeps the first match across polls while the wait
        // goes on for home's next activity start.
        awaitUntil { request = request ?: generateSequence { started.nextStartedService }.firstOrNull { it.action == "org.peltalia.one.player.GET_RECOMMENDATION" }
            request != null && started.peekNextStartedActivity() != null }
        assertEquals("sharedMediaId=1002:2002", request!!.getStringExtra("org.peltalia.one.player.KEY_GET_RECOMMENDATION_PARAMS"))
        deliver(started.nextStartedActivity)
        // Android's delivery of the start to the service, done by hand; the start ids rise, 2 here
        // and 3 for the stream.
        service.onStartCommand(request, 0, 2)
        // single() fails if home holds no player fragment or more than one.
        val sheet = home.supportFragmentManager.fragments.filterIsInstance<PlayerV1Fragment>().single().bottomSheetBehavior
        awaitUntil { playing("1002:2002") && sheet.state == BottomSheetBehavior.STATE_EXPANDED }

        deliver(delivered("nprone://listen?streamStationId=306"))
        var stream: Intent? = null
        // stream keeps the first play request found across polls, and the wait also requires the
        // home intent that comes with it.
        awaitUntil { stream = stream ?: started.nextPlayRequest(); stream != null && started.peekNextStartedActivity() != null }
        deliver(started.nextStartedActivity)
        service.onStartCommand(stream, 0, 3)
        awaitUntil { playing("s306-1") }

        // Taken before the malformed link, so the same fragment instance can be compared
        // afterwards.
        val shown = home.shownFragment()
        deliver(delivered("http://one.peltalia.org/i/"))
        // Idling first means any navigation the link posted would already have happened before the
        // two checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(shown, home.shownFragment())
        assertNull(started.nextStartedActivity)

        deliver(delivered("https://www.peltalia.org/stories/1001"))
        // Waits until a StoryFragment is shown and its view exists, so webUrl is read from a
        // created screen.
        awaitUntil { (home.shownFragment() as? StoryFragment)?.view != null }
        assertEquals("https://www.peltalia.org/stories/1001", (home.shownFragment() as StoryFragment).webUrl)
    }
}
