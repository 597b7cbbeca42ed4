/*
 * Plays the recommended story by its uid, title and origin, then dismisses the bottom sheet. vm
 * must be a StoryVM, or the cast throws.
 */
package org.peltalia.one.listening.view

import org.peltalia.one.player.getAndPlayRecommendation
import android.view.View
import org.peltalia.one.listening.viewmodel.ContentVM
import org.peltalia.one.listening.viewmodel.StoryVM

class StoryRecommendationClickListener constructor(
  private val vm: ContentVM,
  private val fragment: RecDetailBottomSheet) : View.OnClickListener {

  override fun onClick(view: View) {
    val ev = vm as StoryVM
    view.context.getAndPlayRecommendation(
        ev.uid, ev.title, ev.origin)
    fragment.dismiss()
  }
}
