/*
 * Converts a playlist document into PlaylistRec items or a PlaylistUids summary.
 */
package org.peltalia.listening.data.model

import java.text.SimpleDateFormat
import org.peltalia.playlist.data.model.AudioPlaylistDocument

fun AudioPlaylistDocument.toPlaylistRecs(dateFormat: SimpleDateFormat): List<PlaylistRec> {
    // Items get the given date format and playlist id default.
    return items.map { PlaylistRec("default", it.toAppModel(dateFormat)) }
}

/**
 * Takes the first uids link's href, so an empty links.uids list throws.
 */
fun AudioPlaylistDocument.toPlaylistUids(etag: String): PlaylistUids =
    PlaylistUids(
        etag,
        attributes.uids,
        links.uids[0].href,
        attributes.headerText,
        attributes.headerButtonText,
        attributes.playButtonText,
        attributes.maxUids,
        attributes.listeningRelation
    )
