/*
 * The search screen reads two streams here: searchStatus tells whether a load is running, and
 * search fills searchResult instead of returning hits.
 */
package org.peltalia.one.search.data.repo

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import org.peltalia.one.listening.viewmodel.ContentVM

interface SearchRepo {
    val searchStatus: StateFlow<NetworkState>

    /**
     * Every page loaded for the current query so far, one list growing page by page.
     */
    val searchResult: Flow<List<ContentVM>>

    suspend fun search(query: String, filter: String?, startIndex: Int, pageSize: Int)
}
