/*
 * Built on BaseItemAnimator, this slides removed rows off the left edge and slides added rows in
 * from the right edge while fading them from 10% to full alpha. Each animation first cancels
 * whatever is running on the view and records the holder in mRemoveAnimations or mAddAnimations.
 * When it ends, it reports the holder finished, drops it from that collection and calls
 * dispatchFinishedWhenDone. prepareAnimateAdd sets the starting state that animateAddImpl then
 * animates from.
 */
package org.peltalia.one.ui.widget;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import org.peltalia.carbonservices.animation.FastOutInterpolator;

public class SlideLeftItemAnimator extends BaseItemAnimator {

    public SlideLeftItemAnimator(RecyclerView mRecyclerView) {
        super(mRecyclerView);
    }

    @Override
    protected void animateRemoveImpl(final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        ViewCompat.animate(view).cancel();
        ViewCompat.animate(view).setInterpolator(FastOutInterpolator.getInterpolator())
                .setDuration(getRemoveDuration()).translationX(-mRecyclerView.getWidth())
                .setListener(new VpaListenerAdapter() {
                    @Override
                    public void onAnimationEnd(View view) {
                        // The view is left translated one list width to the left after removal,
                        // rather than being moved back.
                        ViewCompat.setTranslationX(view, -mRecyclerView.getWidth());
                        dispatchRemoveFinished(holder);
                        mRemoveAnimations.remove(holder);
                        dispatchFinishedWhenDone();
                    }
                })
                .start();
        mRemoveAnimations.add(holder);
    }

    @Override
    protected void prepareAnimateAdd(RecyclerView.ViewHolder holder) {
        // Starts the row one list width to the right at 10% alpha.
        ViewCompat.setTranslationX(holder.itemView, mRecyclerView.getWidth());
        ViewCompat.setAlpha(holder.itemView, 0.1f);
    }

    @Override
    protected void animateAddImpl(final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        ViewCompat.animate(view).cancel();
        ViewCompat.animate(view).translationX(0).alpha(1)
                .setInterpolator(FastOutInterpolator.getInterpolator())
                .setDuration(getAddDuration()).setListener(new VpaListenerAdapter() {
            @Override
            public void onAnimationCancel(View view) {
                // On cancel, the view is put in its final place at full alpha so it is not left
                // off-screen or faded.
                ViewCompat.setTranslationX(view, 0);
                ViewCompat.setAlpha(view, 1);
            }

            @Override
            public void onAnimationEnd(View view) {
                dispatchAddFinished(holder);
                mAddAnimations.remove(holder);
                dispatchFinishedWhenDone();
            }
        }).start();
        mAddAnimations.add(holder);
    }
}
