/*
 * Looks up its three views once at construction; setData binds a station each time the row is
 * reused, resetting both visibilities and the link listener.
 */
package org.peltalia.one.station.detail.view

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.peltalia.R

/**
 * The station page's first row: the station's name, its tagline and a link to its website.
 */
class OrganizationDescriptionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val name: TextView = view.findViewById(R.id.tvOrgName)
    private val description: TextView = view.findViewById(R.id.tvOrgDescription)
    private val webLink: TextView = view.findViewById(R.id.tvOrgWebLink)

    fun setData(linkColor: Int, orgName: String, descFull: String?, webUrl: String?) {
        name.text = orgName
        description.text = descFull
        // Only null hides the description; an empty string still leaves the view visible.
        description.visibility = if (descFull == null) View.GONE else View.VISIBLE
        webLink.setTextColor(linkColor)
        webLink.visibility = if (webUrl == null) View.GONE else View.VISIBLE
        webLink.setOnClickListener {
            // webUrl is parsed at tap time; NEW_TASK allows starting from a context that is not an
            // Activity.
            it.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
