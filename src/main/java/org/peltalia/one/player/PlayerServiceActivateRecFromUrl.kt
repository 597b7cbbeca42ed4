/*
 * Hands a rec fetched from a URL to the playback manager.
 */
package org.peltalia.one.player

import org.peltalia.listening.data.model.Rec

suspend fun PlayerService.activateRecFromUrl(rec: Rec) {
    playbackMan.activateRec(rec)
}
