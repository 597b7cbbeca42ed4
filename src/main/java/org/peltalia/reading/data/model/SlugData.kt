/*
 * Serializable link entry whose badge defaults to null when the decoded input omits it.
 */
package org.peltalia.reading.data.model

import kotlinx.serialization.Serializable

@Serializable
data class SlugData(
    val href: String,
    val title: String,
    val externalId: String,
    val badge: BadgeData? = null
)
