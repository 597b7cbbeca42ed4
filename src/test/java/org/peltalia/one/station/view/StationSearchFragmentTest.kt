/*
 * Checks the station search screen on its own, hosted in a bare FragmentActivity, against a new
 * WebApiStandIn for each test instance. host() adds StationSearchFragment and waits for its search
 * field. Each test then triggers a search, either by text through the keyboard's search action or
 * by the locate button with a simulated fix and a granted permission. It waits for the list's row
 * count and then reads the station names off the rows. Results arrive asynchronously, so the names
 * are read only after the expected rows are there.
 */
package org.peltalia.one.station.view

import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.view.View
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
import org.peltalia.testing.FusedLocation
import org.peltalia.testing.awaitUntil
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(instrumentedPackages = ["org.peltalia.sandbox.stationsearchfragmenttest"])
class StationSearchFragmentTest {
    private val api = WebApiStandIn.start()

    @After
    fun tearDown() = api.shutdown()

    // Hosted as HomeActivity's graph hosts the destination, with the arguments the app opens it with.
    private fun host() = Robolectric.buildActivity(FragmentActivity::class.java).setup().get().apply {
        // commitNow attaches the fragment at once, so the later findViewById calls on the activity
        // search the content view that now holds it.
        supportFragmentManager.beginTransaction().add(android.R.id.content, StationSearchFragment().apply { arguments = bundleOf() }).commitNow()
        awaitUntil(60_000) { findViewById<EditText>(R.id.etSearch) != null }
    }

    /**
     * Reads the name view of each child the RecyclerView has attached, in child order; rows
     * scrolled out of view are not children and are not read.
     */
    private fun names(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tvStationName).text.toString() }

    @Test
    fun aSearchByTextListsTheStationsThatMatch() {
        val home = host()
        home.findViewById<EditText>(R.id.etSearch).apply {
            setText("Radio")
            onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        }
        val list = home.findViewById<RecyclerView>(R.id.rvContent)
        // Waits for exactly two rows so that names is never read from a list that is still partly
        // filled.
        awaitUntil(60_000) { list.childCount == 2 }
        // The music-only station and the one not on the app are left out.
        assertEquals(listOf("KPEL Public Radio", "WPLT Hill Country Radio"), names(list))
    }

    /**
     * Registers FusedLocation as a shadow and instruments the class it shadows, so the screen's
     * fused location client answers from the LocationManager fix simulated in the test.
     */
    @Test
    @Config(shadows = [FusedLocation::class],
        instrumentedPackages = ["org.peltalia.sandbox.stationsearchfragmenttest.location", "com.google.android.gms.internal.location.zzbi"])
    fun theLocateButtonListsTheStationsNearTheDevice() {
        val home = host()
        // A fix near Springfield, Oregon.
        shadowOf(home.getSystemService(LocationManager::class.java)).simulateLocation(Location("network").apply { latitude = 44.1; longitude = -123.1 })
        // The fix is set before the click and the grant, so it is already held when the screen
        // asks for the last location.
        home.findViewById<View>(R.id.ibGeoLocate).performClick()
        // The user allows the permission the screen asks for.
        val asked = shadowOf(home).lastRequestedPermission
        // The screen must ask for coarse location alone; a request for any other or any further
        // permission fails here.
        assertEquals(listOf(Manifest.permission.ACCESS_COARSE_LOCATION), asked.requestedPermissions.toList())
        // Robolectric does not answer a permission request by itself, so the test grants what was
        // asked and then delivers the result with the same request code, as the system would.
        shadowOf(home.application).grantPermissions(*asked.requestedPermissions)
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        val list = home.findViewById<RecyclerView>(R.id.rvContent)
        // Any row ends the wait, because the assertion that follows checks the whole list.
        awaitUntil(60_000) { list.childCount > 0 }
        // Springfield's music-only station is left out; Vermont's is too far.
        assertEquals(listOf("KPEL Public Radio"), names(list))
    }
}
