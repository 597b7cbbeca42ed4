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
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.R
import org.peltalia.one.home.view.HomeActivity
import org.peltalia.one.listening.data.repo.ActiveRecRepo
import org.peltalia.stubs.webapi.WebApiStandIn
import org.peltalia.testing.LinkedMediaController
import org.peltalia.testing.LinkedMediaSession
import org.peltalia.testing.LinkedTransportControls
import org.peltalia.testing.PacedAudioTrack
import org.peltalia.testing.awaitUntil
import org.peltalia.testing.prepareHome
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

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
    fun theMiniPlayerShowsAndPlaysTheCurrentStoryAndTheExpandedPlayerShowsAndPausesIt() {
        val session = prepareHome().mediaSession.controller
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val home = activity.get()
        val repo = ActiveRecRepo.getInstance(home.application)
        // The Compose root under a view of the sheet, and its (merged) semantics nodes, laid out
        // first (Compose lays out as it draws, and Robolectric draws nothing).
        fun root(id: Int): View? {
            var v: View = home.findViewById(id)
            while (v !is RootForTest) v = (v as ViewGroup).getChildAt(0) ?: return null
            return v
        }
        fun nodes(id: Int): List<SemanticsNode> = generateSequence((root(id) as RootForTest?)?.let {
            it.measureAndLayoutForTest()
            listOf(it.semanticsOwner.rootSemanticsNode)
        }) { level ->
            level.flatMap { it.children }.ifEmpty { null }
        }.flatten().toList()
        fun texts(id: Int) = nodes(id).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }
        fun button(id: Int, description: String) = nodes(id).firstOrNull {
            SemanticsActions.OnClick in it.config && SemanticsProperties.Disabled !in it.config &&
                it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(description) == true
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
        button(R.id.expandedPlayer, "Pause")!!.config[SemanticsActions.OnClick].action!!()
        awaitUntil { session.playbackState?.state == STATE_PAUSED }
    }
}
