package org.peltalia.one.listening.view

import android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.R
import org.peltalia.one.aggregation.view.AggDetailAdapter
import org.peltalia.one.aggregation.view.AggDetailFragment
import org.peltalia.one.bottomnav.NavBarViewModel
import org.peltalia.one.home.view.HomeActivity
import org.peltalia.one.listening.data.repo.ActiveRecRepo
import org.peltalia.one.modules.module.ShowTileView
import org.peltalia.stubs.webapi.WebApiStandIn
import org.peltalia.testing.LinkedMediaController
import org.peltalia.testing.LinkedMediaSession
import org.peltalia.testing.LinkedTransportControls
import org.peltalia.testing.PacedAudioTrack
import org.peltalia.testing.awaitUntil
import org.peltalia.testing.prepareHome
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(
    shadows = [LinkedMediaSession::class, LinkedMediaController::class, LinkedTransportControls::class, PacedAudioTrack::class],
    instrumentedPackages = ["org.peltalia.sandbox.recdetailbottomsheettest"]
)
class RecDetailBottomSheetTest {
    private val api = WebApiStandIn.start()

    @After
    fun tearDown() = api.shutdown()

    @Test
    fun anEpisodeCardOpensItsDetailSheetWhosePlayButtonPlaysIt() {
        val service = prepareHome()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val tabs = ViewModelProvider(home).get(NavBarViewModel::class.java)._navItemStates
        fun shown() = home.supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.primaryNavigationFragment
        fun View.all(): Sequence<View> = sequenceOf(this) + ((this as? ViewGroup)?.children?.flatMap { it.all() } ?: emptySequence())

        // Home's podcasts tab, a program's tile, then an episode card on its page.
        awaitUntil { tabs.value.size == 3 }
        tabs.value[1].onClick()
        fun tile() = shown()?.view?.all()?.filterIsInstance<ShowTileView>()
            ?.firstOrNull { it.findViewById<TextView>(R.id.contentShowTileName).text == "The Small Show" }
        awaitUntil { tile()?.hasOnClickListeners() == true }
        tile()!!.performClick()
        fun card() = ((shown() as? AggDetailFragment)?.view?.findViewById<RecyclerView>(R.id.rvProgram)
            ?.findViewHolderForAdapterPosition(1) as? AggDetailAdapter.EpisodeViewHolder)?.contentView
        awaitUntil { card()?.hasOnClickListeners() == true }
        val title = card()!!.podcastItemTitle.text.toString()
        card()!!.performClick()

        fun sheet() = home.supportFragmentManager.fragments.filterIsInstance<RecDetailBottomSheet>().firstOrNull()
        val play = { sheet()?.dialog?.findViewById<View>(R.id.materialPlay) }
        awaitUntil { play()?.hasOnClickListeners() == true }
        assertEquals(title, sheet()!!.dialog!!.findViewById<TextView>(R.id.episodeTitle).text.toString())
        val uid = sheet()!!.vm.rec.value!!.uid

        play()!!.performClick()
        // Android hands the started intent to the player service.
        val app = shadowOf(home.application)
        val intent = generateSequence { app.nextStartedService }.first { it.action == "org.peltalia.one.player.ACTIVATE_RECOMMENDATION" }
        service.onStartCommand(intent, 0, 2)
        awaitUntil { ActiveRecRepo.getInstance(home).activeRecFlow.value?.uid == uid }
        awaitUntil { service.mediaSession.controller.playbackState?.state == STATE_PLAYING }
        assertEquals(title, service.mediaSession.controller.metadata.description.title)
        awaitUntil { sheet() == null }
    }
}
