/*
 * Serializable holder for an optional API key, null whenever the source omits it.
 */
package org.peltalia.identity.data.model

import kotlinx.serialization.Serializable

@Serializable
data class Algolia(
    val apiKey: String? = null
)
