/*
 * Card that lays out its secondary items as a tile grid, six columns on wide screens and three
 * otherwise. It adds even padding on all four sides of the recycler and spacing between cells.
 */
package org.peltalia.one.modules.module

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import org.peltalia.R
import org.peltalia.one.base.view.GridSpacingItemDecoration
import org.peltalia.util.ScreenUtils

class ContainedTilesView(context: Context) : ContainedView(context, null, R.style.Explore_Card) {

    // On wide screens the tiles go in a 6 wide grid
    override fun setupLayoutManager() {
        val spanCount = if (ScreenUtils.isWide(context)) 6 else 3
        rvSecondaryItems.layoutManager = GridLayoutManager(context, spanCount)
        val paddingX = resources.getDimensionPixelSize(R.dimen.content_category_grid_recycler_padding)
        rvSecondaryItems.setPadding(paddingX, paddingX, paddingX, paddingX)
        // The decoration gets the same span count as the layout manager, so the spacing matches
        // the columns.
        rvSecondaryItems.addItemDecoration(GridSpacingItemDecoration(spanCount, resources.getDimensionPixelSize(R.dimen.content_card_item_padding)))
    }
}
