/*
 * Serializable station brand details; call letters, frequency and band may be absent.
 */
package org.peltalia.station.data.model

import kotlinx.serialization.Serializable

@Serializable
data class StationBrandData(
    val name: String,
    val call: String?,
    val frequency: String?,
    val band: String?,
    val tagline: String,
    val marketCity: String,
    val marketState: String,
)
