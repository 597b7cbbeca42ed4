/*
 * Hosts NotificationPrefsFragment in a bare FragmentActivity, against the server started by
 * WebApiStandIn and with the MessagingTopics shadow, after the user's topics have loaded. It turns
 * the followed program's switch on and then off. Each time it waits for the topic status stored in
 * the user database to flip and for the switch to be enabled again, then checks the operations
 * MessagingTopics recorded. Last, it turns the breaking-news switch on and reopens the screen to
 * check the switch comes back checked.
 */
package org.peltalia.one.notificationprefs.view

import android.os.Looper
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.peltalia.rad.appGraph
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.R
import org.peltalia.base.data.StatefulResult
import org.peltalia.stubs.webapi.WebApiStandIn
import org.peltalia.testing.MessagingTopics
import org.peltalia.testing.awaitUntil
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
// A sandbox of its own, so no earlier test class's app state reaches this one.
@Config(instrumentedPackages = ["org.peltalia.sandbox.notificationprefsfragmenttest"], shadows = [MessagingTopics::class])
class NotificationPrefsFragmentTest {
    private val api = WebApiStandIn.start()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = api.shutdown()

    /**
     * Reads every stored topic status off the main thread as topicId to isSubscribed; a topic with
     * no row reads as null.
     */
    private fun subscribed() = runBlocking {
        withContext(Dispatchers.IO) {
            appGraph().identityAuthGraph.identityRepo.identityDb.userDao.getTopicStatuses().associate { it.topicId to it.isSubscribed }
        }
    }

    @Test
    fun theFollowedPodcastIsListedAndItsSwitchSubscribesAndUnsubscribesAndTheBreakingNewsSwitchStaysOn() {
        val graph = appGraph().identityAuthGraph
        // The fragment opens only after the user's topic list is non-empty.
        awaitUntil { (graph.userRepo.data.value as? StatefulResult.Success)?.data?.topics?.isNotEmpty() == true }
        // Hosted as HomeActivity's graph hosts dest_notification_preferences, opened from the drawer.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Each call builds a new fragment with drawer set to true and swaps it in with commitNow,
        // so its view exists on return, then gives back its topic list.
        fun open() = NotificationPrefsFragment().apply { arguments = bundleOf("drawer" to true) }.also {
            host.supportFragmentManager.beginTransaction().replace(android.R.id.content, it).commitNow()
        }.requireView().findViewById<RecyclerView>(R.id.notif_recycler)
        val list = open()
        // The breaking-news row, then the program the listener follows.
        awaitUntil { list.findViewHolderForAdapterPosition(1) is TopicViewHolder }
        // Read again on each call, so it follows whichever view holder is at position 1 at that
        // moment.
        val topic = { (list.findViewHolderForAdapterPosition(1) as? TopicViewHolder)?.switch_ }
        assertEquals("Valley Voices", topic()!!.text)

        topic()!!.performClick()
        // The next click waits until the stored status has flipped and the switch is enabled
        // again.
        awaitUntil { subscribed()["program-510312"] == true && topic()?.isEnabled == true }
        topic()!!.performClick()
        awaitUntil { subscribed()["program-510312"] == false && topic()?.isEnabled == true }
        // The last two recorded operations must be exactly these, in the order of the two clicks.
        assertEquals(listOf("S!program-510312", "U!program-510312"), MessagingTopics.operations.takeLast(2))

        // The breaking-news row subscribes to the app's topic and is on again when the screen reopens.
        fun breaking(list: RecyclerView) = list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<SwitchMaterial>(R.id.breakingToggle)
        breaking(list)!!.performClick()
        // The operation is already recorded when the click returns, before any queued main-looper
        // work has run.
        assertEquals("S!prod_android_news_breaking", MessagingTopics.operations.last())
        // Firebase's confirmation reaches the app on the main thread.
        shadowOf(Looper.getMainLooper()).idle()
        // open() replaces the first fragment with a new one, and that new fragment's breaking-news
        // switch has to come back checked.
        val reopened = open()
        awaitUntil { breaking(reopened)?.isChecked == true }
    }
}
