/*
 * Triggers loadMore while the user scrolls down near the end of a linear or staggered list, unless
 * a load is already running or the list holds only headers.
 */
package org.peltalia.one.base.view

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import kotlinx.coroutines.flow.StateFlow
import org.peltalia.one.search.data.repo.NetworkState

abstract class EndlessOnScrollListener(val loadingStatus: StateFlow<NetworkState>, val headerItemSize: Int = 0) :
    RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (loadingStatus.value != NetworkState.LOADING
            && recyclerView.adapter?.itemCount != headerItemSize // do not load more if search results are empty
            && dy > 0
        ) {
            val layoutManager = recyclerView.layoutManager
            val visibleItemCount = layoutManager?.childCount
            val totalItemCount = layoutManager?.itemCount

            var pastVisibleItems = 0
            if (layoutManager is StaggeredGridLayoutManager) {
                val lengths = layoutManager.findFirstVisibleItemPositions(null)
                // For staggered grids, only the first span's first visible position is used.
                pastVisibleItems = lengths[0]
            } else if (layoutManager is LinearLayoutManager) {
                pastVisibleItems = layoutManager.findFirstVisibleItemPosition()
            }

            // Five visible children starting at position 15 in a 20-item list give 5+15 ≥ 20, so a
            // load starts; a null total counts as 0.
            if (visibleItemCount != null && visibleItemCount + pastVisibleItems >= totalItemCount ?: 0) {
                loadMore()
            }
        }
    }

    /**
     * Can fire on every qualifying scroll event until loadingStatus becomes LOADING.
     */
    abstract fun loadMore()
}
