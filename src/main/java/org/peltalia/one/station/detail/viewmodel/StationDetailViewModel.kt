/*
 * Holds the state of the station detail screen: the fetched profile, the Station it describes, the
 * user's primary station, and whether those two are the same. orgToFetch loads the profile on the
 * IO dispatcher, then posts it together with its Station. Whenever primaryOrg from
 * UserAccountViewModel emits an org id, the user's own station is loaded. isPrimaryStation is
 * recomputed each time either station changes.
 */
package org.peltalia.one.station.detail.viewmodel

import android.app.Application

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.peltalia.rad.appGraph

import org.peltalia.one.base.viewmodel.UserAccountViewModel
import org.peltalia.one.station.detail.repo.StationProfileRepo
import org.peltalia.one.station.detail.view.Outcome
import org.peltalia.one.station.detail.view.Success
import org.peltalia.one.station.search.data.repo.StationFinderRepo
import org.peltalia.station.data.model.Station
import org.peltalia.station.data.model.StationProfile

class StationDetailViewModel(app: Application) : UserAccountViewModel(app) {

    val userStationModel: MediatorLiveData<Station> = MediatorLiveData<Station>()
    val stationProfile = MutableLiveData<Outcome<StationProfile>>()
    val station = MutableLiveData<Station>()
    val isPrimaryStation = MediatorLiveData<Boolean>()
    val _orgDetailUrl = MutableLiveData<String>()

    // compares the account station with the displayed one
    val stationObserver = Observer<Station> {
        // Stays false until the account station's org id is known and equals the displayed
        // station's org id.
        val primaryId = userStationModel.value?.orgId
        isPrimaryStation.value = primaryId != null && primaryId == station.value?.orgId
    }

    init {
        //add new source to get account station if present
        userStationModel.addSource(primaryOrg) { org ->
            org?.orgId?.let { orgId -> viewModelScope.launch { loadNpr1Station(orgId) } }
        }

        // recompute primary status whenever either station changes
        isPrimaryStation.addSource(userStationModel, stationObserver)
        // Both sources share one observer, so the result is the same whichever station arrives
        // last.
        isPrimaryStation.addSource(station, stationObserver)
    }

    fun orgToFetch(detailUrl: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            // A null profile posts nothing, so the previous profile and station stay displayed and
            // no failure outcome is emitted.
            StationProfileRepo.instance.fetchStationProfile(null, detailUrl)?.let { sp ->
                stationProfile.postValue(Success(sp))
                station.postValue(StationFinderRepo.station(sp.orgId))
            }
        }
    }

    suspend fun loadNpr1Station(orgId: String) {
        // postValue lets this run on any thread; the observer fires later, on the main thread.
        userStationModel.postValue(StationFinderRepo.station(orgId))
    }

    fun updatePrimaryOrg(orgId: String) {
        appGraph().identityAuthGraph.userRepo.updatePrimaryOrg(orgId)
    }

}
