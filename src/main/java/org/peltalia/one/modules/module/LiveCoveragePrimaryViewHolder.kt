/*
 * Fills a row with a LiveCoveragePrimaryVM's colour, title and play button state, and makes a tap
 * anywhere on the row ask the model's click handler before playing its rec.
 */
package org.peltalia.one.modules.module

import android.view.View
import android.widget.TextView
import org.peltalia.one.player.play
import org.peltalia.R
import org.peltalia.one.base.data.model.NPRItemVM
import org.peltalia.one.base.view.NPRViewHolder
import org.peltalia.one.base.view.StatefulPlayButton

class LiveCoveragePrimaryViewHolder(val view: View) : NPRViewHolder(view) {
    private val liveCoverageTitle: TextView = view.findViewById(R.id.liveCoverageTitle)
    private val liveCoveragePlayBtn: StatefulPlayButton = view.findViewById(R.id.liveCoveragePlayBtn)

    override fun bind(nprItemVM: NPRItemVM) {
        // The cast throws ClassCastException if this holder is bound to any other kind of item.
        val vm = nprItemVM as LiveCoveragePrimaryVM

        view.setBackgroundColor(vm.backgroundColor)
        liveCoverageTitle.text = vm.title
        liveCoveragePlayBtn.bind(vm.state)
        view.setOnClickListener {
            if (vm.playClickHandler(vm.rec, vm.pendRating)) vm.rec.play(it.context)
        }
    }
}
