/*
 * Starts a binge of the podcast's top nested episode when there is one, then dismisses the bottom
 * sheet either way.
 */
package org.peltalia.one.listening.view

import android.view.View
import org.peltalia.one.listening.viewmodel.ContentVM
import org.peltalia.one.listening.viewmodel.PodcastVM

class BingeClickListener constructor(
  private val vm: ContentVM,
  private val fragment: RecDetailBottomSheet) : View.OnClickListener {

  override fun onClick(view: View) {
    val ev = (vm as PodcastVM).nestedEpisode1
    ev?.binge(view.context)
    fragment.dismiss()
  }
}
