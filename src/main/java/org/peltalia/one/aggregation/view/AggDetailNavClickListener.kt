/*
 * Handles clicks for two cases chosen by constructor. From the detail fragment it opens
 * notification preferences. From the nav drawer model it records the selection, closes the drawer,
 * opens the browse-more screen with the history key and tracks the open.
 */
package org.peltalia.one.aggregation.view

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import org.peltalia.R
import org.peltalia.one.analytics.data.InteractionCtx
import org.peltalia.one.home.navdrawer.viewmodel.NavDrawerViewModel
import org.peltalia.one.home.view.LayoutWithNavDrawer
import org.peltalia.util.navigate
import org.peltalia.util.trackOpenRecentlyHeard

class AggDetailNavClickListener : View.OnClickListener {

  val fragment: AggDetailFragment?
  internal val model: NavDrawerViewModel?

  constructor(fragment: AggDetailFragment) {
    this.fragment = fragment
    this.model = null
  }
  internal constructor(model: NavDrawerViewModel) {
    this.fragment = null
    this.model = model
  }

  override fun onClick(v: View) {
    when {
      fragment != null -> {
        fragment.findNavController().navigate(R.id.dest_notification_preferences)
      }

      model != null -> {

        model.trackSelection("recently heard")

        // Closing the drawer needs the view's context to be a LayoutWithNavDrawer; any other
        // context makes the cast throw ClassCastException.
        val ctx = InteractionCtx.NavDrawer
        (v.context as LayoutWithNavDrawer).closeDrawer()

        val b: Bundle? = bundleOf(
          "KeyTitle" to "Recently Heard",
          "KeyUrl" to "history"
        )

        v.context.navigate(R.id.dest_browse_more, b)

        trackOpenRecentlyHeard(ctx)
      }
    }
  }

}
