/*
 * Holds the playlist download row's view, and binding reads nothing from the item.
 */
package org.peltalia.one.listening.playlist.view

import android.view.View
import org.peltalia.one.base.data.model.NPRItemVM
import org.peltalia.one.base.view.NPRViewHolder

class PlaylistDownloadViewHolder(view: View) : NPRViewHolder(view) {

    override fun bind(nprItemVM: NPRItemVM) {
    }
}
