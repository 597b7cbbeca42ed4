/*
 * Serializable link with a content type and a poll interval.
 */
package org.peltalia.base.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProgramMetaLink(
    val href: String,
    @SerialName("content-type") val contentType: String,
    val pollInterval: Int,
)
