/*
 * Binds one content group into the channel layout. bind sets the title, gives the item list the
 * pool passed in and a layout manager chosen by display type, and loads the items. It then updates
 * the empty text and see-more state and attaches the see-more listener, which subclasses may
 * replace.
 */
package org.peltalia.one.explore.view

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.peltalia.R
import org.peltalia.one.base.transition.ISupplySharedElements
import org.peltalia.one.explore.data.model.GroupDisplayType
import org.peltalia.one.explore.viewmodel.ContentGroupVM
import org.peltalia.one.listening.view.ContentGroupShowMoreListener

/**
 * One content group (channel) shown in place: its title, its "see more" link, its empty text and
 * its items in a row (grouped) or a grid of gridSpan columns (ungrouped).
 */
open class UncontainedChannelView(context: Context) : LinearLayout(context), ExploreChannelView {
    private val title: TextView
    private val seeMore: TextView
    private val empty: TextView
    val items: RecyclerView
    /**
     * One adapter per view, reused across binds; setContents swaps in each group's items.
     */
    private val itemsAdapter = ExploreChannelItemsAdapter()

    /** The items' views, for the transition to the group's own screen. */
    val sharedElements: ISupplySharedElements

    init {
        orientation = VERTICAL
        inflate(context, R.layout.view_content_channel, this)
        title = findViewById(R.id.channelTitle)
        seeMore = findViewById(R.id.channelSeeMore)
        empty = findViewById(R.id.channelEmpty)
        items = findViewById(R.id.channelItems)
        items.adapter = itemsAdapter
        // Built after items is found, because it reads the item list's views.
        sharedElements = ExploreChannelViewSharedElementSupplier(items)
    }

    override fun getEmptyText(): TextView = empty

    override fun getSeeMore(): TextView = seeMore

    override fun bind(contentGroup: ContentGroupVM, pool: RecyclerView.RecycledViewPool) {
        title.text = contentGroup.groupMeta.fullName
        // The pool comes from the caller, so item views can be recycled across every channel bound
        // with the same pool.
        items.setRecycledViewPool(pool)
        // A new layout manager on every bind lets a reused view switch between row and grid; for
        // example, gridSpan 3 gives three columns.
        items.layoutManager = when (contentGroup.groupType) {
            GroupDisplayType.GROUPED -> LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            GroupDisplayType.UNGROUPED -> GridLayoutManager(context, contentGroup.gridSpan)
        }
        itemsAdapter.setContents(contentGroup)
        checkEmptyText(contentGroup)
        checkMoreState(contentGroup)
        // Replaced on each bind, so a reused view never keeps an earlier group's listener.
        seeMore.setOnClickListener(showMoreListener(contentGroup))
    }

    open fun showMoreListener(contentGroup: ContentGroupVM): OnClickListener =
        ContentGroupShowMoreListener(contentGroup, this)
}
