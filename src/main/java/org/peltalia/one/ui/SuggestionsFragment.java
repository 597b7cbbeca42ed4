/*
 * Shows a dialog of listening suggestions that slides in from the point the user touched on the
 * home screen. A newInstance factory packs the account or demo flag and the touch rectangle into
 * arguments; onCreate reads them and either starts a Volley GET for the user's recommendations or
 * switches to demo mode; onCreateView builds the views and picks the adapter. In live mode the
 * network response fills SuggestionAdapter and starts the title, list and stripe animation; in
 * demo mode a one-shot layout listener starts the same animation over three fixed entries from
 * string resources. The host activity must implement IHomeCallback, which receives item clicks and
 * dismiss events.
 */
package org.peltalia.one.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.peltalia.carbonservices.Constant;
import org.peltalia.carbonservices.animation.FastOutInterpolator;
import org.peltalia.carbonservices.controls.CarbonTextView;
import org.peltalia.util.ScreenUtils;
import org.peltalia.carbonservices.util.Tracking;
import org.peltalia.data.models.Recommendation;
import org.peltalia.one.IHomeCallback;
import org.peltalia.one.R;

public class SuggestionsFragment extends DialogFragment {

    public static final String TAG = SuggestionsFragment.class.getSimpleName();

    /**
     * Argument keys for the touch rectangle written by both factories and read back in onCreate.
     */
    private static final String KEY_X = "X";
    private static final String KEY_Y = "Y";
    private static final String KEY_W = "W";
    private static final String KEY_H = "H";

    /**
     * Set in onCreate and read in onCreateView to choose between the live adapter with click
     * handling and the demo adapter with a layout-triggered animation.
     */
    private boolean mDemoMode;
    /**
     * Built from the X, Y, W and H arguments; only its top edge is read, to place the title before
     * it animates.
     */
    private Rect mTRect;
    private View mStripe;
    private LinearLayout mTitle;

    private IHomeCallback mHomeCallback;
    private ListView mLvResults;
    private ProgressBar mPbProgress;
    private TextView mTvNoResults;
    private SuggestionAdapter mSuggestionAdapter;
    private SuggestionDemoAdapter mDemoAdapter;
    private RequestQueue mQueue;

    /**
     * Live-mode factory: a non-null account makes onCreate fetch recommendations. The DEMO key is
     * not written, so demo mode stays off.
     */
    public static SuggestionsFragment newInstance(Account activeAccount, int x, int y, int w, int h) {
        SuggestionsFragment suggestionsFragment = new SuggestionsFragment();

        // Supply active account as an argument.
        Bundle args = new Bundle();
        args.putParcelable("NPR_ACCOUNT", activeAccount);
        args.putInt(KEY_X, x);
        args.putInt(KEY_Y, y);
        args.putInt(KEY_W, w);
        args.putInt(KEY_H, h);
        suggestionsFragment.setArguments(args);
        return suggestionsFragment;
    }

    /**
     * Demo-mode factory: the account argument is stored as null so onCreate skips the network
     * branch and reaches the DEMO check. With isDemo false neither branch runs and both adapters
     * stay empty of requests.
     */
    public static SuggestionsFragment newInstance(boolean isDemo, int x, int y, int w, int h) {
        SuggestionsFragment suggestionsFragment = new SuggestionsFragment();

        Bundle args = new Bundle();
        args.putBoolean("DEMO", isDemo);
        args.putParcelable("NPR_ACCOUNT", null);
        args.putInt(KEY_X, x);
        args.putInt(KEY_Y, y);
        args.putInt(KEY_W, w);
        args.putInt(KEY_H, h);
        suggestionsFragment.setArguments(args);
        return suggestionsFragment;

    }

