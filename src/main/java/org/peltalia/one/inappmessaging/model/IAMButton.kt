package org.peltalia.one.inappmessaging.model

import kotlinx.serialization.Serializable

/**
 * A label is required; the action URI is null when the serialized data leaves it out.
 */
@Serializable
data class IAMButton(
        val label: String,
        // android deeplink action
        val actionUri: String? = null,
)
