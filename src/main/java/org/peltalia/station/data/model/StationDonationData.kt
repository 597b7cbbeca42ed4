/*
 * Serializable donation section of station data, holding only a payment gateway token.
 */
package org.peltalia.station.data.model

import kotlinx.serialization.Serializable

@Serializable
data class StationDonationData(
    val paymentGatewayToken: String,
)
