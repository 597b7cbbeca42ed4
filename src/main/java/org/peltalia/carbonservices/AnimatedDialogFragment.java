/*
 * Shows a card dialog that grows out of a trigger rectangle on screen, then fades in its title,
 * body and buttons one after another. A newInstance overload packs the texts and the rectangle
 * into the arguments Bundle, and onCreate reads them back. onCreateView binds the views and adds a
 * one-shot layout listener that works out the card's start translation and scale once sizes are
 * known. Tapping outside the card dismisses the dialog, and confirm also dismisses unless another
 * listener is set. The secondary button appears only when its text is non-empty, and listeners may
 * be set before or after the view exists.
 */
package org.peltalia.carbonservices;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.cardview.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;

import org.peltalia.carbonservices.animation.FastOutInterpolator;
import org.peltalia.carbonservices.controls.CarbonButton;
import org.peltalia.carbonservices.controls.CarbonTextView;
import org.peltalia.util.ScreenUtils;

public class AnimatedDialogFragment extends DialogFragment {
    public static final String TAG = AnimatedDialogFragment.class.getName();

    /**
     * These are the argument keys; the four rectangle ints are stored under KEY_X, KEY_Y, KEY_W
     * and KEY_H and read back as left, top, right and bottom.
     */
    private static final String KEY_TITLE = "KeyTitle";
    private static final String KEY_BODY = "KeyBody";
    private static final String KEY_CONFIRM = "KeyConfirm";
    private static final String KEY_SECONDARY = "KeySecondary";

    private static final String KEY_X = "X";
    private static final String KEY_Y = "Y";
    private static final String KEY_W = "W";
    private static final String KEY_H = "H";

    private String mTitleText;
    private String mBodyText;
    private String mConfirmText;
    private String mSecondaryText;
    private View.OnClickListener mConfirmListener;
    /**
     * Fallback confirm action, used when no confirm listener was given or null is passed to
     * setConfirmListener.
     */
    private View.OnClickListener defaultConfirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    /**
     * In onCreateView this is attached only when the secondary text is non-empty and the listener
     * is non-null.
     */
    private View.OnClickListener mSecondaryListener;

    /**
     * Trigger rectangle in screen coordinates; it stays null when the fragment has no arguments,
     * and then the card starts at its own position and full size.
     */
    protected Rect mTRect;

    private CardView mCardView;

    private CarbonTextView mTitle;
    private CarbonTextView mBody;
    private CarbonButton mConfirm;
    private CarbonButton mSecondary;

    /**
     * Reads the trigger view's on-screen top-left and passes its right and bottom edges (left plus
     * width, top plus height) as the last two ints, with no secondary button.
     */
    public static AnimatedDialogFragment newInstance(String title, String messageBody,
                                                     String confirmButton, View triggerView) {
        int[] xy = new int[2];
        triggerView.getLocationOnScreen(xy);

        return newInstance(title, messageBody, null, confirmButton,
                xy[0], xy[1], xy[0] + triggerView.getWidth(), xy[1] + triggerView.getHeight());
    }

    public static AnimatedDialogFragment newInstance(String title, String messageBody, String secondaryButton,
                                                     String confirmButton, View triggerView) {
        int[] xy = new int[2];
        triggerView.getLocationOnScreen(xy);

        return newInstance(title, messageBody, secondaryButton, confirmButton,
                xy[0], xy[1], xy[0] + triggerView.getWidth(), xy[1] + triggerView.getHeight());
    }

    /**
     * The last two ints become the right and bottom edges of the start rectangle, not its width
     * and height; see onCreate.
     */
    public static AnimatedDialogFragment newInstance(String title, String messageBody,
                                                     String confirmButton, int x, int y, int w, int h) {
        return newInstance(title, messageBody, null, confirmButton, x, y, w, h);
    }

