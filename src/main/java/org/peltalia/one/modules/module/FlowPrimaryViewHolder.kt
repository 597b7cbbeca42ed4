/*
 * Binds a FlowVM into a flow card: it paints the background colour plus a bottom-to-top fade and
 * fills the greeting, title, optional subtitle and image banner. It also sets the play button's
 * state. The views are looked up once at construction and reused on every bind. A play tap hands
 * the model's rec to its click handler, and whatever that handler passes to its callback goes to
 * pendRating.
 */
package org.peltalia.one.modules.module

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView

import org.peltalia.R
import org.peltalia.one.base.data.model.NPRItemVM
import org.peltalia.one.base.view.NPRViewHolder

class FlowPrimaryViewHolder(val view: View) : NPRViewHolder(view) {
    val backgroundGradient: View = view.findViewById(R.id.backgroundGradient)
    val greeting: TextView = view.findViewById(R.id.greeting)
    val title: TextView = view.findViewById(R.id.title)
    val subTitle: TextView = view.findViewById(R.id.subTitle)
    val imageBanner: CircularImageRecycleView = view.findViewById(R.id.imageBanner)
    val flowPlayBtn: FlowPlayButton = view.findViewById(R.id.flowPlayBtn)

    /**
     * The cast throws ClassCastException if this holder is given any model other than a FlowVM.
     */
    override fun bind(nprItemVM: NPRItemVM) = (nprItemVM as FlowVM).run {
        view.isEnabled = true
        view.setBackgroundColor(backgroundColor)
        // The fade runs from the solid backgroundColor at the bottom edge to fully transparent at
        // the top.
        backgroundGradient.background = GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, intArrayOf(backgroundColor, Color.TRANSPARENT))
        // The qualified this is required because inside run the bare names greeting, title and
        // subTitle resolve to FlowVM's properties.
        this@FlowPrimaryViewHolder.greeting.text = this.greeting
        this@FlowPrimaryViewHolder.title.text = this.title

        // A null subtitle sets the view to GONE, so it takes no space; a recycled view shown again
        // gets VISIBLE back.
        subTitle
                ?.also {
                    this@FlowPrimaryViewHolder.subTitle.visibility = View.VISIBLE
                    this@FlowPrimaryViewHolder.subTitle.text = subTitle
                }
                ?: run { this@FlowPrimaryViewHolder.subTitle.visibility = View.GONE }

        imageBanner.setData(imageList)

        flowPlayBtn.bind(state)
        // Each bind replaces the previous listener, so a recycled holder never plays an old rec.
        flowPlayBtn.setOnClickListener {
            nprItemVM.playClickHandler(rec) {
                nprItemVM.pendRating(it)
            }
        }
    }
}
