/*
 * A serializable form of channel data, with displayType as text, refreshRule as a number, and
 * emptyText null when absent.
 */
package org.peltalia.listening.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ChannelData(
    val id: String,
    val fullName: String,
    val description: String,
    val displayType: String,
    val emptyText: String? = null,
    val refreshRule: Int
)
