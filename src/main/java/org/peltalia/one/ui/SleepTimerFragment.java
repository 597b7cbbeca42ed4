/*
 * Shows a dialog of sleep-timer choices for the player and sends the chosen one to the player
 * service. The host activity must implement IHomeCallback, which is told whenever the dialog
 * closes. Creation arguments carry the preselected option and a rectangle. The header starts at
 * that rectangle's top edge and slides into place, and only after that does the option list slide
 * down into view. Tapping an option starts NPRPlayerService with a matching action and closes the
 * dialog.
 */
package org.peltalia.one.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.peltalia.carbonservices.animation.FastOutInterpolator;
import org.peltalia.util.ScreenUtils;
import org.peltalia.one.IHomeCallback;
import org.peltalia.one.R;
import org.peltalia.one.player.NPRPlayerService;

public class SleepTimerFragment extends DialogFragment {

    public static final String TAG = SuggestionsFragment.class.getSimpleName();
    private Context mContext;
    private IHomeCallback mHomeCallback;
    /**
     * Index of the option shown as checked. It stays 0 when the fragment has no arguments.
     */
    private int mSelectedItem = 0;
    /**
     * Built from the creation arguments. Only its top edge is read, to set where the header
     * starts.
     */
    private Rect mTRect;
    private ListView mLvOptions;

    private static final String SELECTED_ITEM = "SELECTED_ITEM";
    private static final String KEY_X = "X";
    private static final String KEY_Y = "Y";
    private static final String KEY_W = "W";
    private static final String KEY_H = "H";

    /**
     * Values go into the arguments bundle rather than fields, so they survive when the system
     * recreates the fragment.
     */
    public static SleepTimerFragment newInstance(int selected_item, int x, int y, int w, int h) {

        SleepTimerFragment frag = new SleepTimerFragment();
        Bundle args = new Bundle();
        args.putInt(SELECTED_ITEM, selected_item);
        args.putInt(KEY_X, x);
        args.putInt(KEY_Y, y);
        args.putInt(KEY_W, w);
        args.putInt(KEY_H, h);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Stores the activity as context and callback. A host that does not implement IHomeCallback
     * fails here with a message naming the requirement, rather than later during dismissal.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        try {
            mHomeCallback = (IHomeCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement IHomeCallback");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the dialog is built in onCreateDialog, or the style is not applied.
        setStyle(STYLE_NO_TITLE, R.style.Suggestion_Dialog);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mSelectedItem = bundle.getInt(SELECTED_ITEM);
            mTRect = new Rect(bundle.getInt(KEY_X), bundle.getInt(KEY_Y), bundle.getInt(KEY_W), bundle.getInt(KEY_H));
        }
    }

    /**
     * Closes the dialog first, then lets the host react to the dialog being gone.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        mHomeCallback.onDialogDismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        mHomeCallback.onDialogDismiss();
    }

    @TargetApi(21)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_sleep_timer, container, false);

        final LinearLayout optionTitle = (LinearLayout) view.findViewById(R.id.llOptionTitle);
        // Header starts pushed down so it lines up with the place given in the arguments. For
        // example, top 300, action bar 168 and padding 48 give a start offset of 420 px, which the
        // animation below brings back to 0.
        optionTitle.setTranslationY(mTRect.top + ScreenUtils.getActionBarHeight(getActivity()) - getResources().getDimension(R.dimen.drawer_padding));

        //Set timer list
        String[] options = getResources().getStringArray(R.array.timer_options);

        ArrayAdapter<String> listAdapter = new ArrayAdapter<>(getActivity(),
                R.layout.list_item_sleep_timer, R.id.sleep_timer_text, options);

        mLvOptions = (ListView) view.findViewById(R.id.lv_timer_options);
        mLvOptions.setAdapter(listAdapter);

        // start or cancel the sleep timer for the chosen option
        mLvOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent startService = new Intent(mContext, NPRPlayerService.class);
                // The list position is sent for every option, including cancel.
                startService.putExtra("org.peltalia.one.player.SLEEP_TIMER_STRING", position);

                // Positions must follow the order of the timer_options array. A position past 5
                // leaves the intent with no action set.
                switch (position) {
                    case 0: // CANCEL_TIMER
                        startService.setAction("org.peltalia.one.player.CANCEL_SLEEP");
                        break;
                    case 1: // END_OF_STORY
                        startService.setAction("org.peltalia.one.player.SLEEP_AFTER_CURRENT");
                        break;
                    case 2: // 10_MINUTES
                        startService.setAction("org.peltalia.one.player.SLEEP_AFTER");
                        // Durations are in milliseconds: 10 minutes is 600,000, and 30, 60 and 90
                        // minutes give 1,800,000, 3,600,000 and 5,400,000.
                        startService.putExtra("org.peltalia.one.player.SLEEP_AFTER_MILLISECONDS", 1000 * 60 * 10);
                        break;
                    case 3: // 30_MINUTES
                        startService.setAction("org.peltalia.one.player.SLEEP_AFTER");
                        startService.putExtra("org.peltalia.one.player.SLEEP_AFTER_MILLISECONDS", 1000 * 60 * 30);
                        break;
                    case 4: // 1_HOUR
                        startService.setAction("org.peltalia.one.player.SLEEP_AFTER");
                        startService.putExtra("org.peltalia.one.player.SLEEP_AFTER_MILLISECONDS", 1000 * 60 * 60);
                        break;
                    case 5: // 1.5_HOUR
                        startService.setAction("org.peltalia.one.player.SLEEP_AFTER");
                        startService.putExtra("org.peltalia.one.player.SLEEP_AFTER_MILLISECONDS", 1000 * 60 * 90);

                        break;
                }

                // The service is started before dismiss, so the request is sent even though the
                // dialog then closes and notifies the host.
                mContext.startService(startService);
                dismiss();
            }
        });
        mLvOptions.setItemChecked(mSelectedItem, true);

        // After a 100 ms delay the header slides to its resting place. The list's own entrance
        // waits for this animation to end.
        optionTitle.animate()
                .translationY(0)
                .setStartDelay(100)
                .setInterpolator(FastOutInterpolator.getInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Places the list one full view height above its slot, or 1000 px if the
                        // view is already gone, then slides it down over 400 ms.
                        mLvOptions.setTranslationY(getView() != null ? -getView().getHeight() : -1000);
                        mLvOptions.setVisibility(View.VISIBLE);
                        mLvOptions.animate().translationY(0)
                                .setInterpolator(FastOutInterpolator.getInterpolator())
                                .setDuration(400);
                    }
                });

        ((ViewGroup) view).bringChildToFront(optionTitle);
        // Elevation of 16 dp converted to pixels. At a density of 3 this is 48 px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setElevation(16 * getResources().getDisplayMetrics().density);
        }
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setTitle(getString(R.string.drawer_sleep_timer));
        return dialog;
    }
}
