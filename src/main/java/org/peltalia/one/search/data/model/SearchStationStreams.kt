/*
 * Holds one station search result as a SearchItem subtype; image and displayDate may be null.
 */
package org.peltalia.one.search.data.model

import kotlinx.serialization.Serializable

/**
 * No property has a default, so kotlinx.serialization requires every field in decoded input.
 */
@Serializable
data class SearchStationStreams(
    val bodyText: String,
    val displayDate: SearchDisplayDate?,
    val objectId: String,
    val isExplicit: Boolean,
    val teaser: String,
    val title: String,
    val url: String,
    val image: SearchImage?,
    val orgs: List<SearchOrg>,
    val streams: List<SearchStream>
)  : SearchItem()
