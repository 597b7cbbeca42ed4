/*
 * Handles the close button on two screens, and only the field set by the constructor used is
 * non-null. The detail fragment navigates up one level in its navigation graph, while the station
 * detail fragment hides its actions panel instead of navigating.
 */
package org.peltalia.one.aggregation.view

import android.view.View
import androidx.navigation.fragment.findNavController
import org.peltalia.one.station.detail.view.StationDetailFragment

class AggDetailCloseClickListener : View.OnClickListener {
  val fragment: AggDetailFragment?
  val stationDetailFragment: StationDetailFragment?

  constructor(fragment: AggDetailFragment) {
    this.fragment = fragment
    this.stationDetailFragment = null
  }
  constructor(stationDetailFragment: StationDetailFragment) {
    this.fragment = null
    this.stationDetailFragment = stationDetailFragment
  }

  override fun onClick(v: View?) {
    if (fragment != null) {
      fragment.findNavController().navigateUp()
    } else if (stationDetailFragment != null) {
      stationDetailFragment.hideActionsPanel2()
    }
  }
}
