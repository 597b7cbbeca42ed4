/*
 * Checks story sharing end to end, with RecordedAnalytics shadowing analytics so that logged
 * events can be read back. The first test builds a Rec by hand, asks ShareableStoryViewModel for
 * its share intents, and checks the chooser. The chooser should hold a plain-text send with the
 * title and link, two story-sharing intents with an image content URI, and a result PendingIntent
 * for ShareCompleteReceiver. Sending that PendingIntent with a chosen component should give one
 * broadcast, whose handling logs share_complete. The second test opens a story page in
 * HomeActivity, taps its share action and follows the chooser's result sender the same way.
 */
package org.peltalia.one.base.share

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import android.content.IntentSender
import android.net.Uri
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.R
import org.peltalia.listening.data.model.CardType
import org.peltalia.listening.data.model.Rating
import org.peltalia.listening.data.model.Rec
import org.peltalia.one.base.share.viewmodel.ShareableStoryViewModel
import org.peltalia.one.base.share.viewmodel.ShareableStoryViewModelFactory
import org.peltalia.one.home.view.HomeActivity
import org.peltalia.one.reading.view.StoryFragment
import org.peltalia.one.share.ShareCompleteReceiver
import org.peltalia.stubs.webapi.WebApiStandIn
import org.peltalia.testing.RecordedAnalytics
import org.peltalia.testing.awaitUntil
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
@Config(shadows = [RecordedAnalytics::class])
class ShareTest {
    private val api = WebApiStandIn.start()

    @After
    fun tearDown() = api.shutdown()

    @Test
    @Config(instrumentedPackages = ["org.peltalia.sandbox.sharetest"])
    fun aStorysChooserCarriesItsLinkAndStickerAndTheChosenTargetReachesTheReceiver() {
        val app = RuntimeEnvironment.getApplication()
        // Positional arguments follow Rec's constructor order. The only links set are the share
        // link, which the text must contain, and audio and logo URLs that api serves; the rest are
        // null.
        val rec = Rec(CardType.AUDIO, "s1", false, "Small Story", true, "", Rating("s1", "FLOW", "START", 0, 60, null, "npr", "t", null, null),
            null, null, null, null, 60, Date(1000L), "The Small Show", null, null, "${api.localBase}/audio/s1.wav", null, null, null,
            preferredShareLink = "https://www.peltalia.org/stories/s1", storyImageUrl = null, lockscreenImageUrl = null, featureCardImageUrl = null,
            logoUrl = "${api.localBase}/images/logo-306.png", glyphUrl = null, actionUrl = null, sponsorshipImageUrl = null,
            sponsorshipRelatedUrl = null, sponsorshipClickUrl = null, sponsorshipRelatedImpAudioUrls = null, sponsorshipRelatedImpPhoneUrls = null,
            readStoryUrl = null, readStoryButtonText = null, programMetaLink = null, pollingInterval = null, bingeAggId = null,
            stationImageUrl = null, storyImageProducer = null, storyImageProvider = null, label = null, readTranscriptUrl = null,
            readTranscriptButtonText = null, donationUrl = null, donationText = null, listeningContext = null,
            stationSquareLogoUrl = null, listeningRelation = null)
        val vm = ShareableStoryViewModelFactory(app, shareableStoryRepo).create(ShareableStoryViewModel::class.java)
        var chooser: Intent? = null
        // observeForever needs no lifecycle owner, and chooser keeps the last value emitted.
        vm.shareableIntents.observeForever { chooser = it }
        vm.getShareableStory(rec)
        awaitUntil { chooser != null }

        val send = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The text is "Listen to", then the title, a dash and preferredShareLink.
        assertEquals(Intent.ACTION_SEND to "Listen to Small Story - https://www.peltalia.org/stories/s1", send.action to send.getStringExtra(Intent.EXTRA_TEXT))
        // EXTRA_INITIAL_INTENTS lists extra targets that the chooser shows before the regular
        // ones.
        val stories = chooser!!.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!!.map { it as Intent }
        assertEquals(listOf("com.instagram.share.ADD_TO_STORY", "com.facebook.stories.ADD_TO_STORY"), stories.map { it.action })
        // The sticker is passed as a content URI under the fileprovider authority, not as a file
        // path.
        assertEquals(Uri.parse("content://org.peltalia.one.fileprovider/images/story_image.png"), stories[0].getParcelableExtra<Uri>("interactive_asset_uri"))

        // The system reports the picked target through the chooser's IntentSender (this PendingIntent's), filling in the chosen component.
        val pending = PendingIntent.getBroadcast(app, 0, Intent(app, ShareCompleteReceiver::class.java), PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_MUTABLE)!!
        pending.send(app, 0, Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName("com.example.chat", "com.example.chat.Send")))
        // single() requires that the completion is the only broadcast sent in this sandbox.
        val done = shadowOf(app).broadcastIntents.single()
        assertEquals(ShareCompleteReceiver::class.java.name, done.component!!.className)
        assertEquals("s1", done.getStringExtra("story_id"))
        assertEquals("com.example.chat", done.getParcelableExtra<ComponentName>(Intent.EXTRA_CHOSEN_COMPONENT)!!.packageName)
        // onReceive is called directly with the recorded intent, so the logging is checked against
        // exactly what was sent.
        ShareCompleteReceiver().onReceive(app, done)
        val logged = RecordedAnalytics.events.last { it.first == "share_complete" }.second!!
        // share_type is the chosen app's package, and story_type is audio for this AUDIO card.
        assertEquals(listOf("com.example.chat", "audio", "s1"), listOf("share_type", "story_type", "uid").map { logged.getString(it) })
    }

    @Test
    @Config(instrumentedPackages = ["org.peltalia.sandbox.sharetest.storypage"])
    fun aStoryPagesShareReportsTheChosenApp() {
        prepareHome()
        // Home opens the story page as a story's Read story asks it to.
        val page = "https://www.peltalia.org/stories/1001"
        // navigation_destination picks the read-story destination, and contentLink gives the page
        // it loads.
        val home = Robolectric.buildActivity(HomeActivity::class.java, Intent()
            .putExtra("navigation_destination", R.id.dest_readStory).putExtra("contentLink", page)).setup().get()
        // Waits for the share item to exist in the toolbar menu before invoking it.
        awaitUntil { (home.shownFragment() as? StoryFragment)?.toolbar?.menu?.findItem(R.id.shareButton) != null }
        (home.shownFragment() as StoryFragment).toolbar.menu.performIdentifierAction(R.id.shareButton, 0)

        // nextStartedActivity takes the intent that the share action started, which must be a
        // chooser.
        val chooser = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The system reports the app the user picks through the chooser's IntentSender (Android 15's key).
        chooser.getParcelableExtra<IntentSender>(Intent.EXTRA_CHOOSER_RESULT_INTENT_SENDER)!!.sendIntent(home, 0,
            Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName("com.example.chat", "com.example.chat.Send")), null, null)
        // last{} picks the most recent completion broadcast, since start-up may have sent other
        // broadcasts before it.
        ShareCompleteReceiver().onReceive(home, shadowOf(home.application).broadcastIntents.last { it.component?.className == ShareCompleteReceiver::class.java.name })
        val logged = RecordedAnalytics.events.last { it.first == "share_complete" }.second!!
        // A story page counts as text; this test does not check its uid.
        assertEquals(listOf("com.example.chat", "text"), listOf("share_type", "story_type").map { logged.getString(it) })
    }
}
