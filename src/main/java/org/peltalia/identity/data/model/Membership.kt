/*
 * Serializable holder for one memberType value, kept as a plain String.
 */
package org.peltalia.identity.data.model

import kotlinx.serialization.Serializable

@Serializable
data class Membership(
    val memberType: String,
)
