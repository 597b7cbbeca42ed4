/*
 * Sends a story page's bridge messages through WebPlayerInterface into a BridgeRouter holding the
 * page's player and playlist view models. An audio button message must start the player service
 * with a recommendation-fetch intent that carries the shared media id. A playlist button message,
 * sent once the playlist uids are synced, must send back the playlistAdded script for that id and
 * reach the server's playlist.
 */
package org.peltalia.one.reading.viewmodel

import com.peltalia.rad.appGraph
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.base.data.StatefulResult
import org.peltalia.jsbridge.BridgeRouter
import org.peltalia.jsbridge.playlistAdded
import org.peltalia.one.base.view.WebPlayerInterface
import org.peltalia.stubs.webapi.WebApiStandIn
import org.peltalia.testing.awaitUntil
import org.peltalia.testing.bindPlayerService
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
// A sandbox of its own, so no earlier test class's app state reaches this one.
@Config(instrumentedPackages = ["org.peltalia.sandbox.webviewbridgetest"])
class WebViewBridgeTest {
    private val api = WebApiStandIn.start()

    @After
    fun tearDown() = api.shutdown()

    @Test
    fun aStoryPagesAudioButtonPlaysItsStoryAndItsPlaylistButtonAddsItToThePlaylist() {
        val app = RuntimeEnvironment.getApplication()
        // Nothing runs until the user repo holds a successful result.
        awaitUntil { appGraph().identityAuthGraph.userRepo.data.value is StatefulResult.Success }
        // The page's player view model connects to the player service as Android would bind it.
        bindPlayerService()
        val player = WebViewPlayerViewModel(app)
        val playlist = WebViewPlaylistViewModel(app)
        // The scripts the fragment runs in the page.
        val scripts = mutableListOf<String?>()
        // observeForever needs no lifecycle owner. Every payload, null included, is appended, so
        // the check below searches the whole history.
        playlist.payloadLiveData.observeForever { scripts += it }
        val page = WebPlayerInterface(BridgeRouter().apply {
            registerRoute(player)
            registerRoute(playlist)
        })

        // The id goes in bare as attributes. The extra checked below carries it with a
        // sharedMediaId= prefix.
        page.bridge("""{"name":"audioButtonPressed","attributes":"1001:2001"}""")
        // Robolectric records started services instead of running them, and nextStartedService
        // takes the oldest one.
        val play = shadowOf(app).nextStartedService
        assertEquals("org.peltalia.one.player.GET_RECOMMENDATION", play.action)
        assertEquals("sharedMediaId=1001:2001", play.getStringExtra("org.peltalia.one.player.KEY_GET_RECOMMENDATION_PARAMS"))

        // The playlist's uids as the app's start synced them (the playlist screen never opened).
        awaitUntil { runBlocking(Dispatchers.IO) { appGraph().listeningGraph.playlistUidsRepo.get() } != null }
        page.bridge("""{"name":"playlistButtonPressed","attributes":"1001:2001"}""")
        // playlistAdded builds the script expected for this id, and the script must appear among
        // the observed payloads.
        awaitUntil { playlistAdded("1001:2001") in scripts }
        assertTrue("1001:2001" in api.playlistUids)
    }
}
