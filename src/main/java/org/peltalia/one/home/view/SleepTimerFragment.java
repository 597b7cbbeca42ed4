/*
 * Shows sleep-timer choices in a no-title dialog. A title bar animates from an offset taken from
 * the arguments up to its resting place, and then the options list slides down into view. Choosing
 * an option sends PlayerService an intent that cancels sleep, sleeps after the current item, or
 * sleeps after a fixed delay, and then dismisses the dialog. onCreateView reads mTRect, which
 * onCreate sets only when arguments were supplied.
 */
package org.peltalia.one.home.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import org.peltalia.R;
import org.peltalia.one.player.PlayerService;

public class SleepTimerFragment extends DialogFragment {

    /**
     * Set in onAttach and used to build and start the service intent from the click handler.
     */
    public Context mContext;
    public ListView mLvOptions;
    /**
     * Index of the option shown as checked; stays 0 when no arguments are given.
     */
    public int mSelectedItem = 0;
    /**
     * Built from the X, Y, W and H arguments, taken as left, top, right and bottom; only top is
     * read, as the title's starting offset.
     */
    public Rect mTRect;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int theme = R.style.SleepTimer_Dialog;
        setStyle(STYLE_NO_TITLE, theme);
        Bundle passedData = getArguments();
        if (passedData != null) {
            // A missing SELECTED_ITEM key reads as 0, which checks the first option.
            mSelectedItem = passedData.getInt("SELECTED_ITEM");
            mTRect = new Rect(passedData.getInt("X"), passedData.getInt("Y"), passedData.getInt("W"), passedData.getInt("H"));
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setTitle("Sleep Timer");
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        int layout = R.layout.fragment_sleep_timer;
        View v = inflater.inflate(layout, container, false);

        final LinearLayout layoutTitle = v.findViewById(R.id.llOptionTitle);

        // Start offset is rect top plus action bar height minus drawer padding. For example, a top
        // of 300 px, an action bar of 168 px and a padding of 24 px give 444 px.
        float startPosition = mTRect.top;
        Context context = getActivity();
        int addedPadding = 0;
        // Without an activity, or when the theme does not resolve actionBarSize, the added padding
        // stays 0.
        if (context != null) {
            TypedValue typedValue = new TypedValue();
            if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
                addedPadding = TypedValue.complexToDimensionPixelSize(typedValue.data, context.getResources().getDisplayMetrics());
            }
        }
        // subtracted padding from the final Y location of drawer-layout
        startPosition += addedPadding - getResources().getDimension(R.dimen.drawer_padding);
        layoutTitle.setTranslationY(startPosition);

        String[] options = getResources().getStringArray(R.array.timer_options);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.list_item_sleep_timer, R.id.sleep_timer_text, options);

        mLvOptions = v.findViewById(R.id.lv_timer_options);
        mLvOptions.setAdapter(adapter);
        mLvOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The chosen index travels as an extra with every action, including cancel.
                Intent intent = new Intent(mContext, PlayerService.class);
                intent.putExtra("org.peltalia.one.player.SLEEP_TIMER_STRING", i);
                // Positions follow the order of the timer_options array. Index 0 cancels, 1 sleeps
                // after the current item, and 2 to 5 sleep after 10, 30, 60 and 90 minutes. Any
                // other index sends the intent with no action.
                switch (i) {
                    case 0:
                        intent.setAction("org.peltalia.one.player.CANCEL_SLEEP");
                        break;
                    case 1:
                        intent.setAction("org.peltalia.one.player.SLEEP_AFTER_CURRENT");
                        break;
                    case 2:
                        intent.setAction("org.peltalia.one.player.SLEEP_AFTER");
                        intent.putExtra("org.peltalia.one.player.SLEEP_AFTER_MILLISECONDS", 600000);
                        break;
                    case 3:
                        intent.setAction("org.peltalia.one.player.SLEEP_AFTER");
                        intent.putExtra("org.peltalia.one.player.SLEEP_AFTER_MILLISECONDS", 1800000);
                        break;
                    case 4:
                        intent.setAction("org.peltalia.one.player.SLEEP_AFTER");
                        intent.putExtra("org.peltalia.one.player.SLEEP_AFTER_MILLISECONDS", 3600000);
                        break;
                    case 5:
                        intent.setAction("org.peltalia.one.player.SLEEP_AFTER");
                        intent.putExtra("org.peltalia.one.player.SLEEP_AFTER_MILLISECONDS", 90 * 60000);
                        break;
                }
                mContext.startService(intent);
                SleepTimerFragment.this.dismiss();
            }
        });

        // Restores the checked state from the index passed in, so the current setting is
        // highlighted.
        mLvOptions.setItemChecked(mSelectedItem, true);

        // The title slides to its resting place after a 100 ms delay. Only when that finishes is
        // the list moved above the view and slid down over 400 ms, so the two animations run in
        // sequence.
        layoutTitle.animate().translationY(0).setStartDelay(100).setInterpolator(new FastOutSlowInInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Fallback offset used if the fragment's view is already gone when the
                        // title animation ends.
                        int offScreenYPosition = -1000;
                        View rootView = getView();
                        if (rootView != null) {
                            offScreenYPosition = -rootView.getHeight();
                        }
                        mLvOptions.setTranslationY(offScreenYPosition);
                        mLvOptions.setVisibility(View.VISIBLE);

                        mLvOptions.animate().translationY(0).setInterpolator(new FastOutSlowInInterpolator()).setDuration(400);
                    }
                });
        ((ViewGroup)v).bringChildToFront(layoutTitle);
        // Converts 16 dp to pixels for the dialog's elevation.
        v.setElevation(16 * getResources().getDisplayMetrics().density);
        return v;
    }
}
