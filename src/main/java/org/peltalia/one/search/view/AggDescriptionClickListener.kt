/*
 * Keeps the fragment and the description view so a tap hands that view to onDescriptionClicked;
 * the clicked view v itself is ignored.
 */
package org.peltalia.one.search.view

import android.view.View
import android.widget.TextView
import org.peltalia.one.aggregation.view.AggDetailFragment

/**
 * A tap on the program page's description opens the whole description in a dialog that grows out
 * of the text.
 */
class AggDescriptionClickListener(
    private val fragment: AggDetailFragment,
    private val description: TextView
) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.onDescriptionClicked(description)
    }
}
