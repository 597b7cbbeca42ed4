/*
 * Each create call gets a repo from the app's search graph and wraps it in a new SearchViewModel;
 * the cast to T is unchecked, so only a request for SearchViewModel yields a usable result.
 */
package org.peltalia.one.search.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.peltalia.rad.appGraph

/**
 * Builds the SearchViewModel over a new repo from the app's search graph.
 */
class SearchViewModelFactory(context: Context) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        SearchViewModel(appGraph().searchGraph.getSearchRepo()) as T
}
