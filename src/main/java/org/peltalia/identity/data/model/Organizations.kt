/*
 * Wraps a list of OtherLink entries under an organizations key for serialization.
 */
package org.peltalia.identity.data.model

import kotlinx.serialization.Serializable
import org.peltalia.base.data.model.OtherLink

@Serializable
data class Organizations(
    val organizations: List<OtherLink>
)
