/*
 * Builds a play/pause control as a RelativeLayout that holds a centered icon, a spinner in the
 * same spot, and two single-line text rows for cast details. Callers set playing, buffering and
 * trying-to-play flags, and most setters end in refreshVisibleState, which swaps icon and spinner
 * visibility and animates the drawable to PAUSE or PLAY. The animated drawable is created only
 * after the first global layout, so state changes before that affect visibility alone until that
 * pass applies the icon. showCastMeta and hideCastMeta move the icon and spinner between centered
 * and left-aligned, and show or hide the text rows beside them.
 */
package org.peltalia.one.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import org.peltalia.carbonservices.animation.FastOutInterpolator;
import org.peltalia.carbonservices.controls.CarbonTextView;
import org.peltalia.one.R;
import org.peltalia.one.graphics.PlayPauseDrawable;

public class OnePlayPauseButton extends RelativeLayout {
    private PlayPauseDrawable mDrawable;
    private ProgressBar mProgress;
    private ImageView mImageView;
    private boolean mIsPlaying;
    private boolean mIsBuffering;
    /**
     * Set while a play request is pending; it counts as playing when choosing the PAUSE icon, even
     * before mIsPlaying turns true.
     */
    private boolean mIsTryingToPlay;
    /**
     * Guards showCastMeta and hideCastMeta so layout rules are swapped only on a real change of
     * mode.
     */
    private boolean mIsShowingCast;
    private CarbonTextView mNameTv;
    private CarbonTextView mCastTv;
    /**
     * Kept so initProgress can pass the same XML attributes to the ProgressBar it builds.
     */
    private AttributeSet mAttrs;

    // Custom attributes
    private final static int[] STATE_PLAYING = { R.attr.state_playing };
    private final static int[] STATE_BUFFERING = { R.attr.state_buffering };

    public OnePlayPauseButton(final Context context) {
        this(context, null);
    }

    public OnePlayPauseButton(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OnePlayPauseButton(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        mAttrs = attrs;

        // initImageView must run before getTextViewLayoutParams, because both text rows are
        // anchored RIGHT_OF the image view's id.
        initProgress();
        initImageView();
        mImageView.setVisibility(VISIBLE);

        mNameTv = new CarbonTextView(context);
        mNameTv.setId(R.id.tv_iscasting);
        mNameTv.setTextColor(getResources().getColor(R.color.white));
        mNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.control_button_font_size));
        mNameTv.setEllipsize(TextUtils.TruncateAt.END);
        mNameTv.setLines(1);
        mNameTv.setVisibility(GONE);

