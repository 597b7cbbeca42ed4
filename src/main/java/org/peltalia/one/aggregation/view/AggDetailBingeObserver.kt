/*
 * Routes one LiveData stream to whichever fragment built the observer. The detail fragment gets a
 * button state bound to its binge button. The station search fragment gets a nullable string
 * resource id.
 */
package org.peltalia.one.aggregation.view

import android.view.View
import org.peltalia.one.listening.view.widgets.NPRButtonState
import org.peltalia.one.station.view.StationSearchFragment
import androidx.lifecycle.Observer

class AggDetailBingeObserver : Observer<Any?> {
  private val f: AggDetailFragment?
  private val ssf: StationSearchFragment?

  constructor(fragment: AggDetailFragment) {
    this.f = fragment
    this.ssf = null
  }

  constructor(fragment: StationSearchFragment) {
    this.f = null
    this.ssf = fragment
  }

  override fun onChanged(void: Any?) {
    if (f != null) {
      f.bingeBtn.bind(void as NPRButtonState)
    } else if (ssf != null) {
      // A non-null id shows the empty-search text with that string, and a null id hides the view.
      val stringId: Int? = void as Int?
      stringId?.let {
        ssf.tvSearchEmpty.visibility = View.VISIBLE
        ssf.tvSearchEmpty.text = ssf.getString(stringId)
      }
      if (stringId == null) {
        ssf.tvSearchEmpty.visibility = View.GONE
      }
    }
  }


}
