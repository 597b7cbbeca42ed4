/*
 * Hosts SearchFragment with a query argument in a plain FragmentActivity, after prepareHome
 * returns the player service, and waits for hits in the results list. It checks that one episode
 * title matching the query is present and another is absent. It then clicks an episode card's play
 * button, takes the play request the app recorded, and passes it to the service's onStartCommand.
 * Finally it checks that the active rec, the playback state and the session's metadata all match
 * the clicked episode.
 */
package org.peltalia.one.search.view

import android.content.Intent
import android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.R
import org.peltalia.one.listening.data.repo.ActiveRecRepo
import org.peltalia.one.listening.viewmodel.EpisodeVM
import org.peltalia.stubs.webapi.WebApiStandIn
import org.peltalia.testing.LinkedMediaController
import org.peltalia.testing.LinkedMediaSession
import org.peltalia.testing.LinkedTransportControls
import org.peltalia.testing.PacedAudioTrack
import org.peltalia.testing.awaitUntil
import org.peltalia.testing.nextPlayRequest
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
    instrumentedPackages = ["org.peltalia.sandbox.searchfragmenttest"]
)
class SearchFragmentTest {
    private val api = WebApiStandIn.start()

    @After
    fun tearDown() = api.shutdown()

    @Test
    fun aQueryListsItsHitsAndAnEpisodesPlayButtonPlaysIt() {
        val service = prepareHome()
        // Hosted as HomeActivity's graph hosts the destination, with the arguments the app opens it with.
        val home = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        home.supportFragmentManager.beginTransaction().add(android.R.id.content, SearchFragment().apply { arguments = bundleOf("query" to "lighthouse") }).commitNow()
        // The list is not there at once after the commit, so the test polls for it before reading
        // it.
        awaitUntil(60_000) { home.findViewById<RecyclerView>(R.id.rvResults) != null }
        val list = home.findViewById<RecyclerView>(R.id.rvResults)
        awaitUntil(60_000) { list.childCount > 0 }
        // The hits are read straight from the adapter, and !! fails the test if no results are
        // set.
        val hits = (list.adapter as SearchResultsAdapter).results!!
        assertTrue(hits.any { it is EpisodeVM && it.title == "The last lighthouse keeper" })
        // A title that does not match the query must not be among the hits.
        assertTrue(hits.none { it is EpisodeVM && it.title == "Why bridges hum" })

        // The episode card's play button; Android hands the started intent to the player service.
        val at = hits.indexOfFirst { it is EpisodeVM }
        // findViewHolderForAdapterPosition gives null until the row is laid out, so the list is
        // scrolled there first and then polled.
        list.scrollToPosition(at)
        awaitUntil(60_000) { list.findViewHolderForAdapterPosition(at) != null }
        list.findViewHolderForAdapterPosition(at)!!.itemView.findViewById<View>(R.id.episodeFab).performClick()
        val app = shadowOf(home.application)
        var play: Intent? = null
        // The poll keeps the first request found, and the loop ends once one exists.
        awaitUntil(60_000) { play = app.nextPlayRequest(); play != null }
        // The intent is delivered with flags 0 and start id 2, as Android would deliver a started
        // intent.
        service.onStartCommand(play, 0, 2)
        // The active rec must switch to the clicked episode's uid before the playback state is
        // checked.
        awaitUntil(60_000) { ActiveRecRepo.getInstance(home).activeRecFlow.value?.uid == (hits[at] as EpisodeVM).uid }
        awaitUntil(60_000) { service.mediaSession.controller.playbackState?.state == STATE_PLAYING }
        assertEquals((hits[at] as EpisodeVM).title, service.mediaSession.controller.metadata.description.title)
    }
}
