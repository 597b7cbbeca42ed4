package org.peltalia.one.search.data.model

/**
 * Hit counts per hit type ("story", "episode", ...) of a search.
 */
data class SearchFacetType(
    val types: Map<String, Int>
)
