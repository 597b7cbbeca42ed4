package org.peltalia.one.search.data.model

/**
 * An episode listed inside a podcast or show hit.
 */
data class SearchNestedEpisode(
    val hasAudio: Boolean,
    val id: Int,
    val title: String,
    val displayDate: SearchDisplayDate,
    val audio: SearchAudio,
    val isExplicit: Boolean,
    val image: SearchImage?
)
