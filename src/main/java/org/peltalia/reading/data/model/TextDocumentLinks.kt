/*
 * Groups related links by kind into nullable lists, each defaulting to null so decoding accepts
 * input that omits any of them; callers must tell a null list from an empty one.
 */
package org.peltalia.reading.data.model

import kotlinx.serialization.Serializable
import org.peltalia.base.data.model.OtherLink
import org.peltalia.base.data.model.WebLink
import org.peltalia.home.data.model.SpikeLink
import org.peltalia.listening.data.model.ImageLink

@Serializable
data class TextDocumentLinks(
    val recommendations: List<OtherLink>? = null,
    val spikes: List<SpikeLink>? = null,
    val web: List<WebLink>? = null,
    val image: List<ImageLink>? = null,
    val audio: List<OtherLink>? = null
)
