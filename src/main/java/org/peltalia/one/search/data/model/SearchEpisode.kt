package org.peltalia.one.search.data.model

/**
 * An episode hit; like SearchStory, orgs holds the first org of the hit only.
 */
data class SearchEpisode(
    val title: String,
    val bodyText: String,
    val teaser: String,
    val orgs: SearchOrg,
    val podcastMeta: SearchPodcastMeta,
    val hasAudio: Boolean,
    val audio: SearchAudio,
    val displayDate: SearchDisplayDate,
    val slug: SearchSlug,
    val objectId: String,
    val isExplicit: Boolean
) : SearchItem()
