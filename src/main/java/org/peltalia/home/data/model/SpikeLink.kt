/*
 * Serializable link whose content type comes from the "content-type" key; a missing slug decodes
 * as null.
 */
package org.peltalia.home.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

import org.peltalia.reading.data.model.SlugData

@Serializable
data class SpikeLink(
    @SerialName("content-type")
    val contentype: String, val href: String, val title: String, val slug: SlugData? = null
)
