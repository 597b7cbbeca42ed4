package org.peltalia.one.base.view;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import org.peltalia.one.listening.view.widgets.PlayPauseDrawable;

/**
    Finishes initializing the button's progress bar, drawable and casting labels once the views
    have been laid out.
*/

public class OnePlayPauseButtonLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final OnePlayPauseButton owner;

        public OnePlayPauseButtonLayoutListener(OnePlayPauseButton button) {
            owner = button;
        }

        @Override
        public void onGlobalLayout() {

            // The progress bar fills the height minus the interior padding on both sides.
            int progressDimens = owner.getHeight() - owner.getInternalPadding()*2;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(progressDimens, progressDimens);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            // Adds the progress bar once. The listener removes itself at the end, except from a
            // window the button left before its first layout (a deep link's screen that closes at
            // once), whose observer then calls it again.
            if (owner.mProgress.getParent() == null) owner.mRelLayout.addView(owner.mProgress, params);
            owner.mProgress.setVisibility(View.VISIBLE);

            if (owner.mDrawable == null) {
                // Subtracts four times the constructor padding, which leaves a margin around the
                // icon inside the image view.
                int iconWidth = owner.isInEditMode() ? 36*4 : owner.mHeight - (owner.mPadding*4);
                // Adds 1 to odd sizes so the drawable is always even, for example 65 becomes 66.
                int halo = iconWidth%2;
                owner.mDrawable = new PlayPauseDrawable(
                        owner.getContext(),
                        Color.WHITE,
                        Color.WHITE,
                        iconWidth+halo,
                        iconWidth+halo,
                        new FastOutSlowInInterpolator(),
                        owner.mIsPlaying && owner.mTargetNonPlayState != PlayPauseDrawable.ButtonState.STOP ? owner.mTargetNonPlayState : PlayPauseDrawable.ButtonState.PLAY
                );
                owner.mImageView.setImageDrawable(owner.mDrawable);
            }

            int maxWidth = owner.getMaxWidth();
            owner.mNameTv.setMaxWidth(maxWidth);
            owner.mCastTv.setMaxWidth(maxWidth);

            // This happens once in the life of a OnePlayPauseButton, since the listener removes itself
            if (owner.mIsShowingCast && owner.mNameTv.getVisibility() == View.GONE) {
                RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) owner.mImageView.getLayoutParams();
                RelativeLayout.LayoutParams progressParams = (RelativeLayout.LayoutParams) owner.mProgress.getLayoutParams();
                if (iconParams != null) {
                    // Moves the icon and spinner to the left so the labels fit to their right.
                    iconParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
                    iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                }
                if (progressParams != null) {
                    progressParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
                    progressParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                }

                ViewGroup.LayoutParams rowParms = owner.getLayoutParams();
                // Lets the button widen to fit the labels.
                rowParms.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                owner.setLayoutParams(rowParms);

                owner.mNameTv.setVisibility(View.VISIBLE);
                owner.mCastTv.setVisibility(View.VISIBLE);
            }

            owner.mImageView.setVisibility(View.VISIBLE);
            // Applies the buffering, icon and content description now that the drawable exists.
            owner.refreshVisibleState();
            owner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
