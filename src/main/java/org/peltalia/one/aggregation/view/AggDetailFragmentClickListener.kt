/*
 * Forwards the click to the fragment's view model, which flips the subscription state.
 */
package org.peltalia.one.aggregation.view

import android.view.View

/**
 * The notification button subscribes to or unsubscribes from the program's topic.
 */
class AggDetailFragmentClickListener(private val fragment: AggDetailFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.aggVm.toggleSubscribed()
    }
}
