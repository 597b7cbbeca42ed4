/*
 * Serializable wrapper for one required payment gateway token; decoding fails without it.
 */
package org.peltalia.identity.data.model

import kotlinx.serialization.Serializable

@Serializable
data class Donation(
    val paymentGatewayToken: String
)
