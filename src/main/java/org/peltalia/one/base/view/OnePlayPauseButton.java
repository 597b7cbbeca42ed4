/*
 * Round card button that holds a play/pause icon, a buffering spinner and two one-line casting
 * labels inside a RelativeLayout. The constructor builds the children and sizes them from the XML
 * layout height. A global-layout listener later attaches the spinner, creates the drawable and
 * shows the labels when casting. Callers change the playing, buffering and trying-to-play flags
 * through setters that call refreshVisibleState, which swaps icon and spinner and animates the
 * drawable. The flags, the label texts and the non-play target state survive save and restore
 * through SavedState.
 */
package org.peltalia.one.base.view;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import org.peltalia.R;
import org.peltalia.one.listening.view.widgets.PlayPauseDrawable;

/**
 * Round button that lets a user play or pause a media item, with optional casting labels.
 * Holds assorted state for views that are children of or parents of it.
 *
 */

public class OnePlayPauseButton extends CardView
{

    /**
     * While playing or trying to play, the icon shows mTargetNonPlayState; otherwise it shows
     * PLAY.
     */
    public boolean mIsPlaying;
    /**
     * When set, the spinner replaces the icon; setIsPlaying always clears it.
     */
    public boolean mIsBuffering;
    public boolean mIsTryingToPlay;
    /**
     * Read by the layout listener to switch to the wider, labelled layout.
     */
    public boolean mIsShowingCast;

    public ImageView mImageView;
    public ProgressBar mProgress;
    public AppCompatTextView mNameTv;
    public AppCompatTextView mCastTv;

    /**
     * The pixel size of the XML layout_height, or 0 when the attribute is absent.
     */
    public int mHeight;
    public int mPadding;

    /**
     * Null until the layout listener creates it; refreshVisibleState skips animation and content
     * descriptions while it is null.
     */
    public PlayPauseDrawable mDrawable;
    public AttributeSet mAttrs;
    public RelativeLayout mRelLayout;
    /**
     * The icon state shown while playing; setTargetNonPlayState never stores PLAY here.
     */
    public PlayPauseDrawable.ButtonState mTargetNonPlayState = PlayPauseDrawable.ButtonState.PAUSE;

    public OnePlayPauseButton(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.cardViewStyle);
        this.mAttrs = attrs;

        TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.layout_height });
        mHeight = a.getDimensionPixelSize(0, 0);
        // The inset that fits a square inside the circle is r - r/√2. For height 96, r = 48,
        // sqrt(48*48/2) = 33.94, so the padding is 14. With no height, the padding resource is
        // used instead.
        mPadding = mHeight == 0 ? getInternalPadding() : (int)((mHeight/2) - Math.sqrt((mHeight/2) * (mHeight/2) / 2));
        a.recycle();

        // Half the height makes the card round; onSizeChanged repeats this for the measured
        // height.
        setRadius(mHeight/2);
        setContentPadding(mPadding, mPadding, mPadding, mPadding);

        mRelLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRelLayout.setLayoutParams(layoutParams);
        // LayoutTransition animates the children when the labels appear and the icon moves left
        // during casting.
        mRelLayout.setLayoutTransition(new LayoutTransition());
        this.addView(mRelLayout);

        // icon view that hosts the play/pause drawable
        if (mImageView == null) {
            mImageView = new ImageView(getContext());
            mImageView.setId(R.id.iv_playpause);
            mImageView.setPadding(24, 24, 24, 24);
            // The content square inside the padding: for height 96 and padding 14, it is 96 - 28 =
            // 68 px.
            int iconWidth = mHeight-(mPadding*2);
            mImageView.setScaleType(ImageView.ScaleType.CENTER);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(iconWidth, iconWidth);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            mRelLayout.addView(mImageView, params);
            // mDrawable is still null at this point; the layout listener sets the real drawable
            // later.
            mImageView.setImageDrawable(mDrawable);
        }
        if (mProgress == null) {
            // The spinner is built with this button's attrs but not added here; the listener adds
            // it, sized from the measured height.
            mProgress = new ProgressBar(getContext(), mAttrs, android.R.attr.progressBarStyleLarge);
            mProgress.setId(R.id.pb_play_progress);
            // Tinted white so the spinner stands out on the card.
            mProgress.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            mProgress.setIndeterminate(true);
        }

        mNameTv = new AppCompatTextView(context, null);
        mNameTv.setId(R.id.tv_iscasting);
        // Edit mode (layout preview) uses fixed values in place of resource lookups.
        if (this.isInEditMode()) {
            mNameTv.setTextColor(Color.WHITE);
            mNameTv.setTextSize(18f);
        } else {
            mNameTv.setTextColor(this.getResources().getColor(R.color.white));
            // getDimension returns pixels, so the size is passed with the pixel unit.
            mNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.control_button_font_size));
        }
        mNameTv.setEllipsize(TextUtils.TruncateAt.END);
        mNameTv.setLines(1);
        // Both labels stay GONE until the listener finds mIsShowingCast set.
        mNameTv.setVisibility(View.GONE);

        mCastTv = new AppCompatTextView(context, null);
        mCastTv.setId(R.id.tv_castingto);

        if (!this.isInEditMode()) {
            mCastTv.setTextColor(this.getResources().getColor(R.color.white));
            mCastTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.control_button_font_size));
        }
        mCastTv.setEllipsize(TextUtils.TruncateAt.END);
        mCastTv.setLines(1);
        mCastTv.setVisibility(View.GONE);

        // mImageView must already have its id, because these params place the labels RIGHT_OF it;
        // the name label sits at the top and the cast label at the bottom.
        mRelLayout.addView(mNameTv, getTextViewLayoutParams(true));
        mRelLayout.addView(mCastTv, getTextViewLayoutParams(false));

        // finish setting up the progress bar and drawable once the view has been laid out
        getViewTreeObserver().addOnGlobalLayoutListener(new OnePlayPauseButtonLayoutListener(this));
    }

    // other magic values used by this button to set stuff dynamically in code.
    final int getMaxWidth() {
        // Fixed preview width in pixels.
        if (isInEditMode()) {
            return 192;
        } else {
            TypedValue typedValue = new TypedValue();
            Resources resources = getResources();
            // The float factor scales the label width with the current height; for example, a
            // factor of 2.0 with height 96 gives 192. getHeight() is 0 before layout, so this only
            // makes sense from the listener.
            resources.getValue(R.dimen.control_button_relative_layout_width_factor, typedValue, true);
            return (int)(getHeight() * typedValue.getFloat());
        }
    }

    final int getInternalPadding() {
        if (isInEditMode()) {
            return 12;
        } else {
            // Also serves as the labels' horizontal margin.
            return getResources().getDimensionPixelSize(R.dimen.control_button_padding_interior);
        }
    }

    public boolean getIsPlaying() { return mIsPlaying; }
    public boolean getIsTryingToPlay() { return mIsTryingToPlay; }

    /**
     * Both labels get the same side margins; only the bottom label is pinned to the parent's
     * bottom, while the top one keeps RelativeLayout's default top alignment.
     */
    public final RelativeLayout.LayoutParams getTextViewLayoutParams(boolean isTopTextView) {
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int padding = getInternalPadding();
        // mImageView must already exist, so this works only after the constructor has created it.
        p.addRule(RelativeLayout.RIGHT_OF, mImageView.getId());
        if (isTopTextView) {
            p.setMargins(padding, 0, padding, 0);
        } else {
            p.setMargins(padding, 0, padding, 0);
            p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        return p;
    }

    // this is all object serialization junk for saving and restoring state during view changes
    // like rotation, etc.
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // State that onSaveInstanceState did not produce goes straight to CardView.
        if (!(state instanceof  SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        mIsPlaying = savedState.mIsPlaying;
        mIsBuffering = savedState.mIsBuffering;
        mIsTryingToPlay = savedState.mIsTryingToPlay;
        mIsShowingCast = savedState.mIsShowingCast;
        // Only the label texts are restored, not their visibility.
        mNameTv.setText(savedState.mCastName);
        mCastTv.setText(savedState.mCastTarget);
        // The ordinal round trip stays correct only while ButtonState keeps the constant order it
        // had when the state was saved.
        mTargetNonPlayState = PlayPauseDrawable.ButtonState.values()[savedState.mTargetNonPlayState];
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.mIsPlaying = mIsPlaying;
        savedState.mIsBuffering = mIsBuffering;
        savedState.mIsTryingToPlay = mIsTryingToPlay;
        savedState.mIsShowingCast = mIsShowingCast;
        savedState.mCastName = mNameTv.getText().toString();
        savedState.mCastTarget = mCastTv.getText().toString();
        // The enum is stored as its ordinal so it fits a parcel int.
        savedState.mTargetNonPlayState = mTargetNonPlayState.ordinal();
        return savedState;
    }

    public static class SavedState extends BaseSavedState {
        /**
         * The framework uses CREATOR to rebuild SavedState from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Creator() {
            @Override
            public Object createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public Object[] newArray(int size) {
                return new SavedState[size];
            }
        };
        public boolean mIsPlaying;
        public boolean mIsBuffering;
        public boolean mIsTryingToPlay;
        public boolean mIsShowingCast;
        public String mCastName;
        public String mCastTarget;
        public int mTargetNonPlayState;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // The read order must match writeToParcel exactly; booleans travel as the ints 1 and
            // 0.
            mIsPlaying = in.readInt() == 1;
            mIsBuffering = in.readInt() == 1;
            mIsTryingToPlay = in.readInt() == 1;
            mIsShowingCast = in.readInt() == 1;
            mCastName = in.readString();
            mCastTarget = in.readString();
            mTargetNonPlayState = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // Any field added here must also be read, in the same place, by the Parcel
            // constructor.
            out.writeInt(mIsPlaying ? 1 : 0);
            out.writeInt(mIsBuffering ? 1 : 0);
            out.writeInt(mIsTryingToPlay ? 1 : 0);
            out.writeInt(mIsShowingCast ? 1 : 0);
            out.writeString(mCastName);
            out.writeString(mCastTarget);
            out.writeInt(mTargetNonPlayState);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Keeps the corner radius at half the real height, so the button stays round after a
        // resize.
        setRadius(h/2);
    }

    // actually change the visible state of the button based on the state variables.
    public final void refreshVisibleState() {
        // INVISIBLE rather than GONE keeps the icon's space, which the labels' RIGHT_OF rule
        // depends on.
        if (mIsBuffering) {
            mImageView.setVisibility(View.INVISIBLE);
            mProgress.setVisibility(View.VISIBLE);
        } else {
            mImageView.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.INVISIBLE);
        }

        // Trying to play counts as playing, so the icon switches to the non-play state before
        // playback starts.
        if (mIsPlaying || mIsTryingToPlay) {
            if (mDrawable != null) {
                mDrawable.animateIconState(mTargetNonPlayState);
                setContentDescription(getContext().getString(R.string.cd_pause));
            }
        } else {
            if (mDrawable != null) {
                mDrawable.animateIconState(PlayPauseDrawable.ButtonState.PLAY);
                setContentDescription(getContext().getString(R.string.cd_play));
            }
        }
    }

    public void setIsBuffering(boolean isBuffering) {
        this.mIsBuffering = isBuffering;
        refreshVisibleState();
    }

    /**
     * setIsBuffering(false) already refreshes the view, so each call refreshes it twice.
     */
    public void setIsPlaying(boolean isPlaying) {
        Log.d("PLAYPAUSEBUTTON", "setIsPlay to "+isPlaying);
        this.mIsPlaying = isPlaying;
        setIsBuffering(false);
        refreshVisibleState();
    }

    public void setIsTryingToPlay(boolean isTryingToPlay) {
        this.mIsTryingToPlay = isTryingToPlay;
        refreshVisibleState();
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
    }

    /* expose a different drawable/animation state for button after a play. Pause or Stop, but
    never play again. */
    public void setTargetNonPlayState(PlayPauseDrawable.ButtonState s) {
        // PLAY is ignored, so the playing icon never shows the play glyph; passing STOP makes the
        // playing icon show STOP.
        if (s != PlayPauseDrawable.ButtonState.PLAY) {
            this.mTargetNonPlayState = s;
            refreshVisibleState();
        }
    }

    public void setTint(int color) {
        // 0 means no tint: it clears any filter instead of applying a fully transparent color.
        if (color != 0) {
            mImageView.setColorFilter(color);
        } else {
            mImageView.clearColorFilter();
        }
    }

}
