/*
 * Passes a click to the group's showMore with the channel view's shared elements and whether that
 * view is a ContainedChannelView.
 */
package org.peltalia.one.listening.view

import android.view.View
import org.peltalia.one.explore.view.ContainedChannelView
import org.peltalia.one.explore.view.UncontainedChannelView
import org.peltalia.one.explore.viewmodel.ContentGroupVM

class ContentGroupShowMoreListener constructor(
  private val vm: ContentGroupVM,
  private val channelView: UncontainedChannelView) : View.OnClickListener {

  override fun onClick(view: View) {
    vm.groupMeta.showMore(view.context, channelView.sharedElements, channelView is ContainedChannelView)
  }
}
