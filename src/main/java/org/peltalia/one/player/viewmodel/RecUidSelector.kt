/*
 * Maps a recording to its uid, which may be null.
 */
package org.peltalia.one.player.viewmodel

import org.peltalia.listening.data.model.Rec

internal object RecUidSelector : (Rec) -> String? {
    override fun invoke(rec: Rec): String? = rec.uid
}
