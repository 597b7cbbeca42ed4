/*
 * Drives the home screen's player sheet through its Compose semantics. The test plays from the
 * mini player, reopens home with the sheet expanded, pauses, sets a sleep timer from the menu, and
 * opens the story's page. prepareHome supplies the PlayerService whose session controller reports
 * playback. The local helpers find the sheet's Compose root, flatten its semantics tree, and click
 * nodes by invoking their OnClick action rather than sending touch events.
 */
package org.peltalia.one.player.view

import android.content.Intent
import android.support.v4.media.session.PlaybackStateCompat.STATE_PAUSED
import android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.time.Duration
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.R
import org.peltalia.one.home.view.HomeActivity
import org.peltalia.one.home.view.SleepTimerFragment
import org.peltalia.one.listening.data.repo.ActiveRecRepo
import org.peltalia.one.reading.view.StoryFragment
import org.peltalia.stubs.webapi.WebApiStandIn
import org.peltalia.testing.LinkedMediaController
import org.peltalia.testing.LinkedMediaSession
import org.peltalia.testing.LinkedTransportControls
import org.peltalia.testing.PacedAudioTrack
import org.peltalia.testing.awaitUntil
import org.peltalia.testing.prepareHome
import org.peltalia.testing.shownFragment
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowSystemClock

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(
    shadows = [LinkedMediaSession::class, LinkedMediaController::class, LinkedTransportControls::class, PacedAudioTrack::class],
    instrumentedPackages = ["org.peltalia.sandbox.playersheettest"]
)
class PlayerSheetTest {
    private val api = WebApiStandIn.start()

    @After
    fun tearDown() = api.shutdown()

    @OptIn(ExperimentalComposeUiApi::class)
    @Test
    fun theMiniPlayerPlaysTheCurrentStoryAndTheExpandedPlayerPausesItSetsASleepTimerAndOpensTheStorysPage() {
        val service = prepareHome()
        val session = service.mediaSession.controller
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val home = activity.get()
        val repo = ActiveRecRepo.getInstance(home.application)
        // The Compose root under a view of the sheet, and its (merged) semantics nodes, laid out
        // first (Compose lays out as it draws, and Robolectric draws nothing).
        fun root(id: Int): View? {
            var v: View = home.findViewById(id)
            // Descends by first child only, so the Compose root must lie on the first-child chain
            // under id. A null child means there is no root yet.
            while (v !is RootForTest) v = (v as ViewGroup).getChildAt(0) ?: return null
            return v
        }
        // Gives one list per tree level, starting at the root and stopping at the first level
        // without children. Flattening yields the nodes breadth-first, or an empty list when there
        // is no root.
        fun nodes(id: Int): List<SemanticsNode> = generateSequence((root(id) as RootForTest?)?.let {
            it.measureAndLayoutForTest()
            listOf(it.semanticsOwner.rootSemanticsNode)
        }) { level ->
            level.flatMap { it.children }.ifEmpty { null }
        }.flatten().toList()
        fun texts(id: Int) = nodes(id).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }
        fun button(id: Int, description: String) = nodes(id).firstOrNull {
            // Matches enabled clickable nodes whose content description contains the given text.
            // An empty description matches any such node, so it picks the first enabled button.
            SemanticsActions.OnClick in it.config && SemanticsProperties.Disabled !in it.config &&
                it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(description) == true
        }
        // Waits for the clickable node whose description or text is label, and clicks it.
        fun tap(id: Int, label: String) {
            // Tests label for membership in the descriptions and texts together, so label must
            // equal one entry exactly.
            fun node() = nodes(id).firstOrNull { SemanticsActions.OnClick in it.config &&
                label in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() + it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }
            awaitUntil { node() != null }
            // Looks the node up again after waiting, since the tree may be rebuilt between polls.
            node()!!.config[SemanticsActions.OnClick].action!!()
        }

        awaitUntil { repo.activeRecFlow.value != null }
        val story = repo.activeRecFlow.value!!
        awaitUntil { story.title in texts(R.id.miniPlayerRoot) && button(R.id.miniPlayerRoot, "") != null }
        button(R.id.miniPlayerRoot, "")!!.config[SemanticsActions.OnClick].action!!()
        awaitUntil { session.playbackState?.state == STATE_PLAYING && session.metadata?.description?.title == story.title }

        // As a notification or deep link brings home back with the player expanded (Android pauses
        // the activity for its new intent).
        activity.pause().newIntent(Intent(home, HomeActivity::class.java)
            .putExtra(PlayerV1Fragment.KEY_PLAYER_SHEET_STATE, BottomSheetBehavior.STATE_EXPANDED)).resume()
        // It shows the story playing now (the stand-in's stories last seconds, so the flow may have moved on).
        awaitUntil { !home.findViewById<View>(R.id.miniPlayerRoot).isShown && root(R.id.expandedPlayer)?.isShown == true && session.metadata?.description?.title in texts(R.id.expandedPlayer) && button(R.id.expandedPlayer, "Pause") != null }
        // A story with a page (the newscast before it has none) shows its Read story.
        awaitUntil { "Read story" in texts(R.id.expandedPlayer) }
        // Clicks through the node's OnClick action.
        button(R.id.expandedPlayer, "Pause")!!.config[SemanticsActions.OnClick].action!!()
        awaitUntil { session.playbackState?.state == STATE_PAUSED }

        // The menu, which waits for the playlist's uids (synced at start, the playlist screen never
        // opened), sets the sleep timer: ten minutes after, it pauses the story played again.
        tap(R.id.expandedPlayer, "Secondary Menu")
        tap(R.id.expandedPlayer, "Set sleep timer")
        // A lambda rather than a value, so each call looks the fragment up again by its tag.
        val timer = { home.supportFragmentManager.findFragmentByTag("SLEEP_TIMER") as SleepTimerFragment? }
        awaitUntil { timer()?.mLvOptions != null }
        // Position and id 2 select the third option, the one the ten-minute advance below relies
        // on.
        timer()!!.mLvOptions.performItemClick(null, 2, 2)
        val app = shadowOf(home.application)
        // The fragment's service intent is only recorded, so the first recorded SLEEP_AFTER is
        // handed to the service by hand. Any recorded intents before it are consumed and skipped.
        service.onStartCommand(generateSequence { app.nextStartedService }.first { it.action == "org.peltalia.one.player.SLEEP_AFTER" }, 0, 3)
        tap(R.id.expandedPlayer, "Play")
        awaitUntil { session.playbackState?.state == STATE_PLAYING }
        // Moves the clock ten minutes at once, so the timer's delayed work is already due.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10))
        awaitUntil { session.playbackState?.state == STATE_PAUSED }

        // Read story opens the page of the story shown, on home once the sheet is down.
        val page = repo.activeRecFlow.value!!.readStoryUrl!!
        tap(R.id.expandedPlayer, "Read story")
        // peekNextStartedActivity leaves the intent queued, so nextStartedActivity below hands
        // that same intent to home.
        awaitUntil { app.peekNextStartedActivity()?.component?.className == HomeActivity::class.java.name }
        // Delivered as a new intent to the existing home, between pause and resume as Android
        // does.
        activity.pause().newIntent(app.nextStartedActivity).resume()
        // The fragment on screen must be a StoryFragment loaded with that URL.
        awaitUntil { (home.shownFragment() as? StoryFragment)?.webUrl == page }
    }
}