        mCastTv = new CarbonTextView(context);
        mCastTv.setId(R.id.tv_castingto);
        mCastTv.changeTypeface(context, "Gotham-Medium");
        mCastTv.setTextColor(getResources().getColor(R.color.white));
        mCastTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.control_button_font_size));
        mCastTv.setEllipsize(TextUtils.TruncateAt.END);
        mCastTv.setLines(1);
        mCastTv.setVisibility(GONE);

        addView(mNameTv, getTextViewLayoutParams(true));
        addView(mCastTv, getTextViewLayoutParams(false));

        ViewTreeObserver observer = this.getViewTreeObserver();
        // Drawable size and text max width both depend on measured size, so this waits for layout
        // and then unregisters itself.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs once, after the first layout, when the view's height is known
                initPlayPauseDrawable();

                // Caps both text rows at the height-based width from getMaxWidth.
                int maxWidth = getMaxWidth();
                mNameTv.setMaxWidth(maxWidth);
                mCastTv.setMaxWidth(maxWidth);

                // Applies the current flags now that mDrawable exists; earlier refreshes skipped
                // the icon animation.
                refreshVisibleState();

                ViewTreeObserver vto = OnePlayPauseButton.this.getViewTreeObserver();
                // removeOnGlobalLayoutListener exists only from API 16; older versions need the
                // deprecated name.
                if (Build.VERSION.SDK_INT < 16) {
                    vto.removeGlobalOnLayoutListener(this);
                } else {
                    vto.removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * Both rows sit RIGHT_OF the icon with a negative left margin of half the interior text
     * padding, which pulls the text into the icon's padding; a 16 px padding gives margins of -8
     * left and 16 right. The top row gets a top margin and stays at the parent's top, while the
     * bottom row gets a bottom margin and is pinned with ALIGN_PARENT_BOTTOM.
     */
    private RelativeLayout.LayoutParams getTextViewLayoutParams(boolean isTop) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        int margin = getResources().getDimensionPixelSize(R.dimen.control_button_text_padding_interior);
        lp.addRule(RelativeLayout.RIGHT_OF, mImageView.getId());
        if (isTop) {
            lp.setMargins(-margin/2, margin, margin, 0);
        }
        else {
            lp.setMargins(-margin/2, 0, margin, margin);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        return lp;
    }

    public void setIsBuffering(boolean state) {
        mIsBuffering = state;
        refreshVisibleState();
    }

    /**
     * Any playing update also ends buffering, which swaps the spinner back to the icon.
     */
    public void setIsPlaying(boolean state) {
        Log.d("PLAYPAUSEBUTTON", "setIsPlay to " + state);
        mIsPlaying = state;
        setIsBuffering(false);
        refreshVisibleState();
    }

    /**
     * Flips the flag without calling refreshVisibleState, so the icon reflects it only on the next
     * refreshing setter or the first layout.
     */
    public void toggleTryingToPlay() {
        mIsTryingToPlay = !mIsTryingToPlay;
    }

    public boolean getIsTryingToPlay() {
        return mIsTryingToPlay;
    }

    public boolean getIsPlaying() {
        return mIsPlaying;
    }

    public void setIsTryingToPlay(boolean isTryingToPlay) {
        mIsTryingToPlay = isTryingToPlay;
        refreshVisibleState();
    }

    /**
     * A color of 0 clears the filter instead of applying a fully transparent tint.
     */
    public void setTint(int color) {
        if (color != 0) {
            mImageView.setColorFilter(color);
        } else {
            mImageView.clearColorFilter();
        }
    }

    /**
     * Buffering alone decides icon versus spinner; separately, playing or trying-to-play selects
     * PAUSE, otherwise PLAY. The hidden view is INVISIBLE, so it still occupies its layout slot.
     */
    private void refreshVisibleState() {
        if (mIsBuffering) {
            mImageView.setVisibility(INVISIBLE);
            mProgress.setVisibility(VISIBLE);
        } else {
            mImageView.setVisibility(VISIBLE);
            mProgress.setVisibility(INVISIBLE);
        }

        if (mIsPlaying || mIsTryingToPlay) {
            // mDrawable is null until the first global layout, so calls before that change
            // visibility only.
            if (mDrawable != null) {
                mDrawable.animateIconState(PlayPauseDrawable.ButtonState.PAUSE);
            }
        } else {
            if (mDrawable != null) {
                mDrawable.animateIconState(PlayPauseDrawable.ButtonState.PLAY);
            }
        }
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        super.setOnClickListener(listener);
    }

    private int getInternalPadding() {
        return getResources().getDimensionPixelSize(R.dimen.control_button_padding_interior);
    }

    /**
     * The spinner gets half the icon's interior padding and is centered like the icon, so the two
     * share one spot; its indeterminate drawable is tinted white with SRC_IN.
     */
    private void initProgress() {
        if (mProgress == null) {
            mProgress = new ProgressBar(getContext(), mAttrs, android.R.attr.progressBarStyleLarge);
            mProgress.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            mProgress.setIndeterminate(true);
            int padding = getInternalPadding() / 2;
            mProgress.setPadding(padding, padding, padding, padding);
            final LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            lp.addRule(CENTER_IN_PARENT);
            addView(mProgress, lp);
            mProgress.setVisibility(View.VISIBLE);
        }
    }

    private void initImageView() {
        if (mImageView == null) {
            mImageView = new ImageView(getContext());
            mImageView.setId(R.id.iv_playpause);
            final int padding = getInternalPadding();
            mImageView.setPadding(padding, padding, padding, padding);
            mImageView.setScaleType(ImageView.ScaleType.CENTER);
            final LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            lp.addRule(CENTER_IN_PARENT);
            addView(mImageView, lp);
            // mDrawable is still null at construction; initPlayPauseDrawable attaches the real
            // drawable after layout.
            mImageView.setImageDrawable(mDrawable);
        }
    }

    /**
     * The drawable side is the control size minus padding on both sides, rounded up to even: a
     * computed 45 becomes 46, and 44 stays 44. The same value is used for width and height, with
     * white for both colors.
     */
    private void initPlayPauseDrawable() {
        if (mDrawable == null) {
            int padding = getResources().getDimensionPixelSize(R.dimen.control_drawable_padding);
            int size = getResources().getDimensionPixelSize(R.dimen.control_drawable_size) - 2 * padding;
            mDrawable = new PlayPauseDrawable(getContext(), Color.WHITE, Color.WHITE,
                    size + size%2, size + size%2, FastOutInterpolator.getInterpolator());
            mImageView.setImageDrawable(mDrawable);
        }
    }

    public void setCastMeta(String who, String route) {
        mNameTv.setText(who);
        mCastTv.setText(route);
    }

    /**
     * Reads a float from a dimen resource via getValue and multiplies it by the current height; a
     * height of 120 px with a factor of 2.5 gives 300 px. The result is meaningful only after
     * layout, when getHeight is nonzero.
     */
    private int getMaxWidth() {
        TypedValue typedValue = new TypedValue();
        getResources().getValue(R.dimen.control_button_relative_layout_width_factor, typedValue, true);
        float widthFactor = typedValue.getFloat();
        return (int) (getHeight() * widthFactor);
    }

    public void toggleCastMeta() {
        if (!mIsShowingCast) {
            showCastMeta();
        } else {
            hideCastMeta();
        }
    }

    /**
     * Replaces CENTER_IN_PARENT with ALIGN_PARENT_LEFT on the icon and spinner params in place, so
     * the text rows laid out RIGHT_OF the icon have room.
     */
    public void showCastMeta() {
        if (!mIsShowingCast) {
            RelativeLayout.LayoutParams imageLp = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
            RelativeLayout.LayoutParams progressLp = (RelativeLayout.LayoutParams) mProgress.getLayoutParams();
            compatRemoveLayoutRule(imageLp, CENTER_IN_PARENT);
            compatRemoveLayoutRule(progressLp, CENTER_IN_PARENT);
            imageLp.addRule(ALIGN_PARENT_LEFT);
            progressLp.addRule(ALIGN_PARENT_LEFT);
            mNameTv.setVisibility(VISIBLE);
            mCastTv.setVisibility(VISIBLE);
            mIsShowingCast = true;
        }
    }

    /**
     * Reverses showCastMeta: icon and spinner go back to centered and the text rows become GONE.
     */
    public void hideCastMeta() {
        if (mIsShowingCast) {
            RelativeLayout.LayoutParams imageLp = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
            RelativeLayout.LayoutParams progressLp = (RelativeLayout.LayoutParams) mProgress.getLayoutParams();
            compatRemoveLayoutRule(imageLp, ALIGN_PARENT_LEFT);
            compatRemoveLayoutRule(progressLp, ALIGN_PARENT_LEFT);
            imageLp.addRule(CENTER_IN_PARENT);
            progressLp.addRule(CENTER_IN_PARENT);
            mNameTv.setVisibility(GONE);
            mCastTv.setVisibility(GONE);
            mIsShowingCast = false;
        }
    }

    /**
     * removeRule needs API 17; on earlier versions, setting a rule's anchor to 0 clears it.
     */
    private static void compatRemoveLayoutRule(final LayoutParams params, int rule) {
        if (Build.VERSION.SDK_INT < 17) {
            params.addRule(rule, 0);
        } else {
            params.removeRule(rule);
        }
    }
}
