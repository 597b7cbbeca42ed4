/*
 * Implemented by AlgoliaEngine; callers such as SearchRepoImpl keep the paging state, and the
 * engine only fetches one page.
 */
package org.peltalia.one.search.data.repo

import org.peltalia.one.search.data.model.SearchResult

/**
 * Runs a search query and returns one page of hits; filter narrows the hits to one type.
 */
interface SearchEngine {
    suspend fun search(query: String, filter: String?, startIndex: Int, pageSize: Int): SearchResult
}
