/*
 * Puts a PlaylistFullVM's title into the row's title TextView.
 */
package org.peltalia.one.listening.playlist.view

import android.view.View
import android.widget.TextView

import org.peltalia.R
import org.peltalia.one.base.data.model.NPRItemVM
import org.peltalia.one.base.view.NPRViewHolder

class PlaylistFullViewHolder(view: View): NPRViewHolder(view) {
    val title: TextView = view.findViewById(R.id.title)


    override fun bind(nprItemVM: NPRItemVM) {
        nprItemVM.let {
            // Any other NPRItemVM passed to bind leaves the row unchanged.
            if(nprItemVM is PlaylistFullVM) {
                title.text = nprItemVM.title
            }
        }
    }
}
