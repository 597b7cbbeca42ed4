/*
 * Serializable link holding a target, content type and optional relation.
 */
package org.peltalia.base.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OtherLink(
    val href: String,
    @SerialName("content-type") val contentType: String,
    val rel: String? = null,
)
