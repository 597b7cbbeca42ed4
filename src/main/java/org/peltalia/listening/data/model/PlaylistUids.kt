/*
 * Immutable value grouping an etag, uid list and URL with display texts and an optional relation.
 */
package org.peltalia.listening.data.model

data class PlaylistUids(
    val etag: String,
    val uids: List<String>,
    val uidsUrl: String,
    val headerText: String,
    val headerButtonText: String,
    val playButtonText: String,
    val maxUids: Int,
    val listeningRelation: String?,
)
