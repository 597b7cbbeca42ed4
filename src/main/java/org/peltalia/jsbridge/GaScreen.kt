/*
 * Serializable screen record that pairs a screen name with a map of string dimensions.
 */
package org.peltalia.jsbridge

import kotlinx.serialization.Serializable

@Serializable
data class GaScreen(
    val screenName: String,
    val dimensions: Map<String, String>
)
