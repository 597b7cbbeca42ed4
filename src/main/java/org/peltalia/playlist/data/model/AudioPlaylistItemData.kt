/*
 * Holds one audio playlist item's id, title, uid list, maxUids count, button and header texts, and
 * optional listeningRelation.
 */
package org.peltalia.playlist.data.model

import kotlinx.serialization.Serializable

@Serializable
data class AudioPlaylistItemData(
    val id: String,
    val title: String,
    val uids: List<String>,
    val playButtonText: String,
    val headerButtonText: String,
    val headerText: String,
    val maxUids: Int,
    val listeningRelation: String? = null
)
