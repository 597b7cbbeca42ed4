/*
 * Serializable station attributes grouping identifiers with brand, eligibility and network
 * sections, where donation data is optional and defaults to null.
 */
package org.peltalia.station.data.model

import kotlinx.serialization.Serializable

@Serializable
data class StationData(
    val guid: String,
    val orgId: String,
    val brand: StationBrandData,
    val eligibility: StationEligibilityData,

    val network: StationNetworkData,

    val donation: StationDonationData? = null,
)
