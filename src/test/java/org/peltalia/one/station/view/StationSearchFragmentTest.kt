package org.peltalia.one.station.view

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.R
import org.peltalia.stubs.webapi.WebApiStandIn
import org.peltalia.testing.awaitUntil
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(instrumentedPackages = ["org.peltalia.sandbox.stationsearchfragmenttest"])
class StationSearchFragmentTest {
    private val api = WebApiStandIn.start()

    @After
    fun tearDown() = api.shutdown()

    @Test
    fun aSearchByTextListsTheStationsThatMatch() {
        // Hosted as HomeActivity's graph hosts the destination, with the arguments the app opens it with.
        val home = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        home.supportFragmentManager.beginTransaction().add(android.R.id.content, StationSearchFragment().apply { arguments = bundleOf() }).commitNow()
        awaitUntil(60_000) { home.findViewById<EditText>(R.id.etSearch) != null }
        home.findViewById<EditText>(R.id.etSearch).apply {
            setText("Radio")
            onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        }
        val list = home.findViewById<RecyclerView>(R.id.rvContent)
        awaitUntil(60_000) { list.childCount == 2 }
        val names = (0 until 2).map { list.getChildAt(it).findViewById<TextView>(R.id.tvStationName).text.toString() }
        // The music-only station and the one not on the app are left out.
        assertEquals(listOf("KPEL Public Radio", "WPLT Hill Country Radio"), names)
    }
}
