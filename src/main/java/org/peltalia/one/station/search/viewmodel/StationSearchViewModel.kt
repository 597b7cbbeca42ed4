package org.peltalia.one.station.search.viewmodel

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.peltalia.R
import org.peltalia.one.base.viewmodel.UserAccountViewModel
import org.peltalia.one.station.search.data.repo.StationFinderRepo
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
        // Cancels the previous search so its late results cannot overwrite the newer query's
        // results.
        _lastCall?.takeIf { it.isCancelled == false }?.cancel()
        // Clears old empty and error messages before the new search starts; a null input only
        // clears them and starts no search.
        _searchEmpty.value = null
        _searchError.value = null
        inputText?.let {
            // Runs off the main thread, so results are delivered with postValue rather than by
            // setting value.
            _lastCall = viewModelScope.launch(Dispatchers.Default) {
                StationFinderRepo.stationSearch(it)
                    ?.let { results ->
                        if (results.isEmpty()) {
                            // An empty result still posts the empty list, so the list on screen is
                            // cleared as well as the message shown.
                            _searchEmpty.postValue(R.string.no_results)
                        }
                        _stationResults.postValue(results)
                    } ?: run {
                    // On failure the list is cleared and the network error message is posted.
                    _stationResults.postValue(listOf())
                    _searchError.postValue(R.string.podcast_search_network_error)
                }
            }
        }
    }
}
