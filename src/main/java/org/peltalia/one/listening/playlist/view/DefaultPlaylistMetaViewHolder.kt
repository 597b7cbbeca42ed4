/*
 * Binds a DefaultPlaylistMetaVM to the header row, setting the play button's state and click
 * action, the optional title and the duration subtitle.
 */
package org.peltalia.one.listening.playlist.view

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import org.peltalia.R
import org.peltalia.one.base.data.model.NPRItemVM
import org.peltalia.one.base.view.NPRViewHolder
import org.peltalia.one.listening.view.widgets.NPRButton

class DefaultPlaylistMetaViewHolder(view: View) : NPRViewHolder(view) {

    private val title: TextView = view.findViewById(R.id.title)
    private val subtitle: TextView = view.findViewById(R.id.subtitle)
    private val playBtn: NPRButton = view.findViewById(R.id.playBtn)

    @SuppressLint("SetTextI18n")
    override fun bind(nprItemVM: NPRItemVM) {
        (nprItemVM as? DefaultPlaylistMetaVM)?.let {
            playBtn.bind(nprItemVM.playBtnState)
            playBtn.setOnClickListener { nprItemVM.playAction?.invoke() }
            // The title is shown only for a non-null offlineHeader. Otherwise it is set to GONE,
            // so it takes no layout space.
            nprItemVM.offlineHeader?.let {
                title.visibility = View.VISIBLE
                title.text = it
            } ?: run { title.visibility = View.GONE }
            subtitle.text = nprItemVM.durationMetaText
        }
    }
}
