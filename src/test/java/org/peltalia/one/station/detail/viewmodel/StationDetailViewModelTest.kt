/*
 * Loads station 306's page into StationDetailViewModel while the user's primary org is 305, then
 * calls updatePrimaryOrg("306"). It checks that the view model's primary org and isPrimaryStation
 * switch to 306, and that the user fetched again from IdentityService lists 306 first among its
 * organizations.
 */
package org.peltalia.one.station.detail.viewmodel

import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.base.data.repo.remote.Success
import org.peltalia.identity.data.repo.remote.IdentityService
import org.peltalia.one.station.detail.view.Success as Loaded
import org.peltalia.station.data.model.StationProfile
import org.peltalia.stubs.webapi.LISTENING
import org.peltalia.stubs.webapi.WebApiStandIn
import org.peltalia.testing.awaitUntil
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
// A sandbox of its own, so no earlier test class's app state reaches this one.
@Config(instrumentedPackages = ["org.peltalia.sandbox.stationdetailviewmodeltest"])
class StationDetailViewModelTest {
    private val api = WebApiStandIn.start()

    @After
    fun tearDown() = api.shutdown()

    @Test
    fun makingTheShownStationPrimaryReachesTheServiceAndTheUsersPrimaryStationBecomesIt() {
        val vm = StationDetailViewModel(RuntimeEnvironment.getApplication())
        // Empty forever-observers keep each LiveData active for the whole test.
        vm.primaryOrg.observeForever {}
        vm.isPrimaryStation.observeForever {}
        vm.stationProfile.observeForever {}
        // The org is given as its recommendations URL on the LISTENING base.
        vm.orgToFetch("$LISTENING/organizations/306/recommendations")
        awaitUntil { vm.primaryOrg.value != null && vm.stationProfile.value != null && vm.isPrimaryStation.value != null }
        // Loaded is the view layer's Success. The cast fails the test if the profile has not
        // loaded.
        assertEquals("306", ((vm.stationProfile.value as Loaded<StationProfile>).content).orgId)
        assertEquals("305", vm.primaryOrg.value!!.orgId)
        assertFalse(vm.isPrimaryStation.value!!)

        vm.updatePrimaryOrg("306")

        awaitUntil { vm.isPrimaryStation.value == true }
        assertEquals("306", vm.primaryOrg.value!!.orgId)
        // The user is fetched again, blocking, so the check reads the server's state and not the
        // view model's.
        assertEquals("306", (runBlocking { IdentityService.user() } as Success).data.attributes.organizations.first().id)
    }
}
