/*
 * Animates RecyclerView rows as they are added and removed. Rows at positions 0 to 8 fall in from
 * above the list with a delay that grows with position, while later rows move down only two
 * pixels; removed rows slide or drop out. It extends DefaultItemAnimator and overrides only add,
 * remove and the add duration, so other changes keep the inherited animations. Each animation
 * first ends any animation still running on the holder, then reports completion from its
 * listener's end callback.
 */
package org.peltalia.one.ui.widget;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import org.peltalia.carbonservices.animation.FastOutInterpolator;
import org.peltalia.one.R;

public class ProgramItemAnimator extends DefaultItemAnimator {

    private RecyclerView mRecyclerView;
    private float mDefaultElevation = 0;

    public ProgramItemAnimator(RecyclerView recyclerView, float defaultElevation) {
        mRecyclerView = recyclerView;
        mDefaultElevation = defaultElevation;
    }

    public ProgramItemAnimator(RecyclerView recyclerView) {
        // The default elevation comes from a dimension resource, which getDimension returns in
        // pixels.
        this(recyclerView, recyclerView.getContext().getResources().getDimension(R.dimen.program_recycler_episode_card_elevation));
    }

    @Override
    public boolean animateAdd(final RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        final View view = holder.itemView;
        // Rows 0 to 8 start above the list by its full height plus 200 px, so they drop through
        // the whole visible area. Rows from position 9 on start just 2 px up.
        if (holder.getPosition() <= 8) {
            view.setTranslationY(-mRecyclerView.getHeight() - 200);
        } else {
            ViewCompat.setTranslationY(holder.itemView, -2);
        }
        // During the add, each row's elevation is lowered by its position so earlier rows draw
        // above later ones while they overlap. With a default of 8, position 3 gets 5.
        ViewCompat.setElevation(view, mDefaultElevation - holder.getPosition());
        // Each row waits 100 ms per position before it starts, so position 4 begins after 400 ms.
        // It then runs for the 500 ms from getAddDuration and ends at translation 0 and full
        // alpha.
        ViewCompat.animate(view).translationY(0).alpha(1).setInterpolator(FastOutInterpolator.getInterpolator())
                .setDuration(getAddDuration()).setStartDelay(holder.getPosition() * 100)
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {

                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        // Puts back the elevation that was staggered during the add, then tells
                        // RecyclerView the add is finished.
                        ViewCompat.setElevation(view, mDefaultElevation);
                        dispatchAddFinished(holder);
                    }

                    @Override
                    public void onAnimationCancel(View view) {

                    }
                }).start();
        return true;
    }

    @Override
    public boolean animateRemove(final RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        final View view = holder.itemView;
        // The loading row drops downward by the list height. Every other row slides left by the
        // list width. At the end the view is put back in place, so it can be recycled.
        ViewPropertyAnimatorListener removeFinished = new ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationStart(View view) {

            }

            @Override
            public void onAnimationEnd(View view) {
                view.setTranslationX(0);
                view.setTranslationY(0);
                dispatchRemoveFinished(holder);
            }

            @Override
            public void onAnimationCancel(View view) {

            }
        };
        if(holder instanceof ProgramDetailAdapter.LoadingViewHolder) {
            ViewCompat.animate(view).translationY(mRecyclerView.getHeight())
                    .setInterpolator(FastOutInterpolator.getInterpolator()).setDuration(getRemoveDuration()).setListener(removeFinished).start();
        } else {
            ViewCompat.animate(view).translationX(-mRecyclerView.getWidth())
                    .setInterpolator(FastOutInterpolator.getInterpolator()).setDuration(getRemoveDuration()).setListener(removeFinished).start();
        }
        return true;
    }

    @Override
    public long getAddDuration() {
        // A fixed 500 ms replaces the inherited add duration, and animateAdd reads it for every
        // row.
        return 500;
    }

}
