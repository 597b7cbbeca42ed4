/*
 * Pairs a Rec with its playlist id; id starts at 0.
 */
package org.peltalia.listening.data.model

data class PlaylistRec(
    val playlistId: String,
    val rec: Rec
) {
    var id: Long = 0
}
