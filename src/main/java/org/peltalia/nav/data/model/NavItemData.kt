/*
 * Serializable attributes of one navigation entry; containsAudio falls back to true when the input
 * omits it.
 */
package org.peltalia.nav.data.model

import kotlinx.serialization.Serializable

@Serializable
data class NavItemData(
    val id: String,
    val type: String,
    val title: String,
    val accessibilityLabel: String,
    val containsAudio: Boolean = true,
    val analyticsLabel: String,
    val iamEventKey: String
)
