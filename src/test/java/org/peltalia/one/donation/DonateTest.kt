package org.peltalia.one.donation

import android.content.Intent
import java.util.Date
import android.view.View
import android.widget.Button
import org.peltalia.R
import org.peltalia.one.home.view.HomeActivity
import org.peltalia.testing.awaitUntil
import org.peltalia.testing.openTab
import org.peltalia.testing.prepareHome
import org.peltalia.testing.shownFragment
import org.robolectric.Robolectric
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.listening.data.model.CardType
import org.peltalia.listening.data.model.Rating
import org.peltalia.listening.data.model.Rec
import org.peltalia.one.player.data.DonateWebAction
import org.peltalia.stubs.webapi.WebApiStandIn
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class DonateTest {
    private val api = WebApiStandIn.start()

    @After
    fun tearDown() = api.shutdown()

    @Test
    @Config(instrumentedPackages = ["org.peltalia.sandbox.donatetest"])
    fun aDonateCardsButtonInThePlayerOpensItsDonationPage() {
        val app = RuntimeEnvironment.getApplication()
        // donationUrl is null and providerLink differs, so the page checked below can only have
        // come from actionUrl.
        val card = Rec(CardType.DONATE, "d1", false, "Support WPLT", true, "", Rating("d1", "DONATE", "START", 0, 0, null, "npr", "t", null, null),
            "DONATE NOW", null, "WPLT", "Keep it on the air", null, Date(1000L), null, null, null, "", null, null,
            providerLink = "https://listening.api.peltalia.org/v2/organizations/306/recommendations", preferredShareLink = null,
            storyImageUrl = null, lockscreenImageUrl = null, featureCardImageUrl = null, logoUrl = null, glyphUrl = null,
            actionUrl = "https://www.peltalia.org/donate/306", sponsorshipImageUrl = null,
            sponsorshipRelatedUrl = null, sponsorshipClickUrl = null, sponsorshipRelatedImpAudioUrls = null, sponsorshipRelatedImpPhoneUrls = null,
            readStoryUrl = null, readStoryButtonText = null, programMetaLink = null, pollingInterval = null, bingeAggId = null,
            stationImageUrl = null, storyImageProducer = null, storyImageProvider = null, label = null, readTranscriptUrl = null,
            readTranscriptButtonText = null, donationUrl = null, donationText = null, listeningContext = null,
            stationSquareLogoUrl = null, listeningRelation = null)
        // The action the player's now-playing panel attaches to a donate card's button.
        DonateWebAction(card, app).invoke()
        // Pops the recorded start; if nothing was started it is null and the next line fails.
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://www.peltalia.org/donate/306", opened.dataString)
        // Masking tests NEW_TASK alone and ignores any other flags. A start from an application
        // context rather than an activity needs that flag.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, opened.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    @Test
    @Config(instrumentedPackages = ["org.peltalia.sandbox.donatetest.station"])
    fun theLocalTabsStationDonateButtonOpensThePrimaryStationsDonationPage() {
        prepareHome()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Opens the tab whose screen carries navId "local". donate() returns null while any other
        // fragment is shown, or while that screen has no view yet.
        home.openTab(2)
        fun donate(): Button? = home.shownFragment()
            ?.takeIf { it.arguments?.getString("navId") == "local" }?.view?.findViewById(R.id.donateButton)
        // donate() is looked up again on every poll, because the shown fragment and its view can
        // change while the station screen loads.
        awaitUntil { donate()?.visibility == View.VISIBLE }
        donate()!!.performClick()
        // home.application is the same application, so its shadow holds the activity the click
        // started.
        val opened = shadowOf(home.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://www.peltalia.org/donate/${api.primaryOrgId}", opened.action to opened.dataString)
    }
}
