/*
 * Follows an episode from a program page into RecDetailBottomSheet and on into playback, under
 * Robolectric. Shadows link the media session, controller and transport controls, and pace the
 * audio track. The test opens a program's page, clicks an episode card and checks the sheet's
 * title and logo, then presses play. It hands the recorded start intent to the player service
 * itself. Finally it waits until ActiveRecRepo, the session's playback state and its metadata all
 * point at that episode and the sheet has gone.
 */
package org.peltalia.one.listening.view

import android.graphics.drawable.BitmapDrawable
import android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.R
import org.peltalia.one.aggregation.view.AggDetailAdapter
import org.peltalia.one.aggregation.view.AggDetailFragment
import org.peltalia.one.home.view.HomeActivity
import org.peltalia.one.listening.data.repo.ActiveRecRepo
import org.peltalia.stubs.webapi.WebApiStandIn
import org.peltalia.testing.LinkedMediaController
import org.peltalia.testing.LinkedMediaSession
import org.peltalia.testing.LinkedTransportControls
import org.peltalia.testing.PacedAudioTrack
import org.peltalia.testing.awaitUntil
import org.peltalia.testing.nextPlayRequest
import org.peltalia.testing.openProgramPage
import org.peltalia.testing.prepareHome
import org.peltalia.testing.shownFragment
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
    fun anEpisodeCardOpensItsDetailSheetWithItsProgramsLogoWhosePlayButtonPlaysIt() {
        // prepareHome returns the player service, whose onStartCommand and mediaSession the test
        // uses below.
        val service = prepareHome()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Home's podcasts tab, a program's tile, then an episode card on its page.
        home.openProgramPage("The Small Show")
        // The card at adapter position 1 on the program page, or null until its view holder is
        // bound.
        fun card() = ((home.shownFragment() as? AggDetailFragment)?.view?.findViewById<RecyclerView>(R.id.rvProgram)
            ?.findViewHolderForAdapterPosition(1) as? AggDetailAdapter.EpisodeViewHolder)?.contentView
        // The test waits for a click listener, not just the view, so the card is bound to its
        // episode before it is clicked.
        awaitUntil { card()?.hasOnClickListeners() == true }
        // The card's title is kept to compare with the sheet and with the player's metadata.
        val title = card()!!.podcastItemTitle.text.toString()
        card()!!.performClick()

        fun sheet() = home.supportFragmentManager.fragments.filterIsInstance<RecDetailBottomSheet>().firstOrNull()
        // A lambda that reads the sheet again on each call, since the sheet and its dialog only
        // appear after the card click.
        val play = { sheet()?.dialog?.findViewById<View>(R.id.materialPlay) }
        awaitUntil { play()?.hasOnClickListeners() == true }
        assertEquals(title, sheet()!!.dialog!!.findViewById<TextView>(R.id.episodeTitle).text.toString())
        // The program's logo, loaded with its palette.
        awaitUntil { sheet()!!.episodeLogo.drawable is BitmapDrawable }
        // The uid of the rec the sheet shows, matched against the active rec once play is pressed.
        val uid = sheet()!!.vm.rec.value!!.uid

        play()!!.performClick()
        // Android hands the started intent to the player service.
        val app = shadowOf(home.application)
        // nextPlayRequest reads the intent the play button started; the !! makes the test fail if
        // there was none.
        service.onStartCommand(app.nextPlayRequest()!!, 0, 2)
        awaitUntil { ActiveRecRepo.getInstance(home).activeRecFlow.value?.uid == uid }
        // The state is read through the session's controller, the way a client of the session sees
        // it.
        awaitUntil { service.mediaSession.controller.playbackState?.state == STATE_PLAYING }
        assertEquals(title, service.mediaSession.controller.metadata.description.title)
        // The test ends only once no RecDetailBottomSheet is attached any more.
        awaitUntil { sheet() == null }
    }
}
