/*
 * Shows a static onboarding card that mimics the now playing screen and exposes two one-shot pulse
 * animations, animateTitle and animateInteresting, for the host to trigger. onCreateView binds the
 * widgets and restores the "interesting already shown" flag, and onResume fills in fixed resource
 * text and hides the description and logo. The flag is written to the saved state, so after
 * recreation the button comes back disabled rather than enabled. Both animation methods use the
 * bound widgets, so they must not be called before onCreateView.
 */
package org.peltalia.one.ui.onboard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import java.util.Date;

import org.peltalia.carbonservices.Constant;
import org.peltalia.carbonservices.animation.FastOutInterpolator;
import org.peltalia.carbonservices.controls.CarbonTextView;
import org.peltalia.util.ScreenUtils;
import org.peltalia.one.R;
import org.peltalia.one.ui.widget.MarkAsInterestingButton;

public class NowPlayingOnBoardFragment extends Fragment {
    /**
     * Bundle key under which mHasShownInteresting survives configuration changes and process
     * recreation.
     */
    private static final String KEY_SHOWN_INTERESTING = "ShownInteresting";
    // UI widgets
    private CarbonTextView mTvTitle, mTvDescription, mTvShow, mTvSlug, mTvRationale;
    private ImageView mLogo;
    private MarkAsInterestingButton mButtonInteresting;
    // State information
    private boolean mHasShownInteresting = false;
    /**
     * Guards against restarting an animation while its scale-up is running; each is set in
     * onAnimationStart and cleared in onAnimationEnd, so it covers only the scale-up and not the
     * delayed scale-back.
     */
    private boolean mTitleAnimRunning = false, mInterestingAnimRunning = false;
    public NowPlayingOnBoardFragment() {
        // Empty constructor required for fragment subclasses
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Every widget field is assigned only here; onResume and the animate methods dereference
        // them and would throw if run before this.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_now_playing,
                container, false);
        mLogo = root.findViewById(R.id.ivLogo);
        mTvSlug = root.findViewById(R.id.tvSlug);
        mTvTitle = root.findViewById(R.id.tvTitle);
        mTvDescription = root.findViewById(R.id.tvDescription);
        mTvShow = root.findViewById(R.id.tvShow);
        mTvRationale = root.findViewById(R.id.tvRationale);
        mButtonInteresting = root.findViewById(R.id.bMarkAsInteresting);
        // The key check keeps the default false when the fragment is created fresh or the bundle
        // came from elsewhere.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_SHOWN_INTERESTING)) {
            mHasShownInteresting = savedInstanceState.getBoolean(KEY_SHOWN_INTERESTING);
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set text of CarbonTextViews and visibilities of them
        mTvSlug.setText(getResources().getString(R.string.onboard_np_slug));
        mTvTitle.setText(getResources().getString(R.string.onboard_np_title));
        String attribution = getResources().getString(R.string.onboard_np_provider);
        // Appends a bullet and today's date, formatted by Constant.MDY, to the provider name, so
        // the date is taken again on every resume.
        attribution = attribution.concat(" • " + Constant.MDY.format(new Date()));
        mTvShow.setText(attribution);
        // The line count comes from an integer resource, so it can differ by configuration such as
        // orientation.
        mTvTitle.setLines(getResources().getInteger(R.integer.now_playing_title_lines));
        mTvDescription.setVisibility(View.GONE);
        // Re-applies the disabled state after recreation, since a fresh view inflates the button
        // in its default enabled state.
        if (mHasShownInteresting) {
            mButtonInteresting.setEnabled(false);
        }
        mLogo.setVisibility(View.GONE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists whether animateInteresting has run so onCreateView can restore it.
        outState.putBoolean(KEY_SHOWN_INTERESTING, mHasShownInteresting);
    }

    /**
     * Pulses the title up and back to normal size; a call made while the scale-up is running is
     * ignored.
     */
    public void animateTitle() {
        if (!mTitleAnimRunning) {
            // Portrait scales by 10 percent and landscape by 5 percent, for example a 200 px wide
            // title becomes 220 px or 210 px.
            float scale = 1.1f;
            if (!ScreenUtils.isPortrait(getActivity())) {
                scale = 1.05f;
            }
            Interpolator interp = FastOutInterpolator.getInterpolator();
            mTvTitle.animate().scaleX(scale).scaleY(scale).setInterpolator(interp).
                    setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            mTitleAnimRunning = true;
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            mTitleAnimRunning = false;
                            // The listener set above is detached from this view's animator, so
                            // this scale-back does not fire it again.
                            mTvTitle.animate().scaleX(1.0f).scaleY(1.0f).setInterpolator(interp)
                                    .setStartDelay(500).setListener(null);
                        }
                    });
        }
    }

    /**
     * Pulses the mark-as-interesting button to 130 percent and back, then leaves it disabled; the
     * null check lets it be called before the view exists.
     */
    public void animateInteresting() {
        if (!mInterestingAnimRunning && mButtonInteresting != null) {
            // Set before the animation starts, so the saved state records the button as shown even
            // if the animation is interrupted.
            mHasShownInteresting = true;
            Interpolator interp = FastOutInterpolator.getInterpolator();
            mButtonInteresting.animate().scaleX(1.3f).scaleY(1.3f).setInterpolator(interp).
                    setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            mInterestingAnimRunning = true;
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            mInterestingAnimRunning = false;
                            // Disabling happens at the end of the scale-up, before the 500 ms
                            // delayed scale-back, so the button cannot be pressed while enlarged.
                            mButtonInteresting.setEnabled(false);
                            mButtonInteresting.animate().scaleX(1.0f).scaleY(1.0f).setInterpolator(interp)
                                    .setStartDelay(500).setListener(null);
                        }
                    });
        }
    }
}
