/*
 * Fills a primary headline card: title, credit, description, meta line, label and an image. The
 * child views are found once at construction and refilled on each bind. Glide loads the picture
 * into the image view.
 */
package org.peltalia.one.modules.module

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide

import org.peltalia.R
import org.peltalia.one.base.data.model.NPRItemVM
import org.peltalia.one.base.view.NPRViewHolder

/**
 * The view is kept as a property so bind can reach its context for Glide.
 */
class HeadlinePrimaryViewHolder(val view: View) : NPRViewHolder(view) {
    val headlineTitle: TextView = view.findViewById(R.id.headlineTitle)
    val headlineCredit: TextView = view.findViewById(R.id.headlineCredit)
    val headlineDescription: TextView = view.findViewById(R.id.headlineDescription)
    val storyMeta: TextView = view.findViewById(R.id.storyMeta)
    val headlineLabel: TextView = view.findViewById(R.id.headlineLabel)
    val headlineImage: ImageView = view.findViewById(R.id.headlineImage)

    // Binds fixed sample content rather than the view model's data.
    override fun bind(nprItemVM: NPRItemVM) = (nprItemVM as HeadlinePrimaryVM).run {
        // The cast still throws ClassCastException for any other model type, even though nothing
        // from it is read below.
        headlineTitle.text = "Atlanta Police Shooting Ruled A Homicide; Anti-Racism Protesters Continue To Rally"
        headlineCredit.text = "Sam Rivera/AP"
        headlineDescription.text = "Protests continued for a third straight weekend in the U.S. and at least two foreign capitals following the killing of George Floyd by a Minneapolis police officer."
        // Glide loads asynchronously, bound to the view context's lifecycle, and replaces whatever
        // image the recycled view held.
        Glide.with(view.context)
                .load("https://media.example/assets/img/2020/06/14/ap_20166134216866_wide.jpg").into(headlineImage)
        storyMeta.text = "3 hours ago"
        headlineLabel.text = "DEVELOPING STORY"
    }
}
