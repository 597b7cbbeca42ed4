/*
 * Shows one live radio card. The constructor inflates the layout into this view. bind casts its
 * data to LiveRadioVM, moves the play button's top anchor to one of two guidelines, sets the title
 * and click handlers, and switches to the new program-meta LiveData. The program line shows a
 * divider-prefixed value, or is hidden when the value is empty. Observers belong to the view's
 * lifecycle owner and are removed on detach.
 */
package org.peltalia.one.modules.module

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import org.peltalia.R
import org.peltalia.one.base.view.NPRCustomizedView
import org.peltalia.one.base.view.StatefulPlayButton
import org.peltalia.one.base.view.lifecycleOwner

class LiveRadioView(context: Context) : ConstraintLayout(context, null, R.style.Explore_Card), NPRCustomizedView<Any> {
    init {
        // This init must stay above the findViewById fields, because they run in declaration order
        // and would find nothing before inflation.
        inflate(context, R.layout.contained_item_live_radio, this)
        layoutParams = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    private val containedLiveRadioItem: ConstraintLayout = findViewById(R.id.containedLiveRadioItem)
    private val radioItemTitle: TextView = findViewById(R.id.radioItemTitle)
    private val liveRadioPlayBtn: StatefulPlayButton = findViewById(R.id.liveRadioPlayBtn)
    private val radioItemProgram: TextView = findViewById(R.id.radioItemProgram)
    private var lastSub: LiveData<String>? = null


    // Detaches the previous program-meta source before observing the new one
    private fun setLastSub(lastSub: LiveData<String>?) {
        this.lastSub?.apply {
            // Old observers are removed only when the old source still has active ones and a
            // lifecycle owner is found.
            if (hasActiveObservers()) {
                this@LiveRadioView.lifecycleOwner()?.run {
                    this@LiveRadioView.lastSub?.removeObservers(this)
                }
            }
        }
        this.lastSub = lastSub
        // With no lifecycle owner, the new source is stored but not observed.
        lifecycleOwner()?.let {
            this.lastSub?.observe(it, Observer {
                when {
                    !it.isNullOrEmpty() -> {
                        radioItemProgram.visibility = View.VISIBLE
                        // For example, "Morning Show" becomes a space, the divider string, a
                        // space, then "Morning Show"; null or "" hides the view instead.
                        radioItemProgram.text = " ${radioItemProgram.context.getString(R.string.module_meta_divider)} $it"
                    }
                    else -> radioItemProgram.visibility = View.GONE
                }
            })
        }
    }

    override fun bind(data: Any) {
        // Any other data type throws ClassCastException here.
        val vm = data as LiveRadioVM
        val topGuideLine = if (vm.applyFirstItemPadding) R.id.topGuidelineFirstItem else R.id.topGuidelineDefault

        val c = ConstraintSet()
        // Cloning keeps every existing constraint, so only the play button's top link changes.
        c.clone(containedLiveRadioItem)
        c.connect(R.id.liveRadioPlayBtn, ConstraintSet.TOP, topGuideLine, ConstraintSet.TOP)
        c.applyTo(containedLiveRadioItem)

        radioItemTitle.text = vm.rec.title
        setLastSub(vm.programMetaLiveData)
        // The card and its play button both call the same handler with the same rec and rating
        // callback.
        setOnClickListener { vm.playClickHandler(vm.rec, vm.pendRating) }
        liveRadioPlayBtn.bind(vm.state)
        liveRadioPlayBtn.setOnClickListener { vm.playClickHandler(vm.rec, vm.pendRating) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        lifecycleOwner()?.let {
            // lastSub stays stored after detach; only the next bind observes it again.
            lastSub?.removeObservers(it)
        }
    }
}
