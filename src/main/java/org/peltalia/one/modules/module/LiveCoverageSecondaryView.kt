/*
 * Shows one LiveCoverageVM as a card. The live radio item layout is inflated into the view when it
 * is built. Each bind then re-anchors the play button to one of two guidelines, sets the title and
 * button state, and replaces the click listener that may start playback.
 */
package org.peltalia.one.modules.module

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import org.peltalia.one.player.play
import org.peltalia.R
import org.peltalia.one.base.view.NPRCustomizedView
import org.peltalia.one.base.view.StatefulPlayButton

class LiveCoverageSecondaryView(context: Context) : ConstraintLayout(context, null, R.style.Explore_Card), NPRCustomizedView<Any> {

    init {
        View.inflate(context, R.layout.contained_item_live_radio, this)
        layoutParams=FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
    }
    /**
     * These lookups come after the init block, and Kotlin runs initializers and init blocks in
     * declaration order, so the inflated children already exist here.
     */
    private val containedLiveRadioItem: ConstraintLayout = findViewById(R.id.containedLiveRadioItem)
    private val radioItemTitle: TextView = findViewById(R.id.radioItemTitle)
    private val liveRadioPlayBtn: StatefulPlayButton = findViewById(R.id.liveRadioPlayBtn)

    override fun bind(data: Any) {
        val vm = data as LiveCoverageVM
        val topGuideline = when(vm.applyFirstItemPadding) {
            true -> R.id.topGuidelineFirstItem
            else -> R.id.topGuidelineDefault
        }
        // update the top margin of the play button
        val constraintSet = ConstraintSet()
        // Cloning copies the current constraints so that only the play button's top link changes.
        // Every bind reconnects it, so a reused view never keeps the previous item's guideline.
        constraintSet.clone(containedLiveRadioItem)
        constraintSet.connect(R.id.liveRadioPlayBtn, ConstraintSet.TOP, topGuideline, ConstraintSet.TOP)
        constraintSet.applyTo(containedLiveRadioItem);

        radioItemTitle.text = vm.rec.title
        liveRadioPlayBtn.bind(vm.state)
        this.setOnClickListener {
            if (vm.playClickHandler(vm.rec, vm.pendRating)) vm.rec.play(it.context)
        }
    }
}
