/*
 * Plays the recommended episode by its uid, title and origin, then dismisses the bottom sheet. vm
 * must be an EpisodeVM, or the cast throws.
 */
package org.peltalia.one.listening.view

import org.peltalia.one.player.getAndPlayRecommendation
import android.view.View
import org.peltalia.one.listening.viewmodel.ContentVM
import org.peltalia.one.listening.viewmodel.EpisodeVM

class EpisodeRecommendationClickListener constructor(
  private val vm: ContentVM,
  private val fragment: RecDetailBottomSheet) : View.OnClickListener {

  override fun onClick(view: View) {
    val ev = vm as EpisodeVM
    view.context.getAndPlayRecommendation(
        ev.uid, ev.title, ev.origin)
    fragment.dismiss()
  }
}
