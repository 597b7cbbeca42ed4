/*
 * Static row shown when there are no podcasts; its browse button is shown only when the rc string
 * notifications_podcasts_empty_link is present, and tapping it opens that link.
 */
package org.peltalia.one.notificationprefs.view

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import org.peltalia.one.di.nprOneAppGraph
import org.peltalia.R
import org.peltalia.one.base.view.open

/*
 * Static message telling user no podcasts
 */
class EmptyPodcastViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    init {
        val button = view.findViewById<Button>(R.id.browseButton)
        val link = nprOneAppGraph().rc.stringValue("notifications_podcasts_empty_link")

        // A null or empty link removes the button from the layout entirely (GONE).
        if (link.isNullOrEmpty()) button.visibility = View.GONE
        else {
            button.visibility = View.VISIBLE
            button.setOnClickListener {
                open(link, it.context)
            }
        }
    }
}
