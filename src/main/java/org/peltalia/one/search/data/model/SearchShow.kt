/*
 * Show hit as a SearchItem; unlike SearchPodcast, displayDate, logoUrl and artUrl may be null.
 */
package org.peltalia.one.search.data.model

data class SearchShow(
    val bodyText: String,
    val displayDate: SearchDisplayDate?,
    val objectId: String,
    val teaser: String,
    val title: String,
    val logoUrl: String?,
    val artUrl: String?,
    val url: String,
    val episodes: Array<SearchNestedEpisode>
) : SearchItem()
