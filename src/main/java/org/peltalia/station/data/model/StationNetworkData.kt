/*
 * Serializable record pairing a current org ID with an inheritingFrom value and inheritance flag.
 */
package org.peltalia.station.data.model

import kotlinx.serialization.Serializable

@Serializable
data class StationNetworkData constructor(
    val currentOrgId: String,
    val inheritingFrom: String,
    val usesInheritance: Boolean
)
