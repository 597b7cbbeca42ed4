/*
 * Runs paged searches through the repository. A change to the query or the filter resets the page
 * counter and the cleared list, then starts a fresh search. Each later search call asks for the
 * next page. Results reach the UI through resultList, which mirrors the repository's searchResult
 * flow, while searchStatus exposes the repository's own state flow.
 */
package org.peltalia.one.search.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.peltalia.one.listening.viewmodel.ContentVM
import org.peltalia.one.search.data.repo.NetworkState
import org.peltalia.one.search.data.repo.SearchRepo

class SearchViewModel(val repository: SearchRepo) : ViewModel() {

    var index = 0
    val internalList = mutableListOf<ContentVM>()
    val queryString: MutableLiveData<String> = MutableLiveData()
    val filters: MutableLiveData<String?> = MutableLiveData()

    val resultList: MediatorLiveData<List<ContentVM>> = MediatorLiveData()
    val searchStatus: StateFlow<NetworkState> = repository.searchStatus

    /**
     * A null searchParam sends no request, but it still advances the counter.
     */
    fun search(searchParam: String?, filter: String?) {
        // The value is read before the increment, so successive calls pass 0, 1, 2 as the start
        // index.
        val startIndex = index
        index++
        viewModelScope.launch(Dispatchers.Default) {
            // Page size of 20 results per request
            searchParam?.let { repository.search(it, filter, startIndex, 20) }
        }
    }

    init {
        viewModelScope.launch {
            queryString.asFlow().collect {
                // The counter is reset before search, so a changed query or filter always starts
                // again from index 0.
                index = 0
                internalList.clear()
                search(queryString.value, filters.value)
            }
        }

        viewModelScope.launch {
            filters.asFlow().collect {
                index = 0
                internalList.clear()
                search(queryString.value, filters.value)
            }
        }

        // The repository flow is collected only while resultList has active observers.
        resultList.addSource(repository.searchResult.asLiveData()) {
            resultList.value = it
        }

    }
}
