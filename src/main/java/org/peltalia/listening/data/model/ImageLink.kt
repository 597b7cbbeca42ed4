/*
 * Serializable image link in which only href and content type are required.
 */
package org.peltalia.listening.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ImageLink(
    val href: String,
    @SerialName("content-type")
    val contentype: String,
    val image: String? = null,
    val rel: String? = null,
    val producer: String? = null,
    val provider: String? = null,
    val caption: String? = null,
    @SerialName("form-factor")
    val formFactor: String? = null
)
