/*
 * Binds an OfflinePlaylistMetaVM to the offline header row, and items of any other type are
 * skipped. The duration text always fills the subtitle. The header, offline title and offline
 * subtitle each follow one rule: a non-null value is written and its view made visible, while null
 * sets the view to GONE.
 */
package org.peltalia.one.listening.playlist.view

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import org.peltalia.R
import org.peltalia.one.base.data.model.NPRItemVM
import org.peltalia.one.base.view.NPRViewHolder

class OfflinePlaylistMetaViewHolder (view: View) : NPRViewHolder(view) {
    private val title: TextView = view.findViewById(R.id.title)
    private val subtitle: TextView = view.findViewById(R.id.subtitle)
    private val offlineTitle: TextView = view.findViewById(R.id.offlineTitle)
    private val offlineSubtitle: TextView = view.findViewById(R.id.offlineSubtitle)

    @SuppressLint("SetTextI18n")
    override fun bind(nprItemVM: NPRItemVM) {
        (nprItemVM as? OfflinePlaylistMetaVM)?.let {
            nprItemVM.offlineHeader?.let {
                title.visibility = View.VISIBLE
                title.text = it
            } ?: run { title.visibility = View.GONE }
            subtitle.text = nprItemVM.durationMetaText

            // Visibility is set on both branches, so a view hidden for one item is shown again
            // when the next item has a value.
            nprItemVM.offlineTitle?.let {
                offlineTitle.visibility = View.VISIBLE
                offlineTitle.text = nprItemVM.offlineTitle
            } ?: kotlin.run { offlineTitle.visibility = View.GONE }

            nprItemVM.offlineSubtitle?.let {
                offlineSubtitle.visibility = View.VISIBLE
                offlineSubtitle.text = it
            } ?: kotlin.run { offlineSubtitle.visibility = View.GONE }

        }
    }

}
