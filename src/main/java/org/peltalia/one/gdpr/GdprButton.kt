/*
 * Serializable consent button: a label plus an optional link, null by default.
 */
package org.peltalia.one.gdpr

import kotlinx.serialization.Serializable

@Serializable
data class GdprButton(
    val text: String,
    val uri: String? = null,
)
