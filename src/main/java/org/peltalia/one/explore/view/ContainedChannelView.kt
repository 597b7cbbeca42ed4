/*
 * A channel view that differs from the in-place one only in its card background and in the
 * listener its see-more link gets. Everything else is inherited unchanged.
 */
package org.peltalia.one.explore.view

import android.content.Context
import org.peltalia.R
import org.peltalia.one.explore.viewmodel.ContentGroupVM
import org.peltalia.one.modules.module.StoryViewClickListener

/**
 * A content group shown on a card of its own; its "see more" opens the group as a contained one.
 */
class ContainedChannelView(context: Context) : UncontainedChannelView(context) {
    init {
        setBackgroundResource(R.color.blue_10)
    }

    override fun showMoreListener(contentGroup: ContentGroupVM): OnClickListener =
        StoryViewClickListener(contentGroup, this)
}
