package org.peltalia.one.notificationprefs.view

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.FirebaseApp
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
import org.peltalia.testing.awaitUntil
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class NotificationPrefsFragmentTest {
    private val api = WebApiStandIn.start()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = api.shutdown()

    private fun subscribed() = runBlocking {
        withContext(Dispatchers.IO) {
            appGraph().identityAuthGraph.identityRepo.identityDb.userDao.getTopicStatuses().associate { it.topicId to it.isSubscribed }
        }
    }

    @Test
    fun theFollowedPodcastIsListedAndItsSwitchSubscribesAndUnsubscribes() {
        val graph = appGraph().identityAuthGraph
        awaitUntil { (graph.userRepo.data.value as? StatefulResult.Success)?.data?.topics?.isNotEmpty() == true }
        // Hosted as HomeActivity's graph hosts dest_notification_preferences, opened from the drawer.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val prefs = NotificationPrefsFragment().apply { arguments = bundleOf("drawer" to true) }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, prefs).commitNow()
        val list = prefs.requireView().findViewById<RecyclerView>(R.id.notif_recycler)
        // The breaking-news row, then the program the listener follows.
        awaitUntil { list.findViewHolderForAdapterPosition(1) is TopicViewHolder }
        val topic = { (list.findViewHolderForAdapterPosition(1) as? TopicViewHolder)?.switch_ }
        assertEquals("Valley Voices", topic()!!.text)

        topic()!!.performClick()
        awaitUntil { subscribed()["program-510312"] == true && topic()?.isEnabled == true }
        topic()!!.performClick()
        awaitUntil { subscribed()["program-510312"] == false && topic()?.isEnabled == true }
        // Firebase Messaging keeps the topic operations queued for its server.
        awaitUntil {
            FirebaseApp.getInstance().applicationContext.getSharedPreferences("com.google.android.gms.appid", 0)
                .getString("topic_operation_queue", "")!!.endsWith("S!program-510312,U!program-510312,")
        }
    }
}
