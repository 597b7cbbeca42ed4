/*
 * Describes one organization as an immutable record that kotlinx.serialization can encode and
 * decode.
 */
package org.peltalia.identity.data.model

import kotlinx.serialization.Serializable

/**
 * Only id, displayName, call and city must be given; the other fields default to null when absent.
 */
@Serializable
data class Organization(
    val id: String,
    val displayName: String,
    val call: String,
    val city: String,
    val logo: String? = null,
    val smallLogo: String? = null,
    val donationUrl: String? = null,
    val notif_org: Map<String, String>? = null,
    val membership: Membership? = null,
    val donation: Donation? = null,
)
