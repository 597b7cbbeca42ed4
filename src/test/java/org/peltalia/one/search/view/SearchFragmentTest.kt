package org.peltalia.one.search.view

import androidx.recyclerview.widget.RecyclerView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.R
import org.peltalia.one.listening.viewmodel.EpisodeVM
import org.peltalia.stubs.webapi.WebApiStandIn
import org.peltalia.testing.awaitUntil
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(instrumentedPackages = ["org.peltalia.sandbox.searchfragmenttest"])
class SearchFragmentTest {
    private val api = WebApiStandIn.start()

    @After
    fun tearDown() = api.shutdown()

    @Test
    fun aQueryListsItsHits() {
        // Hosted as HomeActivity's graph hosts the destination, with the arguments the app opens it with.
        val home = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        home.supportFragmentManager.beginTransaction().add(android.R.id.content, SearchFragment().apply { arguments = bundleOf("query" to "lighthouse") }).commitNow()
        awaitUntil(60_000) { home.findViewById<RecyclerView>(R.id.rvResults) != null }
        val list = home.findViewById<RecyclerView>(R.id.rvResults)
        awaitUntil(60_000) { list.childCount > 0 }
        val hits = (list.adapter as SearchResultsAdapter).results!!
        assertTrue(hits.any { it is EpisodeVM && it.title == "The last lighthouse keeper" })
        assertTrue(hits.none { it is EpisodeVM && it.title == "Why bridges hum" })
    }
}
