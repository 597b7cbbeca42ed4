/*
 * Shows a recommended episode as a card dialog. The dialog opens with a staged animation that
 * grows the card out of a screen rectangle and then reveals its text, buttons and body one by one.
 * newInstance packs the recommendation, tint and the source view's screen bounds into arguments,
 * and onCreate reads them back. onCreateView fills and tints the card, wires play, share and
 * mark-as-interesting, and then either runs the entry animation or restores the finished state.
 * mIsBuilt is saved across re-creation so the animation runs only once, and the body's scroll
 * position drives the shadow depth of the card and its overlap strip.
 */
package org.peltalia.one.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import org.peltalia.carbonservices.AnimatedDialogFragment;
import org.peltalia.carbonservices.Constant;
import org.peltalia.carbonservices.animation.FastOutInterpolator;
import org.peltalia.carbonservices.controls.CarbonButton;
import org.peltalia.carbonservices.controls.CarbonTextView;
import org.peltalia.util.ScreenUtils;
import org.peltalia.carbonservices.util.Tracking;
import org.peltalia.data.models.Recommendation;
import org.peltalia.one.HomeActivity;
import org.peltalia.one.ProgramDetailActivity;
import org.peltalia.one.R;
import org.peltalia.one.animation.AnimUtils;
import org.peltalia.one.ui.NewSearchHotnessActivity;
import org.peltalia.one.ui.view.ShareDialog;

public class EpisodeDialogFragment extends AnimatedDialogFragment implements MarkAsInterestingButton.IInterestingCallback{
    public static final String TAG = EpisodeDialogFragment.class.getName();

    /**
     * Argument and saved-state keys; KEY_BUILT is the only one written to saved instance state,
     * the rest go into the fragment arguments.
     */
    private static final String KEY_REC = "KeyRecommendation";
    private static final String KEY_CONFIRM = "KeyConfirm";
    private static final String KEY_SECONDARY = "KeySecondary";
    private static final String KEY_TINT = "KeyTint";
    private static final String KEY_BUILT = "KeyBuilt";
    /**
     * W and H hold the right and bottom screen edges of the source view, not its width and height:
     * a view at x=100 with width 300 stores W=400.
     */
    private static final String KEY_X = "X";
    private static final String KEY_Y = "Y";
    private static final String KEY_W = "W";
    private static final String KEY_H = "H";
    private CardView mCardView;
    private CardView mOverlap;
    private ScrollView mScrollView;
    private CardView mBodyCard;

    private LinearLayout mPlayControls;
    private LinearLayout mSecondaryControls;
    private CarbonButton mPlayNow;
    private CarbonButton mListenLater;
    private CarbonButton mShare;
    private MarkAsInterestingButton mMarkInteresting;
    private Recommendation mRecommendation;
    private CarbonTextView mSlug;
    private CarbonTextView mTitle;
    private CarbonTextView mMeta;
    private CarbonTextView mBody;
    private String mConfirmText;
    private String mSecondaryText;
    private int mTintColor;
    /**
     * True once the entry animation has been started; when restored as true, onCreateView skips
     * the animation and only fixes the card elevation.
     */
    private boolean mIsBuilt;
    private ShareDialog mShareDialog;

    /**
     * The view must already be laid out and attached, since its on-screen location and size are
     * read right away; a view not yet measured gives zero width and height.
     */
    public static EpisodeDialogFragment newInstance(Recommendation rec, int color, View cvContainer) {
        int[] location = new int[2];
        cvContainer.getLocationOnScreen(location);

        EpisodeDialogFragment dialog = new EpisodeDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_REC, rec);
        args.putString(KEY_CONFIRM, "Share");
        args.putString(KEY_SECONDARY, "Interesting");
        args.putInt(KEY_TINT, color);
        args.putInt(KEY_X, location[0]);
        args.putInt(KEY_Y, location[1]);
        args.putInt(KEY_W, location[0] + cvContainer.getWidth());
        args.putInt(KEY_H, location[1] + cvContainer.getHeight());
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set before the dialog is created, which is why it is set here rather
        // than in onCreateView.
        setStyle(STYLE_NO_TITLE, R.style.EpisodeDialog);

