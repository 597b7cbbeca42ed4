/*
 * Backs a station search screen. executeSearch runs a repo query on Dispatchers.Default and
 * publishes results, a no-results message or a network-error message through three LiveData
 * streams. Location search and clearing both go through executeSearch, so each request cancels the
 * one before it. selectStation asks the user repo to change the primary org, then watches user
 * data until that change is confirmed.
 */
package org.peltalia.one.station.search.viewmodel

import android.app.Application
import android.location.Location
import android.widget.ImageView

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

import com.peltalia.rad.appGraph
import org.peltalia.R
import org.peltalia.base.data.StatefulResult
import org.peltalia.identity.data.models.UserOrgEntity
import org.peltalia.one.base.viewmodel.UserAccountViewModel
import org.peltalia.one.station.detail.view.StationDetailLauncher
import org.peltalia.one.station.search.data.repo.StationFinderRepo
import org.peltalia.one.station.view.StationSearchFragment
import org.peltalia.station.data.model.Station

class StationSearchViewModel(application: Application) :
    UserAccountViewModel(application) {

    private var _lastCall: Job? = null
    private val _stationResults: MutableLiveData<List<Station>> = MutableLiveData()
    val stationResults: LiveData<List<Station>>
        get() = _stationResults

    private val _searchError: MutableLiveData<Int?> = MutableLiveData()
    val searchError: LiveData<Int?>
        get() = _searchError

    private val _searchEmpty: MutableLiveData<Int?> = MutableLiveData()
    val searchEmpty: LiveData<Int?>
        get() = _searchEmpty


    fun executeSearch(inputText: String?) {
        // Cancelling first stops a slower earlier query from posting over a newer one. The
        // messages are cleared with setValue, so this must be called on the main thread.
        _lastCall?.takeIf { it.isCancelled == false }?.cancel()
        _searchEmpty.value = null
        _searchError.value = null
        // A null input only cancels and clears; no query runs.
        inputText?.let {
            _lastCall = viewModelScope.launch(Dispatchers.Default) {
                StationFinderRepo.stationSearch(it)
                    ?.let { results ->
                        if (results.isEmpty()) {
                            // The empty list is still posted below, so old rows vanish along with
                            // the message.
                            _searchEmpty.postValue(R.string.no_results)
                        }
                        _stationResults.postValue(results)
                    } ?: run {
                    // On failure the list is emptied and the error message id is posted.
                    _stationResults.postValue(listOf())
                    _searchError.postValue(R.string.podcast_search_network_error)
                }
            }
        }
    }

    /**
     * Stations near the given fix, through the same search as the text query.
     */
    fun searchByLocation(location: Location) {
        // For example, latitude 40.0 and longitude -75.0 give "lat=40.0&lon=-75.0".
        executeSearch("lat=${location.latitude}&lon=${location.longitude}")
    }

    fun clearSearch() {
        executeSearch(null)
        // This is set at once, while the cancelled job can no longer post results.
        _stationResults.value = listOf()
    }

    fun stationList(): List<Station>? = stationResults.value

    /**
     * Makes orgId the user's primary station; emits true once the user's profile names it primary.
     */
    fun selectStation(orgId: String): LiveData<Boolean> {
        val userRepo = appGraph().identityAuthGraph.userRepo
        userRepo.updatePrimaryOrg(orgId)
        // mapNotNull drops every result until a Success lists this orgId as primary. take(1) then
        // emits a single true and stops collecting.
        return userRepo.data.mapNotNull { result ->
            (result as? StatefulResult.Success)?.data?.organizations
                ?.find { it.isPrimaryOrg }?.takeIf { it.orgId == orgId }?.let { true }
        }.take(1).asLiveData()
    }

    /**
     * Opens the station page of the user's current station from its logo.
     */
    fun showTileInContext(fragment: StationSearchFragment, org: UserOrgEntity, logo: ImageView) {
        StationDetailLauncher.openStationLink(fragment.requireContext(), "change station", org.upLink, org.logoUrl, logo)
    }
}
