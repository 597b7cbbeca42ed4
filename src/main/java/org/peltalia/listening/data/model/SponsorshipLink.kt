/*
 * Serializable link whose hyphenated JSON keys map to properties through SerialName; an absent
 * form factor falls back to null.
 */
package org.peltalia.listening.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SponsorshipLink(
    val href: String,
    @SerialName("content-type") val contentype: String,
    @SerialName("form-factor") val formFactor: String? = null
)
