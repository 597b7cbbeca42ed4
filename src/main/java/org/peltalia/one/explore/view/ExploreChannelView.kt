/*
 * Describes a channel row view and supplies shared logic for its empty message and see-more link,
 * both driven by a content group's metadata and item count.
 */
package org.peltalia.one.explore.view

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import org.peltalia.one.explore.data.model.GroupDisplayType
import org.peltalia.one.explore.viewmodel.ContentGroupVM
import org.peltalia.one.listening.data.model.ClientSideChannels

interface ExploreChannelView {
    fun bind(contentGroup: ContentGroupVM, pool: RecyclerView.RecycledViewPool)
    fun getEmptyText(): TextView
    fun getSeeMore(): TextView

    /**
     * The empty text is set every time but shown only when the group allows an empty state and has
     * no items.
     */
    fun checkEmptyText(contentGroup: ContentGroupVM) {
        getEmptyText().setText(contentGroup.groupMeta.emptyText)
        if (contentGroup.groupMeta.isEmptyState && contentGroup.vms.isEmpty())
            getEmptyText().visibility = View.VISIBLE
        else
            getEmptyText().visibility = View.GONE
    }

    fun checkMoreState(contentGroup: ContentGroupVM) {
        /* "See more" shows when there are more items than the threshold and a more link exists,
         * and always for the listen-later channel. */
        val threshold = when (contentGroup.groupType) {
            GroupDisplayType.GROUPED -> 1
            // For example, an ungrouped group with grid span 1 has threshold 2, so 2 items hide
            // see more, while 3 items with a more link show it.
            GroupDisplayType.UNGROUPED -> if (contentGroup.gridSpan == 1) 2 else 1
        }

        // The range starts at 0, so any count up to the threshold counts as too few.
        if (contentGroup.vms.size in 0..threshold || contentGroup.groupMeta.moreMeta.isNullOrEmpty()) {
            // Here the listen-later id overrides both the threshold and a missing link check.
            if (contentGroup.groupMeta.moreMeta == ClientSideChannels.listenLater.id) {
                getSeeMore().visibility = View.VISIBLE
            } else {
                getSeeMore().visibility = View.GONE
            }
        } else {
            getSeeMore().visibility = View.VISIBLE
        }
    }
}
