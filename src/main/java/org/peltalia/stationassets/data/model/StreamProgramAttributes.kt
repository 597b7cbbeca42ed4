/*
 * Serializable attributes of one stream program.
 */
package org.peltalia.stationassets.data.model

import kotlinx.serialization.Serializable

/**
 * No property has a default, so every key must be present for decoding to succeed.
 */
@Serializable
data class StreamProgramAttributes(
    val name: String,
    val format: String,
    val guid: String,
    val tags: List<String>,
)
