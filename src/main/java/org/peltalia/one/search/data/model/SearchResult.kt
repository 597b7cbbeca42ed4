/*
 * One page of search hits with query, params, optional facets and nbHits.
 */
package org.peltalia.one.search.data.model

data class SearchResult(
    val hits: List<SearchItem>,
    val page: Int,
    val query: String,
    val params: String,
    val facetsType: SearchFacetType?,
    val nbHits: Int)
