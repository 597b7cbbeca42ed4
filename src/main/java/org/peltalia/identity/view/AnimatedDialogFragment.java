/*
 * Shows a card dialog whose content grows out of a caller-supplied rectangle and then fades its
 * text and buttons in one after another. newInstance packs the texts and four integers into
 * arguments, and onCreate unpacks them into fields and a Rect. onCreateView inflates the layout,
 * gives each child an invisible, shifted start state and registers a one-shot global layout
 * listener. Once the card has a measured size, that listener places and scales the card over the
 * rectangle, animates it back to its natural place and schedules staggered fades for the title,
 * body, optional secondary button and confirm button. Tapping outside the card, or the confirm
 * button with the default listener, dismisses it.
 */
package org.peltalia.identity.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import org.peltalia.R;

public class AnimatedDialogFragment extends DialogFragment
{
    public static final String TAG = AnimatedDialogFragment.class.getName();
    
    /**
     * In onCreate, _w and _h become the right and bottom edges of the start rectangle, so the
     * rectangle's width is _w - _x and its height is _h - _y.
     */
    public static AnimatedDialogFragment newInstance (String _title, String _body, String _confirmText, int _x, int _y, int _w, int _h)
    {
        AnimatedDialogFragment fragment = new AnimatedDialogFragment();

        Bundle args = new Bundle();
        args.putString("KeyTitle", _title);
        args.putString("KeyBody", _body);
        args.putString("KeyConfirm", _confirmText);
        // Always stored as null. onCreate copies it into mSecondaryText, so the secondary branch
        // in onCreateView only runs if mSecondaryText is assigned after onCreate.
        args.putString("KeySecondary", null);
        args.putInt("X", _x);
        args.putInt("Y", _y);
        args.putInt("W", _w);
        args.putInt("H", _h);
        fragment.setArguments(args);

        return fragment;
    }

    public CardView mCardView;
    public AppCompatButton mConfirm;
    public AppCompatButton mSecondary;
    public TextView mTitle;
    public TextView mBody;

    public String mTitleText;
    public String mBodyText;
    public String mConfirmText;
    public String mSecondaryText;
    /**
     * Can be assigned before the view is created to replace the default dismissing listener;
     * onCreateView falls back to defaultConfirmListener when it is null.
     */
    public View.OnClickListener mConfirmListener;
    /**
     * Start rectangle for the card animation. It stays null when there are no arguments, and then
     * the card only fades in without moving or scaling.
     */
    public Rect mTRect;

