/*
 * Serializable pair of a link target and its title text.
 */
package org.peltalia.reading.data.model

import kotlinx.serialization.Serializable

@Serializable
data class BadgeData(
    val href: String,
    val title: String,
)