    /**
     * Captures the host as the callback used by dismiss, onDismiss and item clicks; a host without
     * IHomeCallback fails here with a message naming the activity rather than later on first use.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mHomeCallback = (IHomeCallback)activity;
        } catch (ClassCastException e) {
            // The hosting activity MUST implement IHomeCallback
            throw new ClassCastException(activity.toString()
                    + " must implement IHomeCallback");
        }
    }



    /**
     * Notifies the host after the dialog is dismissed through code, such as after an item click.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        mHomeCallback.onDialogDismiss();
    }

    /**
     * Notifies the host when the dialog closes through its DialogInterface, for example by a back
     * press or an outside touch.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        mHomeCallback.onDialogDismiss();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses a dialog without a title bar and with the suggestion theme; setStyle must run
        // before the dialog is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Suggestion_Dialog);

        // The live adapter is created even in demo mode, so onCreateView can always hand it to the
        // list when mDemoMode is false.
        mSuggestionAdapter = new SuggestionAdapter(getActivity(), 0);

        final AccountManager am = AccountManager.get(getActivity());
        Bundle bundleArgs = getArguments();
        if (bundleArgs != null) {

            // Get x,y where user touched on Home Screen.
            mTRect = new Rect(bundleArgs.getInt(KEY_X), bundleArgs.getInt(KEY_Y),
                    bundleArgs.getInt(KEY_W), bundleArgs.getInt(KEY_H));

            Account activeAccount = bundleArgs.getParcelable("NPR_ACCOUNT");
            // The network path needs both the AccountManager and an account; otherwise only the
            // DEMO flag is checked.
            if (am != null && activeAccount != null) {
                mDemoMode = false;

                // The user id is read from the account's user data and the token with
                // peekAuthToken, which only returns a cached token and does not prompt or refresh;
                // both go into the request URL.
                String nprId = am.getUserData(activeAccount, "NPR_USER_ID");
                String authToken = am.peekAuthToken(activeAccount, "CARBON");

                // Kept in a field so onDestroy can stop this queue.
                RequestQueue queue = Volley.newRequestQueue(getActivity());
                mQueue = queue;
                final String url  = "https://api.peltalia.org/listening/v1/users/" + nprId +
                        "/recommendations?auth=" + authToken +
                        "&platform=ANDROID&channel=recommended";

                Log.e(TAG, "Get suggestions for user: " + nprId);

                // The response and error handlers touch views assigned in onCreateView, so they
                // rely on the response being delivered after the view has been created.
                JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                        new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject jsonObject) {
                                try {
                                    // Empties the adapter's own list first so a repeated response
                                    // does not append to earlier results.
                                    mSuggestionAdapter.clear();
                                    // A missing items array throws JSONException, which lands in
                                    // the catch below and shows the no-results state.
                                    JSONArray jaSuggestions = jsonObject.getJSONArray("items");
                                    ArrayList<Recommendation> suggested = new ArrayList<>(jaSuggestions.length());
                                    for (int i = 0; i < jaSuggestions.length(); ++i) {
                                        suggested.add(new Recommendation(jaSuggestions.getJSONObject(i)));
                                    }
                                    // Adds to both the adapter's own list and ArrayAdapter's
                                    // storage; ArrayAdapter's addAll notifies the list to redraw.
                                    mSuggestionAdapter.addAll(suggested);
                                    Log.d(TAG, "Number of suggestions: " + mSuggestionAdapter.getCount());

                                    mPbProgress.setVisibility(View.GONE);
                                    if (mSuggestionAdapter.getCount() > 0) {
                                        // Slides the title from its touch-based offset back to
                                        // zero after a 100 ms delay; the list and stripe appear
                                        // only when this ends, so they follow the title rather
                                        // than moving with it.
                                        mTitle.animate()
                                                .translationY(0)
                                                .setStartDelay(100L)
                                                .setInterpolator(FastOutInterpolator.getInterpolator())
                                                .setListener(new AnimatorListenerAdapter() {
                                                    @Override
                                                    public void onAnimationEnd(Animator animation) {
                                                        // Starts the list one full fragment height above its
                                                        // place, or 1000 px when the view is gone, then lets
                                                        // it fall into place over 400 ms.
                                                        mLvResults.setTranslationY(
                                                                -(getView() != null ? getView().getHeight() : 1000));
                                                        mLvResults.setVisibility(View.VISIBLE);
                                                        mLvResults.animate().translationY(0)
                                                                .setInterpolator(FastOutInterpolator.getInterpolator())
                                                                .setDuration(400);
                                                        mStripe.setVisibility(View.VISIBLE);
                                                        // Grows the stripe from the 0.01 horizontal scale
                                                        // set in onCreateView to full width.
                                                        mStripe.animate().scaleX(1.0f)
                                                                .setInterpolator(FastOutInterpolator.getInterpolator());
                                                    }
                                                });
                                        mTvNoResults.setVisibility(View.GONE);
                                    } else {
                                        mLvResults.setVisibility(View.GONE);
                                        mTvNoResults.setVisibility(View.VISIBLE);
                                    }
                                } catch (JSONException e) {
                                    // Parse errors hide the spinner and list and show the
                                    // no-results text, plus a toast.
                                    Log.e(TAG, "Unable to parse JSON from suggestion load", e);
                                    Toast.makeText(getActivity(), R.string.error_problems_showing_stories, Toast.LENGTH_LONG)
                                            .show();
                                    mPbProgress.setVisibility(View.GONE);
                                    mLvResults.setVisibility(View.GONE);
                                    mTvNoResults.setVisibility(View.VISIBLE);
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "Unable to retrieve suggestions from service", error);
                        mPbProgress.setVisibility(View.GONE);
                        mLvResults.setVisibility(View.GONE);
                        mTvNoResults.setVisibility(View.VISIBLE);
                    }
                });
                queue.add(jsObjRequest);
            } else if (bundleArgs.containsKey("DEMO") && bundleArgs.getBoolean("DEMO")) {
                mDemoMode = true;
                mDemoAdapter = new SuggestionDemoAdapter(getActivity(), 0);
            }
        }

        // Records the suggestions screen view for both live and demo modes, including when neither
        // branch ran.
        Tracking.instance(getActivity()).suggestionsScreen();
    }

    @Override
    public void onDestroy() {
        // Stops the queue's dispatchers so no further queued work runs for a destroyed fragment;
        // the field is cleared so a second call does nothing.
        if (mQueue != null) {
            mQueue.stop();
            mQueue = null;
        }
        super.onDestroy();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_suggestions, container, false);
        mTitle = (LinearLayout) rootView.findViewById(R.id.llSuggestTitle);
        // Places the title at the touch point: touch top plus action bar height minus the drawer
        // padding. For example 300 + 168 - 48 = 420 px, which the later animation brings back to
        // 0. mTRect is only set when arguments were supplied.
        mTitle.setTranslationY(mTRect.top + ScreenUtils.getActionBarHeight(getActivity()) -
                getResources().getDimension(R.dimen.drawer_padding));

        mStripe = rootView.findViewById(R.id.vStripe);
        // Nearly zero width instead of zero, so the later scaleX animation has a visible start.
        mStripe.setScaleX(0.01F);

        mPbProgress = (ProgressBar) rootView.findViewById(R.id.pb_suggestions);
        // Tints the indeterminate spinner drawable with the primary blue color.
        mPbProgress.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.blue_primary_button), PorterDuff.Mode.SRC_IN);

        mLvResults = (ListView) rootView.findViewById(R.id.lv_suggestions);
        mTvNoResults = (TextView) rootView.findViewById(R.id.tv_no_suggestions);
        if (!mDemoMode) {
            mLvResults.setAdapter(mSuggestionAdapter);
            mLvResults.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Recommendation suggestion = mSuggestionAdapter.getItem(position);
                    mHomeCallback.onRecommendationClicked(suggestion, false);
                    if (suggestion != null) {
                        Tracking.instance(getActivity()).suggestionSelected(suggestion);
                    }
                    dismiss();
                }
            });
        } else {
            mLvResults.setAdapter(mDemoAdapter);
            // In demo mode no response arrives, so the reveal animation is started after the
            // list's first layout pass instead.
            ViewTreeObserver vto = mLvResults.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Same title, list and stripe sequence as the live response handler, so both
                    // modes appear alike.
                    mTitle.animate()
                            .translationY(0)
                            .setStartDelay(100L)
                            .setInterpolator(FastOutInterpolator.getInterpolator())
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    mLvResults.setTranslationY(-(getView() != null ? getView().getHeight() : 1000));
                                    mLvResults.setVisibility(View.VISIBLE);
                                    mLvResults.animate().translationY(0).setInterpolator(FastOutInterpolator.getInterpolator()).setDuration(400);
                                    mStripe.setVisibility(View.VISIBLE);
                                    mStripe.animate().scaleX(1.0f)
                                            .setInterpolator(FastOutInterpolator.getInterpolator());
                                }
                            });
                    mTvNoResults.setVisibility(View.GONE);
                    mPbProgress.setVisibility(View.GONE);

                    // Removes the listener after its first call so later layouts do not restart
                    // the animation; releases before Jelly Bean only have the older method name.
                    ViewTreeObserver obs = mLvResults.getViewTreeObserver();
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        //noinspection deprecation
                        obs.removeGlobalOnLayoutListener(this);
                    } else {
                        obs.removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }

        // bring title on top
        ((ViewGroup)rootView).bringChildToFront(mTitle);

        // bring stripe on top.
        ((ViewGroup)rootView).bringChildToFront(mStripe);

        // Elevation exists only from Lollipop on; density times 16 gives 16 dp, for example 48 px
        // at density 3. The TargetApi annotation silences lint and this check guards the call at
        // runtime.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            rootView.setElevation(getResources().getDisplayMetrics().density*16);
        }
        return rootView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Keeps the dialog the base DialogFragment creates and only assigns it the suggestions
        // title string.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setTitle(getString(R.string.suggestions_activity_title));
        return dialog;
    }

    /**
     * Keeps recommendations in its own list and serves count, items and rows from it rather than
     * from ArrayAdapter's storage; the resource id passed in is not used by getView.
     */
    public class SuggestionAdapter extends ArrayAdapter<Recommendation> {