    /**
     * Keeps every value in the arguments Bundle, which the framework restores when it re-creates
     * the fragment, so onCreate can read them back.
     */
    public static AnimatedDialogFragment newInstance(String title, String messageBody, String secondaryButton,
                                                     String confirmButton, int x, int y, int w, int h) {
        AnimatedDialogFragment f = new AnimatedDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_BODY, messageBody);
        args.putString(KEY_CONFIRM, confirmButton);
        args.putString(KEY_SECONDARY, secondaryButton);
        args.putInt(KEY_X, x);
        args.putInt(KEY_Y, y);
        args.putInt(KEY_W, w);
        args.putInt(KEY_H, h);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStyle has to run before the dialog is created, which is why it is called in onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Authenticator_AnimatedDialog);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mTitleText = bundle.getString(KEY_TITLE);
            mBodyText = bundle.getString(KEY_BODY);
            mConfirmText = bundle.getString(KEY_CONFIRM);
            mSecondaryText = bundle.getString(KEY_SECONDARY, null);
            // Rect takes left, top, right and bottom, so with the trigger-view overloads a 200x100
            // view at (40, 300) becomes Rect(40, 300, 240, 400).
            mTRect = new Rect(bundle.getInt(KEY_X), bundle.getInt(KEY_Y), bundle.getInt(KEY_W), bundle.getInt(KEY_H));
        }
    }

    @TargetApi(21)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_animated_dialog, container, false);
        // Taps on the root, outside the card, dismiss the dialog.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        final Rect displayRectangle = new Rect();
        Window window = getDialog().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        // Gives the root at least the height of the window's visible display frame, so the root
        // and its dismiss area span that frame.
        view.setMinimumHeight(displayRectangle.height());

        mCardView = view.findViewById(R.id.cvContainer);
        // setOnClickListener marks the card clickable even with a null listener, so taps on the
        // card are consumed and never reach the root's dismiss listener.
        mCardView.setOnClickListener(null);

        mTitle = view.findViewById(R.id.tvTitle);
        mBody = view.findViewById(R.id.tvBody);
        mConfirm = view.findViewById(R.id.bConfirm);
        mSecondary = view.findViewById(R.id.bSecondary);

        // Every element starts hidden or offset: the card at 0.6 alpha, and each text and button
        // fully transparent and shifted right by the dialog padding. The layout listener then
        // animates them to alpha 1 and translation 0.
        mCardView.setAlpha(0.6f);

        mTitle.setAlpha(0);
        mTitle.setText(mTitleText);
        mTitle
                .setTranslationX(getResources().getDimension(R.dimen.carbon_animated_dialog_padding));
        mBody.setAlpha(0);
        mBody.setText(mBodyText);
        mBody.setTranslationX(getResources().getDimension(R.dimen.carbon_animated_dialog_padding));
        mConfirm.setAlpha(0);
        mConfirm.setText(mConfirmText);
        mConfirm
                .setTranslationX(getResources().getDimension(R.dimen.carbon_animated_dialog_padding));

        // A listener set before the view existed is kept; otherwise the default dismiss is
        // installed.
        if (mConfirmListener == null) {
            mConfirmListener = defaultConfirmListener;
        }
        mConfirm.setOnClickListener(mConfirmListener);

        mSecondary.setAlpha(0);
        mSecondary.setText(mSecondaryText);
        mSecondary
                .setTranslationX(getResources().getDimension(R.dimen.carbon_animated_dialog_padding));

        // Only here is the secondary button made visible; without text it keeps the layout's
        // visibility, and the animation below checks that visibility.
        if (mSecondaryText != null && !mSecondaryText.isEmpty()) {
            mSecondary.setVisibility(View.VISIBLE);

            if (mSecondaryListener != null) {
                mSecondary.setOnClickListener(mSecondaryListener);
            }
        }

        final ViewTreeObserver vto = view.getViewTreeObserver();
        // Translations and scales depend on measured sizes, known only after layout, so the
        // entrance animation is set up here; the listener removes itself at the end so it runs
        // once.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int duration = getResources()
                        .getInteger(android.R.integer.config_shortAnimTime);
                // Start delay in ms for the title. With a secondary button the delays are 180,
                // 280, 340 and 400 ms; without one, confirm starts at 340.
                int offset = 180;

                float sx = 0f;
                float sy = 0f;
                float sw = 1f;
                float sh = 1f;

                // Without a trigger rectangle the card starts untranslated at full scale and only
                // fades in.
                if (mTRect != null) {
                    // (rootWidth - cardWidth) / 2 is the card's left when it is centred in the
                    // root. For example, root 1080, card 800 and trigger left 100 give sx = 100 -
                    // 140 = -40, which moves the card's left onto the trigger's. Integer division
                    // drops half pixels.
                    sx = mTRect.left - (view.getWidth() - mCardView.getWidth()) / 2;
                    // Same for the top, minus the status bar height, because the trigger's top
                    // came from screen coordinates.
                    sy = mTRect.top - (view.getHeight() - mCardView.getHeight()) / 2
                            - ScreenUtils.getStatusBarHeight(getActivity());
                    // Scale factors shrink the card to the trigger's size; for example, trigger
                    // width 200 over card width 800 gives 0.25.
                    sw = (float) mTRect.width() / mCardView.getWidth();
                    sh = (float) mTRect.height() / mCardView.getHeight();
                }

                // After laying out views, set their "original" positions and animate to new positions
                mCardView.setPivotX(0);
                // With the pivot at the top-left, scaling keeps that corner fixed, so the
                // translation alone puts it on the trigger's corner.
                mCardView.setPivotY(0);
                mCardView.setTranslationX(sx);
                mCardView.setTranslationY(sy);
                mCardView.setScaleX(sw);
                mCardView.setScaleY(sh);

                // Returns the card to its laid-out place and full size while it fades from 0.6 to
                // full opacity, over the platform's short animation time.
                mCardView.animate()
                        .alpha(1)
                        .scaleX(1f)
                        .scaleY(1f)
                        .translationX(0)
                        .translationY(0)
                        .setInterpolator(FastOutInterpolator.getInterpolator())
                        .setDuration(duration)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);

                            }
                        });

                mTitle.animate()
                        .alpha(1)
                        .translationX(0)
                        .setInterpolator(FastOutInterpolator.getInterpolator())
                        .setStartDelay(offset)
                        .setDuration(duration);

                offset += 100;

                mBody.animate()
                        .alpha(1)
                        .translationX(0)
                        .setInterpolator(FastOutInterpolator.getInterpolator())
                        .setStartDelay(offset)
                        .setDuration(duration);
                offset += 60;

                // Tests visibility rather than text, so this matches what onCreateView decided.
                if (mSecondary.getVisibility() == View.VISIBLE) {
                    mSecondary.animate()
                            .alpha(1)
                            .translationX(0)
                            .setInterpolator(FastOutInterpolator.getInterpolator())
                            .setStartDelay(offset)
                            .setDuration(duration);
                    offset += 60;
                }

                mConfirm.animate()
                        .alpha(1)
                        .translationX(0)
                        .setInterpolator(FastOutInterpolator.getInterpolator())
                        .setStartDelay(offset)
                        .setDuration(duration);

                ViewTreeObserver vtoListener = view.getViewTreeObserver();
                // removeOnGlobalLayoutListener exists only from API 16; older versions use the
                // deprecated name.
                if (Build.VERSION.SDK_INT < 16) {
                    vtoListener.removeGlobalOnLayoutListener(this);
                } else {
                    vtoListener.removeOnGlobalLayoutListener(this);
                }
            }
        });

        // setElevation is an API 21 method; density times 16 turns 16 dp into pixels, for example
        // 32 px at density 2.0.
        if (Build.VERSION.SDK_INT >= 21) {
            view.setElevation(getResources().getDisplayMetrics().density * 16);
        }

        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setTitle(getString(R.string.authenticator_npr_login_forgot_password));
        return dialog;
    }

    /**
     * Null restores the default dismiss. If the button already exists the listener is applied at
     * once; otherwise onCreateView applies it.
     */
    public void setConfirmListener(View.OnClickListener listener) {
        if (listener != null) {
            mConfirmListener = listener;
        } else {
            mConfirmListener = defaultConfirmListener;
        }

        if (mConfirm != null) {
            mConfirm.setOnClickListener(mConfirmListener);
        }
    }

    /**
     * Applied at once when the button exists, even if it is hidden; otherwise it is stored for
     * onCreateView.
     */
    public void setSecondaryListener(View.OnClickListener listener) {
        mSecondaryListener = listener;

        if (mSecondary != null) {
            mSecondary.setOnClickListener(mSecondaryListener);
        }
    }
}
