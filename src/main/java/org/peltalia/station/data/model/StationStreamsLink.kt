/*
 * Serializable stream link that has no defaults, so decoding needs every key, including the
 * primary-stream flag; only guid may be null.
 */
package org.peltalia.station.data.model

import kotlinx.serialization.Serializable

@Serializable
data class StationStreamsLink(
    val href: String,
    val guid: String?,
    val typeName: String,
    val title: String,
    val typeId: String,
    val isPrimaryStream: Boolean
)
