/*
 * Serializable search metadata whose query defaults to null, so decoded input may omit it.
 */
package org.peltalia.station.data.model

import kotlinx.serialization.Serializable

@Serializable
data class StationSearchMetaData(
    val query: String? = null
)