        Bundle args = getArguments();
        if (args != null) {
            mRecommendation = args.getParcelable(KEY_REC);
            mConfirmText = args.getString(KEY_CONFIRM);
            // A missing KEY_SECONDARY entry yields null.
            mSecondaryText = args.getString(KEY_SECONDARY, null);
            mTintColor = args.getInt(KEY_TINT);
        }
        // Only on re-creation is the built flag restored; a fresh instance keeps the default false
        // and animates.
        if (savedInstanceState != null) {
            mIsBuilt = savedInstanceState.getBoolean(KEY_BUILT, false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_BUILT, mIsBuilt);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Tapping anywhere on the root outside the card dismisses the dialog.
        View view = inflater.inflate(R.layout.fragment_episode_dialog, container, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EpisodeDialogFragment.this.dismiss();
            }
        });

        // Match the height of the window's visible display frame
        Rect displayRectangle = new Rect();
        // Uses the dialog's window, so getDialog() must already exist when this runs; the visible
        // frame excludes system bars, and its height becomes the root's minimum so the backdrop
        // fills the usable screen.
        Window window = getDialog().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        view.setMinimumHeight(displayRectangle.height());

        mCardView = (CardView) view.findViewById(R.id.cvContainer);
        // Setting even a null listener leaves the card clickable, so taps on it are consumed
        // instead of reaching the dismissing root.
        mCardView.setOnClickListener(null);
        mSlug = (CarbonTextView) view.findViewById(R.id.tvSlug);
        mTitle = (CarbonTextView) view.findViewById(R.id.tvTitle);
        mMeta = (CarbonTextView) view.findViewById(R.id.tvMeta);
        mPlayControls = (LinearLayout) view.findViewById(R.id.llPlayButtons);
        mPlayNow = (CarbonButton) view.findViewById(R.id.bPlay);
        mListenLater = (CarbonButton) view.findViewById(R.id.bLater);
        mBody = (CarbonTextView) view.findViewById(R.id.tvBody);
        mSecondaryControls = (LinearLayout) view.findViewById(R.id.llSecondaryButtons);
        mShare = (CarbonButton) view.findViewById(R.id.bShare);
        mMarkInteresting = (MarkAsInterestingButton) view.findViewById(R.id.bInteresting);
        mOverlap = (CardView) view.findViewById(R.id.cvOverlap);
        mScrollView = (ScrollView) view.findViewById(R.id.svBody);
        mBodyCard = (CardView) view.findViewById(R.id.cvBody);

        // Taps on the scroll view's empty area dismiss as well, because the scroll view covers the
        // root.
        mScrollView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EpisodeDialogFragment.this.dismiss();
            }
        });

        mScrollView.setVerticalScrollBarEnabled(false);
        // Each scroll step recomputes the card shadow, so the header appears to lift as the body
        // slides under it.
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                setCardOverlap();
            }
        });

        // Keeps the header card drawn above the scrolling body card that slides beneath it.
        mCardView.bringToFront();

        mSlug.setText(mRecommendation.getProgram());
        mTitle.setText(mRecommendation.getTitle());
        // Date and duration go on two lines in one text view.
        mMeta.setText(Constant.MDY.format(mRecommendation.getDate()) + "\n" + mRecommendation.getDurationMinsSecs());
        mPlayNow.setTextColor(mTintColor);
        mListenLater.setTextColor(mTintColor);
        mShare.setTextColor(mTintColor);
        mMarkInteresting.setTextColor(mTintColor);
        // Plays by restarting HomeActivity with the recommendation as an extra; the dialog is
        // dismissed and the host activity finished before the new one starts.
        mPlayNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HomeActivity.class);
                intent.putExtra("RECOMMENDATION", mRecommendation);
                dismiss();
                getActivity().finish();
                startActivity(intent);
            }
        });
        // API 21 and later tint the drawable directly; older versions fall back to an SRC_IN color
        // filter with the same color. Both paths index slot 0, the left compound drawable, so each
        // of the four buttons needs one.
        if (Build.VERSION.SDK_INT >= 21) {
            mPlayNow.getCompoundDrawables()[0].setTint(mTintColor);
            mListenLater.getCompoundDrawables()[0].setTint(mTintColor);
            mShare.getCompoundDrawables()[0].setTint(mTintColor);
            mMarkInteresting.getCompoundDrawables()[0].setTint(mTintColor);
        } else {
            mPlayNow.getCompoundDrawables()[0].setColorFilter(mTintColor, PorterDuff.Mode.SRC_IN);
            mListenLater.getCompoundDrawables()[0].setColorFilter(mTintColor, PorterDuff.Mode.SRC_IN);
            mShare.getCompoundDrawables()[0].setColorFilter(mTintColor, PorterDuff.Mode.SRC_IN);
            mMarkInteresting.getCompoundDrawables()[0].setColorFilter(mTintColor, PorterDuff.Mode.SRC_IN);
        }
        mBody.setText(mRecommendation.getDescription());

        mShare.setText(mConfirmText);
        mMarkInteresting.setRecommendation(mRecommendation);
        mMarkInteresting.setupStandAloneCallback(this);

        // Sharing is offered only when the recommendation has at least one onramps link; the
        // ShareDialog is built eagerly with zero elapsed time.
        if (mRecommendation != null && mRecommendation.getOnrampsLinks() != null && mRecommendation.getOnrampsLinks().size() > 0) {
            mShareDialog = new ShareDialog(getActivity(), getActivity().getLayoutInflater());
            mShareDialog.setElapsed(0);
            mShareDialog.setRecommendation(mRecommendation);
            mShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mShareDialog.showShareDialog();
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so the other buttons do not
            // shift.
            mShare.setVisibility(View.INVISIBLE);
        }

        // First display animates; a re-created dialog instead waits for one layout pass to set the
        // elevation from the restored scroll position.
        if (!mIsBuilt) {
            prepareViewsForEntryAnimation(view);
        } else {
            // The listener removes itself after the first call; both removal branches exist
            // because the newer method name arrived in Jelly Bean.
            ViewTreeObserver vto = mScrollView.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    setCardOverlap();
                    ViewTreeObserver vto = mScrollView.getViewTreeObserver();
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        vto.removeGlobalOnLayoutListener(this);
                    } else {
                        vto.removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Clipping is turned off so the scaled and translated card can draw outside the root's
        // bounds during the entry animation.
        super.onViewCreated(view, savedInstanceState);
        ((ViewGroup) view).setClipChildren(false);
    }

    /**
     * Maps scroll offset to elevation: min(scrollY, 8) / 2 gives 0 to 4 dp, so scrollY 3 gives 1.5
     * dp, or 3 px at density 2. An IllegalStateException thrown here is swallowed, and the
     * elevations keep their previous values.
     */
    private void setCardOverlap() {
        try {
            float ele = (float) Math.min(mScrollView.getScrollY(), 8) / 2.0f;
            ele = ele * getResources().getDisplayMetrics().density;
            mCardView.setCardElevation(ele);
            mOverlap.setCardElevation(ele);
        } catch (IllegalStateException e) {

        }
    }

    /**
     * Hides and offsets every element, then on the first layout pass, when sizes are known, starts
     * the card, reveal, body and overlap animations. The listener removes itself so the animation
     * runs once.
     */
    private void prepareViewsForEntryAnimation(final View view) {
        // The card starts partly transparent and fades to full while it moves; the overlap strip
        // and text start fully hidden.
        mCardView.setAlpha(0.6f);
        mOverlap.setAlpha(0f);
        mSlug.setAlpha(0f);
        // Each text row starts shifted right by the dialog padding; the reveal effect later brings
        // it back.
        mSlug.setTranslationX(getResources().getDimension(R.dimen.carbon_animated_dialog_padding));
        mTitle.setAlpha(0f);
        mTitle.setTranslationX(getResources().getDimension(R.dimen.carbon_animated_dialog_padding));
        mMeta.setAlpha(0f);
        mMeta.setTranslationX(getResources().getDimension(R.dimen.carbon_animated_dialog_padding));
        mPlayControls.setAlpha(0f);
        mPlayControls.setTranslationX(getResources().getDimension(R.dimen.carbon_animated_dialog_padding));
        mBody.setAlpha(0f);
        mBody.setTranslationX(getResources().getDimension(R.dimen.carbon_animated_dialog_padding));
        // Secondary controls are guarded because this layout may lack them.
        if (mSecondaryControls != null) {
            mSecondaryControls.setAlpha(0f);
            mSecondaryControls.setTranslationX(getResources().getDimension(R.dimen.carbon_animated_dialog_padding));
        }

        ViewTreeObserver vto = view.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The body card starts collapsed to zero height and pushed up, leaving 40 px, so
                // it unrolls downward from under the header.
                mBodyCard.setTranslationY(40 - mScrollView.getHeight());
                mBodyCard.setScaleY(0);

                int duration = getResources().getInteger(android.R.integer.config_shortAnimTime);
                // Stagger in milliseconds: slug 180, title 240, meta 300, play controls 360, body
                // 390, secondary 450, then body card and overlap 510.
                int offsetDelay = 180;
                float x = 0;
                float y = 0;
                float sx = 1f;
                float sy = 1f;

                // With pivot at the top-left, the card is placed over mTRect and scaled to its
                // size. The offsets are taken from the centered position, and the status bar
                // height is subtracted. Example: root 1080 wide, card 960, rect left 40 gives x =
                // 40 - 60 = -20; rect width 480 gives sx = 0.5. Without mTRect the card simply
                // fades in at its centered place.
                if (mTRect != null) {
                    // Calculate the original translation parameters, including the status bar height
                    x = ((float)mTRect.left) - ((view.getWidth() - mCardView.getWidth()) / 2);
                    y = ((float)mTRect.top) - ((view.getHeight() - mCardView.getHeight()) / 2)
                            - ScreenUtils.getStatusBarHeight(getActivity());
                    sx = (float) mTRect.width() / (float) mCardView.getWidth();
                    sy = (float) mTRect.height() / (float) mCardView.getHeight();
                }
                mCardView.setPivotX(0f);
                mCardView.setPivotY(0f);
                mCardView.setTranslationX(x);
                mCardView.setTranslationY(y);
                mCardView.setScaleX(sx);
                mCardView.setScaleY(sy);

                // Animates the card from the rect back to its laid-out position and full size over
                // the platform short animation time.
                mCardView.animate()
                    .alpha(1f)
                    .scaleX(1f)
                    .scaleY(1f)
                    .translationX(0f)
                    .translationY(0f)
                    .setInterpolator(FastOutInterpolator.getInterpolator())
                    .setDuration(duration)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                        }
                    });

                AnimUtils.revealEffect(mSlug, offsetDelay);
                offsetDelay += 60;
                AnimUtils.revealEffect(mTitle, offsetDelay);
                offsetDelay += 60;
                AnimUtils.revealEffect(mMeta, offsetDelay);
                offsetDelay += 60;
                AnimUtils.revealEffect(mPlayControls, offsetDelay);
                // Play controls and body are only 30 ms apart, tighter than the 60 ms used
                // elsewhere.
                offsetDelay += 30;
                AnimUtils.revealEffect(mBody, offsetDelay);
                offsetDelay += 60;
                if (mSecondaryControls != null) {
                    AnimUtils.revealEffect(mSecondaryControls, offsetDelay);
                }
                // This step runs whether or not secondary controls exist, so the body card always
                // starts at 510 ms.
                offsetDelay += 60;

                // The scroll bar is enabled only once the body card has fully unrolled, so it does
                // not flash while the card is collapsed.
                mBodyCard.animate()
                    .translationY(0f)
                    .setStartDelay(offsetDelay)
                    .scaleY(1f)
                    .setInterpolator(FastOutInterpolator.getInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            mScrollView.setVerticalScrollBarEnabled(true);
                        }
                    });

                // When the overlap strip finishes fading in, the elevation is synced with the
                // current scroll position.
                mOverlap.animate()
                    .alpha(1f)
                    .setStartDelay(offsetDelay)
                    .setInterpolator(FastOutInterpolator.getInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            setCardOverlap();
                        }
                    });
                // Set here, inside the layout callback, so a save before the first layout still
                // records the dialog as unbuilt.
                mIsBuilt = true;

                ViewTreeObserver vto = view.getViewTreeObserver();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    vto.removeGlobalOnLayoutListener(this);
                } else {
                    vto.removeOnGlobalLayoutListener(this);
                }
            }
        });

        // The whole dialog root is raised 16 dp on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setElevation(16 * getResources().getDisplayMetrics().density);
        }
    }

    /**
     * Labels the analytics category by the host activity type; any other host gets "unknown
     * context".
     */
    private String getCategoryForContext(Context context){
        if(context instanceof ProgramDetailActivity){
            return "program pages";
        }
        else if(context instanceof NewSearchHotnessActivity){
            return "settings";
        }
        return "unknown context";
    }

    /**
     * Called by the mark button after it has rated the recommendation; it only records the
     * tracking event.
     */
    @Override
    public void onMarkAsInteresting(Recommendation rec) {
        Tracking.instance(getActivity()).trackMarkAsInteresting(getCategoryForContext(getActivity()), rec);
    }
}
