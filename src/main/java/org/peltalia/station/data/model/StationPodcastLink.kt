package org.peltalia.station.data.model

import kotlinx.serialization.Serializable

/**
 * Defines a podcast link.
 */
@Serializable
data class StationPodcastLink constructor(
    val href: String,
    // GUID of the podcast
    val guid: String?,
    val typeName: String,
    val title: String,
    val typeId: String
)