        private final LayoutInflater mLayoutInflater;
        private final ArrayList<Recommendation> mSuggestionList;

        public SuggestionAdapter(Context context, int resource) {
            super(context, resource);
            mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mSuggestionList = new ArrayList<>();
        }


        @Override
        public int getCount() {
            return mSuggestionList.size();
        }

        @Override
        public Recommendation getItem(int position) {
            return mSuggestionList.get(position);
        }

        @Override
        public void addAll(Collection<? extends Recommendation> collection) {
            super.addAll(collection);
            mSuggestionList.addAll(collection);
        }

        /**
         * Empties only the private list; since getCount reads that list, the ListView sees zero
         * rows after its next refresh.
         */
        @Override
        public void clear() {
            mSuggestionList.clear();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the list provides one, inflating only when there is none.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.list_item_suggestion, parent, false);
            }

            Recommendation suggestion = mSuggestionList.get(position);
            CarbonTextView tvProgram = (CarbonTextView) convertView.findViewById(R.id.li_suggestion_program);
            tvProgram.setText(suggestion.getProgram());

            CarbonTextView tvTitle = (CarbonTextView) convertView.findViewById(R.id.li_suggestion_title);
            tvTitle.setText(suggestion.getTitle());

            // Uses an empty string when the date is null so a recycled row does not keep the date
            // of its previous item.
            String dateString = "";
            if (suggestion.getDate() != null) {
                dateString = Constant.MDY.format(suggestion.getDate());
            }

