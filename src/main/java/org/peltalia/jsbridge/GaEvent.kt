/*
 * Serializable event record; value may be omitted when decoding and then defaults to null.
 */
package org.peltalia.jsbridge

import kotlinx.serialization.Serializable

@Serializable
data class GaEvent(
    val category: String,
    val action: String,
    val label: String?,
    val value: Int? = null,
    val dimensions: Map<String, String>
)
