/*
 * A horizontal, non-reversed linear layout manager whose smooth scroll lines up the target item's
 * left edge with the left edge of the card that now covers the horizontal centre. If no card
 * covers the centre, it falls back to the standard smooth scroller.
 */
package org.peltalia.one.donation.view.widget;

import android.content.Context;
import android.view.View;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class DonationAmountLinearLayoutManager extends LinearLayoutManager {
    protected DonationAmountLinearLayoutManager(Context context) {
        super(context, LinearLayoutManager.HORIZONTAL, false);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {

//        Get the current visible card and its position with respect to the currently visible card

        View first = recyclerView.getChildAt(0);

        View current = null;

        int distanceToScroll = 0;

        // Walks the visible children (l is the visible count minus one) to find the one spanning
        // the midpoint x. That card's left edge becomes the offset the target is aligned to.
        for (int i = 0, l = findLastVisibleItemPosition() - findFirstVisibleItemPosition(), x = (recyclerView.getWidth() / 2); i <= l; i++) {
            View child = recyclerView.getChildAt(i);

            if (child == null) continue;

            if (child.getLeft() < x && child.getRight() > x) {
                current = child;
                distanceToScroll = child.getLeft();
                break;
            }

        }

        if (current != null) {
            // Converts the adapter position into a child index relative to the first attached
            // child. For example, position 5 with the first child at adapter position 3 gives
            // child index 2. If that child is not attached, no scroll happens.
            int position1 = position - recyclerView.getChildAdapterPosition(first);

            View target = recyclerView.getChildAt(position1);

            if (target != null) recyclerView.smoothScrollBy(target.getLeft() - distanceToScroll, 0, new FastOutSlowInInterpolator());
        } else {
            // No card spans the midpoint, so the default scroller brings the position into view
            // without the custom alignment.
            RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext());
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }
    }
}