            CarbonTextView tvDate = (CarbonTextView) convertView.findViewById(R.id.li_suggestion_date);
            tvDate.setText(dateString);

            CarbonTextView tvDuration = (CarbonTextView) convertView.findViewById(R.id.li_suggestion_duration);
            tvDuration.setText(suggestion.getDurationMinsSecs());

            CarbonTextView tvRationale = (CarbonTextView) convertView.findViewById(R.id.li_suggestion_rationale);
            tvRationale.setText(suggestion.getRationale());

            return convertView;
        }

    }

    /**
     * Placeholder entry for demo mode filled from string resources; as an inner class it calls the
     * fragment's getResources, so the fragment must be attached when one is built.
     */
    private class DemoRecommendation {
        public String mSlug;
        public String mTitle;
        public String mDate;
        public String mRationale;
        public int mDuration;

        /**
         * Only indexes 0 to 2 fill the fields; any other index leaves the strings null and the
         * duration 0.
         */
        public DemoRecommendation(int i) {
            switch (i) {
                case 0:
                    mSlug = getResources().getString(R.string.onboard_sug_00_slug);
                    mTitle = getResources().getString(R.string.onboard_sug_00_title);
                    mDate = getResources().getString(R.string.onboard_sug_00_date);
                    mRationale = getResources().getString(R.string.onboard_sug_00_rationale);
                    // Durations are passed as they stand to Constant.ConvertSecondsToMinsSecs when
                    // the row is drawn.
                    mDuration = 2866;
                    break;
                case 1:
                    mSlug = getResources().getString(R.string.onboard_sug_01_slug);
                    mTitle = getResources().getString(R.string.onboard_sug_01_title);
                    mDate = getResources().getString(R.string.onboard_sug_01_date);
                    mRationale = getResources().getString(R.string.onboard_sug_01_rationale);
                    mDuration = 4800;
                    break;
                case 2:
                    mSlug = getResources().getString(R.string.onboard_sug_02_slug);
                    mTitle = getResources().getString(R.string.onboard_sug_02_title);
                    mDate = getResources().getString(R.string.onboard_sug_02_date);
                    mRationale = getResources().getString(R.string.onboard_sug_02_rationale);
                    mDuration = 2866;
                    break;
            }
        }
    }

    /**
     * Serves exactly three demo rows using the same row layout as the live adapter, with no
     * backing list.
     */
    public class SuggestionDemoAdapter extends ArrayAdapter<DemoRecommendation> {

        private final LayoutInflater mLayoutInflater;

        public SuggestionDemoAdapter(Context context, int resource) {
            super(context, resource);
            mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        @Override
        public int getCount() {
            // Fixed to match the three cases DemoRecommendation handles.
            return 3;
        }

        @Override
        public DemoRecommendation getItem(int position) {
            // Builds a fresh entry on each call, reading its strings from resources each time a
            // row is drawn.
            return new DemoRecommendation(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.list_item_suggestion, parent, false);
            }

            // Goes through getItem so each redraw takes the current resource strings for that
            // position.
            DemoRecommendation suggestion = getItem(position);
            CarbonTextView tvProgram = (CarbonTextView) convertView.findViewById(R.id.li_suggestion_program);
            tvProgram.setText(suggestion.mSlug);

            CarbonTextView tvTitle = (CarbonTextView) convertView.findViewById(R.id.li_suggestion_title);
            tvTitle.setText(suggestion.mTitle);

            CarbonTextView tvDate = (CarbonTextView) convertView.findViewById(R.id.li_suggestion_date);
            tvDate.setText(suggestion.mDate);

            CarbonTextView tvDuration = (CarbonTextView) convertView.findViewById(R.id.li_suggestion_duration);
            // The stored integer duration is converted to text here, while the live adapter takes
            // its ready-made text from Recommendation.
            tvDuration.setText(Constant.ConvertSecondsToMinsSecs(suggestion.mDuration));

            CarbonTextView tvRationale = (CarbonTextView) convertView.findViewById(R.id.li_suggestion_rationale);
            tvRationale.setText(suggestion.mRationale);

            return convertView;
        }

    }
}
