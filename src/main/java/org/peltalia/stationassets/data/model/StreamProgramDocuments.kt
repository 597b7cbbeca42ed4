/*
 * Describes a serializable collection response of stream program documents, carrying its version,
 * href, items and NoItem-typed attributes and links.
 */
package org.peltalia.stationassets.data.model

import kotlinx.serialization.Serializable
import org.peltalia.base.data.model.NoItem

@Serializable
data class StreamProgramDocuments(
    val version: String,
    val href: String,
    val attributes: NoItem,
    val items: List<StreamProgramDocument>,
    val links: NoItem,
)
