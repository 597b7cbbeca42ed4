/*
 * Serializable document that wraps one stream program's StreamProgramAttributes together with
 * version and href metadata.
 */
package org.peltalia.stationassets.data.model

import kotlinx.serialization.Serializable

import org.peltalia.base.data.model.NoItem

/**
 * items and links both decode through NoItem's serializer.
 */
@Serializable
data class StreamProgramDocument(
    val version: String,
    val href: String,
    val attributes: StreamProgramAttributes,
    val items: List<NoItem>,
    val links: NoItem,
)
