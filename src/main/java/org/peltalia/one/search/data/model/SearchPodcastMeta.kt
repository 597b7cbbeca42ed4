/*
 * Podcast metadata held by SearchPodcast: id, image, name, owner and url.
 */
package org.peltalia.one.search.data.model

data class SearchPodcastMeta(
    val id: Int,
    val image: String,
    val name: String,
    val owner: String,
    val url: String
)
