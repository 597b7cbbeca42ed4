package org.peltalia.one.deeplink.viewmodel

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.peltalia.rad.appGraph
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.base.data.StatefulResult
import org.peltalia.listening.data.model.Rec
import org.peltalia.one.home.view.HomeActivity
import org.peltalia.stubs.webapi.WebApiStandIn
import org.peltalia.testing.awaitUntil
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

    private fun nextPlayerRequest(): Intent {
        awaitUntil { shadowOf(app).peekNextStartedService() != null }
        return shadowOf(app).nextStartedService
    }

    @Test
    @Config(instrumentedPackages = ["org.peltalia.sandbox.deeplinkviewmodeltest.asharedstorylinkopenshomewiththeplayeropenandaskstheplayerforthatstory"])
    fun aSharedStoryLinkOpensHomeWithThePlayerOpenAndAsksThePlayerForThatStory() {
        val vm = DeepLinkViewModel(app)

        vm.processDeepLink(bundleOf("KeyDeepLinkParams" to "1001:2001"))
        shadowOf(Looper.getMainLooper()).idle()

        val home = vm.intentData.value!!
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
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
        vm.processDeepLink(bundleOf("android-support-nav:controller:deepLinkIntent" to listen))
        assertEquals("sharedMediaId=1002:2002", nextPlayerRequest().getStringExtra("org.peltalia.one.player.KEY_GET_RECOMMENDATION_PARAMS"))

        awaitUntil { appGraph().identityAuthGraph.userRepo.data.value is StatefulResult.Success }
        vm.processDeepLink(bundleOf("streamStationId" to "305"))
        val stream = nextPlayerRequest()
        assertEquals("org.peltalia.one.player.ACTIVATE_RECOMMENDATION", stream.action)
        assertEquals("s305-1", stream.getParcelableExtra<Rec>("org.peltalia.one.player.KEY_RECOMMENDATION")!!.uid)

        vm.processDeepLink(bundleOf("other" to "x"))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(vm.intentData.value)
    }
}
