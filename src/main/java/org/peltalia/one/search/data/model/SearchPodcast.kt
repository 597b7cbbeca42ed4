/*
 * Podcast hit as a SearchItem; data-class equality compares the episodes array by reference, not
 * by contents.
 */
package org.peltalia.one.search.data.model

data class SearchPodcast(
    val bodyText: String,
    val displayDate: SearchDisplayDate,
    val objectId: String,
    val isExplicit: Boolean,
    val podcastMeta: SearchPodcastMeta,
    val teaser: String,
    val title: String,
    val url: String,
    val episodes: Array<SearchNestedEpisode>
) : SearchItem()