    @Override
    public void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Authenticator_AnimatedDialog);

        //get the passed in arguments
        Bundle args = getArguments();

        if (args != null)
        {
            mTitleText = args.getString("KeyTitle");
            mBodyText = args.getString("KeyBody");
            mConfirmText = args.getString("KeyConfirm");
            mSecondaryText = args.getString("KeySecondary", null);
            // Rect takes (left, top, right, bottom). For example, X=10, Y=20, W=110, H=70 gives a
            // 100×50 rectangle.
            mTRect = new Rect(args.getInt("X"), args.getInt("Y"), args.getInt("W"), args.getInt("H"));
        }
    }

    @Override
    public Dialog onCreateDialog (Bundle savedInstanceState)
    {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setTitle(getString(R.string.authenticator_npr_login_forgot_password));
        return dialog;
    }

    @Override
    public View onCreateView (final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.fragment_animated_dialog, container, false);

        //clicks dismiss the dialog
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick (View v)
            {
                // Any click that reaches the root view, meaning one outside the card, closes the
                // dialog.
                dismiss();
            }
        });

        Rect frame = new Rect();
        getDialog().getWindow().getDecorView()
            .getWindowVisibleDisplayFrame(frame);

        // The root is stretched to the visible window height, so taps anywhere in that area
        // outside the card reach the root's dismiss listener.
        view.setMinimumHeight(frame.height());

        mCardView = (CardView) view.findViewById(R.id.cvContainer);
        // Setting even a null listener makes the card clickable, so taps on the card are consumed
        // instead of reaching the root's dismiss listener.
        mCardView.setOnClickListener(null);

        mTitle = (TextView) view.findViewById(R.id.tvTitle);
        mBody = (TextView) view.findViewById(R.id.tvBody);
        mConfirm = (AppCompatButton) view.findViewById(R.id.bConfirm);
        mSecondary = (AppCompatButton) view.findViewById(R.id.bSecondary);

        // The card starts partly transparent and animates to full opacity while it moves.
        mCardView.setAlpha(0.6f);

        mTitle.setAlpha(0); //start invisible
        mTitle.setText(mTitleText);
        // Each text view and button starts fully transparent and shifted right by the padding
        // dimension; the layout listener animates each back to translation 0.
        mTitle.setTranslationX(getResources().getDimension(R.dimen.carbon_animated_dialog_padding));

        mBody.setAlpha(0); //start invisible
        mBody.setText(mBodyText);
        mBody.setTranslationX(getResources().getDimension(R.dimen.carbon_animated_dialog_padding));

        mConfirm.setAlpha(0); //start invisible
        mConfirm.setText(mConfirmText);
        mConfirm.setTranslationX(getResources().getDimension(R.dimen.carbon_animated_dialog_padding));

        //set click listeners
        mConfirmListener = mConfirmListener != null ? mConfirmListener : defaultConfirmListener;
        // mConfirmListener is resolved on the line above, so a listener assigned any time before
        // onCreateView replaces the default.
        mConfirm.setOnClickListener(mConfirmListener);

        //secondary is optional; it is only shown when it has text
        mSecondary.setAlpha(0); //start invisible
        mSecondary.setText(mSecondaryText);
        mSecondary.setTranslationX(getResources().getDimension(R.dimen.carbon_animated_dialog_padding));

        // Only a non-empty secondary text makes the button visible. That visibility then decides
        // whether the button is animated and how long confirm is delayed.
        if (mSecondaryText != null && !mSecondaryText.isEmpty()) mSecondary.setVisibility(View.VISIBLE);

        // This waits for the first global layout because root and card sizes are 0 until measured,
        // and the start transform divides by the card size.
        view.getViewTreeObserver()
            .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
            {
                @Override
                public void onGlobalLayout ()
                {
                    final int duration = getResources()
                        .getInteger(android.R.integer.config_shortAnimTime);

                    float translationX = 0;
                    float translationY = 0;
                    float scaleX = 1;
                    float scaleY = 1;

                    if (mTRect != null)
                    {
                        // A centred card's left edge is (rootW - cardW) / 2 in integer division.
                        // For example, with rect left 100, root 1080 and card 880, the edge is 100
                        // and translationX is 0.
                        translationX = (mTRect.left - (view.getWidth() - mCardView.getWidth()) / 2);
                        // The vertical offset is computed the same way and then lifted by the
                        // status bar height, which is 0 when getActivity returns null.
                        translationY = (mTRect.top - (view.getHeight() - mCardView.getHeight()) / 2) - getStatusBarHeight(getActivity());

                        // The cast to float keeps the fraction. For example, a 440 px wide
                        // rectangle over an 880 px card gives scaleX 0.5.
                        scaleX = (float) mTRect.width() / mCardView.getWidth();
                        scaleY = (float) mTRect.height() / mCardView.getHeight();
                    }

                    // The pivot is set to the top-left so that scaling keeps the corner that the
                    // translation placed on the rectangle's corner fixed.
                    mCardView.setPivotX(0);
                    mCardView.setPivotY(0);

                    mCardView.setTranslationX(translationX);
                    mCardView.setTranslationY(translationY);
                    mCardView.setScaleX(scaleX);
                    mCardView.setScaleY(scaleY);

                    // Animates alpha from 0.6 to 1, scale to 1 and translation to 0 over the
                    // platform's short animation time.
                    mCardView.animate()
                        .alpha(1.0f)
                        .scaleX(1.0f).scaleY(1.0f)
                        .translationX(0).translationY(0)
                        .setInterpolator(new FastOutSlowInInterpolator())
                        .setDuration(duration)
                        .setListener(new AnimatorListenerAdapter()
                        {
                            @Override
                            public void onAnimationEnd (Animator animation)
                            {
                                super.onAnimationEnd(animation);
                            }
                        });

                    // The content fades in staggered: title at 180 ms and body at 280 ms. Then the
                    // secondary button comes at 340 ms and confirm at 400 ms, or confirm alone at
                    // 340 ms when the secondary button is not visible.
                    mTitle.animate()
                        .alpha(1.0f)
                        .translationX(0)
                        .setInterpolator(new FastOutSlowInInterpolator())
                        .setStartDelay(180)
                        .setDuration(duration);

                    mBody.animate()
                        .alpha(1.0f)
                        .translationX(0)
                        .setInterpolator(new FastOutSlowInInterpolator())
                        .setStartDelay(280)
                        .setDuration(duration);

                    int startDelay = 340;
                    if (mSecondary.getVisibility() == View.VISIBLE)
                    {
                        mSecondary.animate()
                            .alpha(1.0f)
                            .translationX(0)
                            .setInterpolator(new FastOutSlowInInterpolator())
                            .setStartDelay(startDelay)
                            .setDuration(duration);
                        // Keeps a 60 ms gap between the secondary and confirm buttons.
                        startDelay += 60;
                    }

                    mConfirm.animate()
                        .alpha(1.0f)
                        .translationX(0)
                        .setInterpolator(new FastOutSlowInInterpolator())
                        .setStartDelay(startDelay)
                        .setDuration(duration);

                    // The listener is removed after the first pass so later layouts do not reset
                    // the card to the rectangle and replay the animation.
                    view.getViewTreeObserver()
                        .removeOnGlobalLayoutListener(this);
                }
            });

        // Converts 16 dp to pixels using display density; for example, density 2.75 gives 44 px.
        view.setElevation(16f * getResources().getDisplayMetrics().density);

        return view;
    }

    /**
     * The field initializer runs at construction, so the listener exists before onCreateView reads
     * it as the fallback.
     */
    public View.OnClickListener defaultConfirmListener = new View.OnClickListener()
    {
        @Override
        public void onClick (View v)
        {
            dismiss();
        }
    };

    /**
     * Looks up the platform's status_bar_height dimension by name. It returns 0 when the context
     * is null or when getIdentifier finds no such resource and returns 0.
     */
    private static int getStatusBarHeight (Context context)
    {
        int result = 0;

        if (context != null)
        {
            int resourceId = context.getResources()
                .getIdentifier("status_bar_height", "dimen", "android");

            if (resourceId > 0)
            {
                result = context.getResources()
                    .getDimensionPixelSize(resourceId);
            }
        }

        return result;
    }
}
