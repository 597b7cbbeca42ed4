/*
 * Holds one button state so a caller can later apply it to the fragment's follow button and force
 * a redraw.
 */
package org.peltalia.one.aggregation.view

import org.peltalia.one.listening.view.widgets.NPRButtonState

class AggDetailFollowBinding(
  private val fragment: AggDetailFragment,
  private val onePlayButtonState: NPRButtonState,
) {
  operator fun invoke() {
    fragment.followBtn.bind(onePlayButtonState)
    fragment.followBtn.invalidate()
  }
}
