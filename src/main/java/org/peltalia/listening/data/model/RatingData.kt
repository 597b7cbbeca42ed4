/*
 * Holds one serializable rating record for a media item, with playback progress and a timestamp.
 */
package org.peltalia.listening.data.model

import kotlinx.serialization.Serializable

/**
 * Omitted affiliations decode as an empty list, while an explicit null stays null.
 */
@Serializable
data class RatingData(
    val mediaId: String,
    val origin: String,
    val rating: String,
    val elapsed: Int,
    val duration: Int,
    val timestamp: String,
    val affiliations: List<String>? = emptyList(),
    val channel: String,
    val cohort: String? = null,
    val playlist: String? = null
)
