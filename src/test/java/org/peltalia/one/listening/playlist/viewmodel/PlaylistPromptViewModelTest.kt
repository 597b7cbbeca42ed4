/*
 * Exercises the app graph's playlist and playlist-uid repos against the server started by
 * WebApiStandIn, following one playlist through a change made outside the app, a single removal
 * and the clear prompt. playlistRepo fetches pages and exposes the stored recs on playlistFlow,
 * while playlistUidsRepo posts uid changes. Both work on the server's one playlist and its ETag,
 * so after each step the test compares the server's uids with what the screen would show.
 */
package org.peltalia.one.listening.playlist.viewmodel

import com.peltalia.rad.appGraph
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.base.data.StatefulResult
import org.peltalia.listening.data.repo.remote.ListeningService
import org.peltalia.stubs.webapi.LISTENING
import org.peltalia.stubs.webapi.WebApiStandIn
import org.peltalia.testing.awaitUntil
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(instrumentedPackages = ["org.peltalia.sandbox.playlistpromptviewmodeltest"])
class PlaylistPromptViewModelTest {
    private val api = WebApiStandIn.start()

    @After
    fun tearDown() = api.shutdown()

    /**
     * Both are lazy, so appGraph() is first called when the test reads them, not when the instance
     * is built.
     */
    private val playlist by lazy { appGraph().listeningGraph.playlistRepo }
    private val uids by lazy { appGraph().listeningGraph.playlistUidsRepo }

    /** The playlist as the playlist screen shows it (the stored recs of the fetched pages). */
    private fun shown() = runBlocking(Dispatchers.IO) { playlist.playlistFlow.first().map { it.uid } }

    @Test
    fun theScreenTakesAnotherClientsChangeByItsEtagThenRemovesAnItemAndClearsTheRestAtTheStandIn() {
        val app = RuntimeEnvironment.getApplication()
        awaitUntil { appGraph().identityAuthGraph.userRepo.data.value is StatefulResult.Success }
        // Fetches page 0 after the user has loaded, and expects only the uid 2102:3102.
        runBlocking(Dispatchers.IO) { playlist.fetchPlaylist(0) }
        assertEquals(listOf("2102:3102"), shown())

        // Another device adds an episode: the etag the app holds is stale now, and the next page
        // fetch replaces the list from the stand-in.
        runBlocking { ListeningService.postPlaylist(listOf("2102:3102", "2103:3103"), api.playlistEtag, "$LISTENING/playlist/uids") }
        runBlocking(Dispatchers.IO) { playlist.fetchPlaylist(0) }
        assertEquals(listOf("2102:3102", "2103:3103"), shown())

        // The removal posts against the current etag, so the other device's item stays.
        assertTrue(runBlocking(Dispatchers.IO) { uids.removeUid("2102:3102") } is StatefulResult.Success)
        // The server now holds only the uid added from outside the app, and the shown list matches
        // it.
        assertEquals(listOf("2103:3103"), api.playlistUids)
        assertEquals(listOf("2103:3103"), shown())

        // The clear prompt's primary button empties the playlist at the stand-in and on screen.
        PlaylistPromptViewModel(app).primaryButtonState.onPress()
        // Clearing runs after onPress returns, so both the server and the shown list are polled
        // until they are empty.
        awaitUntil { api.playlistUids.isEmpty() && shown().isEmpty() }
    }
}
