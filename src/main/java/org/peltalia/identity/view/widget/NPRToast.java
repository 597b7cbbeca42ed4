/*
 * Shows a short-lived themed notice, with an icon and a headline-plus-message text, over the app.
 * It goes away by itself after two seconds, or sooner when its card is tapped. The constructor
 * first adds an empty, untouchable, full-screen translucent root to the WindowManager. It then
 * inflates the layout and shows this popup anchored to that root. setContentView wires the views,
 * text and timer, and runs an entrance animation after the first layout. Every exit goes through
 * animatedDismiss, whose end callback calls dismiss; dismiss cancels the pending timer and removes
 * the root window.
 */
package org.peltalia.identity.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import org.peltalia.R;
import org.peltalia.util.ScreenUtils;

public class NPRToast extends PopupWindow {

    public CardView mBody;
    public Handler mHandler;
    public ImageView mIcon;
    public View mScrim;
    public TextView mText;
    /**
     * Set once an exit has started. Both the timer and the click listener check it, so a second
     * trigger does not restart the exit animation.
     */
    public boolean mDismissing = false;

    /**
     * Posted by setContentView with a 2000 ms delay. It sets the flag before animating, so a later
     * tap sees the exit as already running.
     */
    public Runnable mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mDismissing) {
                mDismissing = true;
                animatedDismiss();
            }
        }
    };

    /**
     * A tap starts the exit only if none is running. The flag is set after the call, so a tap
     * during a timer-driven exit does nothing further.
     */
    public View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!mDismissing) {
                animatedDismiss();
            }
            mDismissing = true;
        }
    };

    public boolean mFromTransition;
    public int mIconRes;
    public int mHeadlineRes;
    public int mMessageRes;
    public WindowManager mWindowManager;
    public ViewGroup mRoot;

    /**
     * fromTransition picks the circular-reveal entrance instead of the slide-in. A theme of 1
     * selects the secondary style, and any other value selects the primary.
     */
    public NPRToast(ViewGroup anchor, int iconRes, int theme, int headlineRes, int messageRes, boolean fromTransition) {
        // The popup is as wide as the anchor and as tall as the screen.
        super(anchor.getWidth(), ScreenUtils.getScreenHeight(anchor.getContext()));


        // These fields must be set before setContentView is called below, because it reads them to
        // choose the animation and to fill the icon and text.
        this.mFromTransition = fromTransition;
        this.mIconRes = iconRes;
        this.mHeadlineRes = headlineRes;
        this.mMessageRes = messageRes;

        ContextThemeWrapper context = new ContextThemeWrapper(anchor.getContext(),
                theme == 1 ? R.style.CarbonToastThemeSecondary : R.style.CarbonToastThemePrimary);

        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        mRoot = new FrameLayout(context);

        // The root window covers the whole screen but is neither focusable nor touchable, so input
        // passes through to the windows beneath. TRANSLUCENT lets its transparent pixels show what
        // lies behind.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                ScreenUtils.getScreenWidth(context),
                ScreenUtils.getScreenHeight(context),
                WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        mWindowManager.addView(mRoot, params);

        ContextCompat.getColor(anchor.getContext(), R.color.blue_background_dark);

        // Inflated against mRoot only to get layout params (attach is false); setContentView then
        // hands the view to the popup.
        View view = LayoutInflater.from(context).inflate(R.layout.view_carbon_toast, mRoot, false);
        setContentView(view);

        // mRoot must already be added to the window manager, because it serves as the anchor the
        // popup is shown against.
        showAtLocation(mRoot, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void animatedDismiss() {
        // Moves the card along X by a distance equal to the screen height, over the system medium
        // animation time. The popup is removed only when that animation ends.
        mBody.animate().translationX(
                ScreenUtils.getScreenHeight(mBody.getContext()))
                .setDuration(mBody.getContext().getResources().getInteger(android.R.integer.config_mediumAnimTime))
                .setInterpolator(new FastOutSlowInInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        dismiss();
                    }
                }).start();
    }

    @Override
    public void dismiss() {
        // Cancels an auto-dismiss that is still pending, so it cannot fire after a tap-driven exit
        // has already closed the popup.
        mHandler.removeCallbacks(mDismissRunnable);
        // removeView throws for a view that is not attached, so this check makes repeated dismiss
        // calls harmless for the root window.
        if (ViewCompat.isAttachedToWindow(mRoot)) {
            mWindowManager.removeView(mRoot);
        }
        super.dismiss();
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);

        // With null content there are no views to look up, so no text, listener or timer is set.
        if (contentView == null) {
            return;
        }

        mScrim = contentView.findViewById(R.id.vToastScrim);
        mBody = (CardView) contentView.findViewById(R.id.cvToast);
        mIcon = (ImageView) mBody.findViewById(R.id.ivIcon);
        mText = (TextView) mBody.findViewById(R.id.tvText);

        // For the transition entrance, the scrim starts visible and the icon and text start fully
        // transparent; the layout listener below reveals them.
        if (mFromTransition) {
            mScrim.setVisibility(View.VISIBLE);
            mIcon.setAlpha(0f);
            mText.setAlpha(0f);
        }

        Context context = contentView.getContext();
        String headline = context.getString(mHeadlineRes);
        String message = context.getString(mMessageRes);
        // Headline and message are separated by one character; the spans below skip it
        String body = headline + " " + message;
        SpannableStringBuilder contentDescription = new SpannableStringBuilder(body);
        // For headline "Saved" and message "Done", body is "Saved Done" (10 chars). The bold span
        // covers 0–5 and the regular span covers 6–10.
        contentDescription.setSpan(Typeface.DEFAULT_BOLD, 0, headline.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentDescription.setSpan(Typeface.DEFAULT, headline.length() + 1, contentDescription.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        mBody.setOnClickListener(mClickListener);
        mIcon.setImageResource(mIconRes);
        mText.setText(contentDescription);

        // The same spanned text becomes the card's accessibility description, so a screen reader
        // reads headline and message together.
        mBody.setContentDescription(contentDescription);

        // Deferred to the first layout pass, because the icon's position and size are zero before
        // then. The listener removes itself, so it runs only once.
        mBody.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mBody.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                if (mFromTransition) {
                    int[] loc = new int[2];
                    // Screen coordinates of the icon's top-left corner. Adding half its width and
                    // height gives the centre that the scrim shrinks toward.
                    mIcon.getLocationOnScreen(loc);

                    // One animator drives both alphas from 0 to 1. With the 400 ms delay and 600
                    // ms duration it runs from 400 ms to 1000 ms.
                    ValueAnimator alphaAnimator = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofFloat("alpha", 0f, 1f));
                    alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            mIcon.setAlpha(((Float) animation.getAnimatedValue("alpha")).floatValue());
                            mText.setAlpha(((Float) animation.getAnimatedValue("alpha")).floatValue());
                        }
                    });
                    alphaAnimator.setInterpolator(new FastOutSlowInInterpolator());
                    alphaAnimator.setDuration(600);
                    alphaAnimator.setStartDelay(400);

                    // The radius goes from the screen height down to 0, so the scrim closes in on
                    // the icon from 200 ms to 800 ms. The scrim is then hidden so it no longer
                    // covers the card.
                    Animator circularReveal = ViewAnimationUtils.createCircularReveal(mScrim, loc[0] + mIcon.getWidth() / 2, loc[1] + mIcon.getHeight() / 2, ScreenUtils.getScreenHeight(context), 0);
                    circularReveal.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mScrim.setVisibility(View.GONE);
                        }
                    });
                    circularReveal.setInterpolator(new FastOutSlowInInterpolator());
                    circularReveal.setDuration(600);
                    circularReveal.setStartDelay(200);

                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.play(alphaAnimator).with(circularReveal);
                    animatorSet.start();
                } else {
                    // The card starts one screen width to the left and slides back to 0. It waits
                    // one medium animation time, then takes that long again.
                    mBody.setTranslationX(-ScreenUtils.getScreenWidth(mBody.getContext()));
                    mBody.animate().translationX(0)
                            .setDuration(mBody.getContext().getResources().getInteger(android.R.integer.config_mediumAnimTime))
                            .setInterpolator(new FastOutSlowInInterpolator())
                            .setStartDelay(mBody.getContext().getResources().getInteger(android.R.integer.config_mediumAnimTime))
                            .start();
                }
            }
        });

        // The handler is created only once, so the removeCallbacks in dismiss targets the same
        // queue. new Handler() binds to the calling thread's looper.
        if (mHandler == null) {
            mHandler = new Handler();
        }
        // Auto-dismiss fires two seconds after the content is set, well after the transition fade
        // has finished at about 1000 ms.
        mHandler.postDelayed(mDismissRunnable, 2000);
    }
}
