/*
 * Forwards follow-button taps to the detail view model's follow toggle.
 */
package org.peltalia.one.aggregation.view

import android.view.View

class AggDetailFollowClickListener(private val fragment: AggDetailFragment) : View.OnClickListener {
  override fun onClick(v: View) {
    fragment.aggVm.toggleFollow()
  }
}
