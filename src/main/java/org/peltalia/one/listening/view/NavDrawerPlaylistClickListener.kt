/*
 * Handles the nav drawer's playlist entry: records the selection, tracks a playlist view from "nav
 * bar", closes the drawer, then navigates to the playlist destination. The view's context must
 * implement LayoutWithNavDrawer, or the cast throws.
 */
package org.peltalia.one.listening.view

import android.app.Application
import android.view.View
import org.peltalia.R
import org.peltalia.one.home.navdrawer.viewmodel.NavDrawerViewModel
import org.peltalia.one.home.view.LayoutWithNavDrawer
import org.peltalia.util.Tracking
import org.peltalia.util.navigate

internal class NavDrawerPlaylistClickListener constructor(
  private val model: NavDrawerViewModel,
  private val application: Application)
  : View.OnClickListener {
  override fun onClick(view: View) {
    model.trackSelection("listen later")
    Tracking.instance(application).trackViewPlaylist("nav bar")
    (view.context as LayoutWithNavDrawer).closeDrawer()
    view.context.navigate(R.id.dest_playlist)
  }
}
