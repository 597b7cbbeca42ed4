/*
 * Serializable holder for a single Boolean flag named isGdpr.
 */
package org.peltalia.identity.data.model

import kotlinx.serialization.Serializable

@Serializable
data class Gdpr(
    val isGdpr: Boolean,
)
