/*
 * Runs a search screen that sends a request to a remote search endpoint as the user types and
 * lists the returned Podcast and Recommendation items. Text changes flow from mSearchQueryListener
 * into executeSearch, whose Volley response passes through parseUpdatedResults into mSearchResults
 * and then updateAdapter, which swaps in a fresh SearchResultsAdapter. The user id and auth token
 * that go into each request URL come from an AccountManager token lookup started in onPostCreate,
 * and they survive recreation through the saved-instance Bundle. The text listener is attached
 * only between onResume and onPause. On newer platforms a circular reveal of the toolbar plays on
 * entry and in reverse on back press before the activity finishes, and tapping a result either
 * opens ProgramDetailActivity or shows an episode dialog.
 */
package org.peltalia.one.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.peltalia.carbonservices.AnimatedDialogFragment;
import org.peltalia.carbonservices.Constant;
import org.peltalia.carbonservices.controls.CarbonEditText;
import org.peltalia.carbonservices.controls.CarbonTextView;
import org.peltalia.util.ScreenUtils;
import org.peltalia.carbonservices.util.Tracking;
import org.peltalia.data.models.Link;
import org.peltalia.data.models.Podcast;
import org.peltalia.data.models.Recommendation;
import org.peltalia.one.ProgramDetailActivity;
import org.peltalia.one.R;
import org.peltalia.one.animation.AnimUtils;
import org.peltalia.one.app.OneDrawerArrowDrawable;
import org.peltalia.one.ui.widget.EpisodeDialogFragment;
import org.peltalia.one.ui.widget.ProgramItemAnimator;
import org.peltalia.one.ui.widget.SearchResultsAdapter;

/**
 * Receives result taps from SearchResultsAdapter through the IProgramDetail callbacks
 * onMoreInfoClicked and onEpisodeClicked.
 */
public class NewSearchHotnessActivity extends AppCompatActivity
        implements SearchResultsAdapter.IProgramDetail {
    public static final String TAG = NewSearchHotnessActivity.class.getName();

    /**
     * Bundle keys written in onSaveInstanceState and read back in onRestoreInstanceState and
     * onPostCreate.
     */
    private static final String KEY_QUERY = "InstanceKeyQuery";
    private static final String KEY_SEARCH_RESULTS = "InstanceKeySearchResults";
    private static final String KEY_AUTH_TOKEN = "InstanceKeyAuthToken";
    private static final String KEY_USER_ID = "InstanceKeyUserId";
    private static final String KEY_ONE_SHOT = "InstanceKeyOneShot";

    private Account mAccount;
    private String mAuthToken;
    private String mUserId;
    private OneDrawerArrowDrawable mDrawerArrow;
    private Toolbar mToolbar;
    private RequestQueue mQueue;
    private String mPrePopQuery;
    private ArrayList<Parcelable> mSearchResults;
    private CarbonEditText mEtSearch;
    private CarbonTextView mTvEmpty;
    private ImageButton mClear;
    private RecyclerView mRecycler;
    private boolean mIsOneShot;
    private RecyclerView.ItemAnimator mItemAnimator;
    private ProgressBar mProgress;
    /**
     * Shows the clear button and spinner, and decides per edit whether to fire a request or clear
     * the list.
     */
    private TextWatcher mSearchQueryListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            // Here count is the number of existing characters about to be replaced, so this branch
            // runs on deletions or overwrites; a plain insertion reports 0 and does not show the
            // spinner from here.
            if (mProgress.getVisibility() != View.VISIBLE && count > 0) {
                mProgress.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Here count is the number of characters just inserted. A pure deletion reports 0 and
            // takes the else branch, which hides the clear button and spinner and resets the empty
            // message however much text remains.
            if (count > 0) {
                mClear.setVisibility(View.VISIBLE);
            } else {
                mClear.setVisibility(View.INVISIBLE);
                mProgress.setVisibility(View.INVISIBLE);
                mRecycler.setVisibility(View.VISIBLE);
                mTvEmpty.setText(null);
                mTvEmpty.setVisibility(View.GONE);
            }
            // Three characters is the threshold: "ab" cancels pending tracking and clears the
            // list, while "abc" and each later edit send a request and restart the 2-second
            // tracking delay.
            if (charSequence.length() >= 3) {
                mSearchTimer.reset(charSequence.toString());
                executeSearch(charSequence.toString());
            } else {
                mSearchTimer.cancel();
                ((SearchResultsAdapter) mRecycler.getAdapter()).clearAll();
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };
    /**
     * Created in onCreate, it only delays the search analytics event; requests themselves are sent
     * on every qualifying edit.
     */
    private SearchTimer mSearchTimer;
    /**
     * Starts the arrow animation and finishes at once without waiting for it, unlike
     * onBackPressed, which waits for the animation before leaving.
     */
    private View.OnClickListener mNavClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AnimUtils.animateDrawerDrawable(
                    NewSearchHotnessActivity.this,
                    false,
                    0.0f,
                    mDrawerArrow,
                    getResources().getColor(R.color.blue_primary_button),
                    getResources().getColor(R.color.white));
            finish();
            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_hotness);
        // While this screen is in front, the hardware volume keys adjust the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // The queue belongs to this activity and is stopped in onDestroy.
        mQueue = Volley.newRequestQueue(this);
        mSearchTimer = new SearchTimer(this);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mDrawerArrow = new OneDrawerArrowDrawable(this, this);
        mDrawerArrow.setPosition(1.0f);
        mToolbar.setNavigationIcon(mDrawerArrow);
        mToolbar.setNavigationOnClickListener(mNavClickListener);
        mToolbar.setNavigationContentDescription("Back");
        mDrawerArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        mEtSearch = (CarbonEditText) findViewById(R.id.etSearch);
        // Shows a search action on the keyboard, and IME_FLAG_NO_EXTRACT_UI keeps the keyboard
        // from opening its full-screen text editor in landscape.
        mEtSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        // The soft input mode follows focus, so the keyboard stays shown while the field has focus
        // and hidden once it loses it.
        mEtSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                } else {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        mTvEmpty = (CarbonTextView) findViewById(R.id.tvSearchEmpty);
        mClear = (ImageButton) findViewById(R.id.ibClear);
        mClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires the watcher (when registered), which cancels tracking
                // and clears the adapter; the list is then emptied in place and a fresh adapter
                // swapped in.
                mEtSearch.setText("");
                mSearchResults.removeAll(mSearchResults);
                updateAdapter();
            }
        });
        mProgress = (ProgressBar) findViewById(R.id.pbSearch);
        mSearchResults = new ArrayList<>();
        mRecycler = (RecyclerView) findViewById(R.id.rvResults);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecycler.setHasFixedSize(false);
        SearchResultsAdapter adapter = new SearchResultsAdapter(this, mSearchResults);
        adapter.setHasStableIds(true);
        mRecycler.setAdapter(adapter);
        mItemAnimator = new ProgramItemAnimator(mRecycler, getResources().getDimension(R.dimen.program_recycler_episode_card_elevation));
        mRecycler.setItemAnimator(mItemAnimator);

        // On Lollipop and later the keyboard focus waits for the reveal to finish; on older
        // versions it is grabbed immediately.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mToolbar.setTransitionName("toolbar");
            mToolbar.setElevation(ScreenUtils.convertDipToPixels(this, 4));
            // A circular reveal can only start on an attached view, so the animation waits for
            // attachment, and the listener removes itself so the reveal plays only once.
            mToolbar.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // The reveal is centred at x = screen width minus 96 and y = 48 pixels,
                        // and its radius grows from 96 to the screen width; on a 1080-pixel-wide
                        // screen the centre is at (984, 48).
                        Animator reveal = ViewAnimationUtils.createCircularReveal(
                                mToolbar,
                                ScreenUtils.getScreenWidth(NewSearchHotnessActivity.this) - 96,
                                48,
                                96.0f,
                                ScreenUtils.getScreenWidth(NewSearchHotnessActivity.this)
                        );
                        reveal.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // Focus and the keyboard come only after the toolbar is fully
                                // revealed.
                                grabSearchEntryFocus();
                            }
                        });
                        reveal.start();
                    }
                    v.removeOnAttachStateChangeListener(this);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                }
            });
            mProgress.getIndeterminateDrawable().setTint(getResources().getColor(R.color.white));
        } else {
            mProgress.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
            grabSearchEntryFocus();
        }
        // onPostCreate tests this field to decide whether to start the account token lookup.
        mAccount = null;
        Tracking.instance(this).searchScreen();
    }

    /**
     * Only non-null or non-empty values are stored, so after restore a missing key means the value
     * was absent.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (mUserId != null) {
            outState.putString(KEY_USER_ID, mUserId);
        }
        if (mAuthToken != null) {
            outState.putString(KEY_AUTH_TOKEN, mAuthToken);
        }
        if (mEtSearch != null && mEtSearch.getText().toString().length() > 0) {
            outState.putString(KEY_QUERY, mEtSearch.getText().toString());
        }
        outState.putBoolean(KEY_ONE_SHOT, mIsOneShot);
        if (mSearchResults != null && mSearchResults.size() > 0) {
            outState.putParcelableArrayList(KEY_SEARCH_RESULTS, mSearchResults);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs after onStart and before onPostCreate, so the user id and token are back before any
     * search URL is built; saved results are restored in onPostCreate instead.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.containsKey(KEY_USER_ID)) {
            mUserId = savedInstanceState.getString(KEY_USER_ID);
        }
        if (savedInstanceState.containsKey(KEY_AUTH_TOKEN)) {
            mAuthToken = savedInstanceState.getString(KEY_AUTH_TOKEN);
        }
        mIsOneShot = savedInstanceState.getBoolean(KEY_ONE_SHOT, false);
    }

    /**
     * A null Bundle means a fresh launch, and a non-null one means recreation, when only saved
     * results are put back.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (savedInstanceState == null) {
            if (mAccount == null) {
                // mAccount is set to null in onCreate, so on a fresh launch this branch starts the
                // account token lookup.
                getTokenForAccountCreateIfNeeded("org.peltalia", "CARBON");
            } else if (getIntent() != null && getIntent().hasExtra("query")) {
                mPrePopQuery = getIntent().getStringExtra("query");
                mEtSearch.setText(mPrePopQuery);
            }
        } else if (savedInstanceState.containsKey(KEY_SEARCH_RESULTS)) {
            // Replaces the list reference, so a new adapter has to be swapped in to show it.
            mSearchResults = savedInstanceState.getParcelableArrayList(KEY_SEARCH_RESULTS);
            updateAdapter();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Attached here, not in onCreate, so text the framework restores into the field before
        // resume does not fire a search.
        mEtSearch.addTextChangedListener(mSearchQueryListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatch threads when the activity is destroyed.
        mQueue.stop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume, so the listener is never registered twice and no delayed tracking
        // event fires while paused.
        mSearchTimer.cancel();
        mEtSearch.removeTextChangedListener(mSearchQueryListener);
    }

    /**
     * super.onBackPressed is deferred: the toolbar shrinks from full width to radius 0, and the
     * arrow animation that starts alongside it calls finishExit when it ends.
     */
    @Override
    public void onBackPressed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Animator reveal = ViewAnimationUtils.createCircularReveal(
                    mToolbar,
                    ScreenUtils.getScreenWidth(this) - 96,
                    48,
                    ScreenUtils.getScreenWidth(this),
                    0f
            );
            reveal.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    animateDrawerArrowOut();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // When a circular reveal ends the view is drawn unclipped again, so the field
                    // is hidden and the toolbar made transparent to keep it from reappearing.
                    mEtSearch.setVisibility(View.INVISIBLE);
                    mToolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
            });
            reveal.start();
        } else {
            animateDrawerArrowOut();
        }
    }

    /**
     * Focus is requested first so the implicit request to show the keyboard targets the search
     * field.
     */
    private void grabSearchEntryFocus() {
        InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mEtSearch.requestFocus();
        mgr.showSoftInput(mEtSearch, InputMethodManager.SHOW_IMPLICIT);
    }

    private void animateDrawerArrowOut() {
        AnimUtils.animateDrawerDrawable(
                this,
                false,
                0.0f,
                mDrawerArrow,
                getResources().getColor(R.color.blue_primary_button),
                getResources().getColor(R.color.white),
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        finishExit();
                    }
                });
    }

    /**
     * Calls the superclass back handling directly, so the overridden onBackPressed and its
     * animation do not run again.
     */
    private void finishExit() {
        super.onBackPressed();
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }

    /**
     * Passing this activity lets AccountManager show its own screens, for example to add an
     * account, before returning a token. The callback fills mAccount, mAuthToken and mUserId; on
     * any failure the exception is printed and those fields keep their previous values.
     */
    @SuppressWarnings("ResourceType")
    private void getTokenForAccountCreateIfNeeded(final String accountType, final String authTokenType) {
        final AccountManager am = AccountManager.get(getBaseContext());
        Bundle options = new Bundle();
        options.putBoolean("TEMP_LOGIN", true);
        am.getAuthTokenByFeatures(accountType, authTokenType, null, this, options, null,
                new AccountManagerCallback<Bundle>() {
                    @Override
                    public void run(AccountManagerFuture<Bundle> future) {
                        try {
                            Bundle bundle = future.getResult();
                            mAccount = new Account(bundle.getString(AccountManager.KEY_ACCOUNT_NAME), accountType);
                            mAuthToken = bundle.getString(AccountManager.KEY_AUTHTOKEN);
                            // Stores the returned token on the account under the account type as
                            // token type.
                            am.setAuthToken(mAccount, accountType, mAuthToken);
                            mUserId = am.getUserData(mAccount, "NPR_USER_ID");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, null);
    }

    /**
     * Expects an "items" array; an item whose data.type is "aggregation" becomes a Podcast and any
     * other type becomes a Recommendation. A missing key throws JSONException, which the caller in
     * executeSearch catches.
     */
    private void parseUpdatedResults(JSONObject response) throws JSONException {
        JSONArray jaPodcasts = response.getJSONArray("items");
        if (jaPodcasts.length() > 0) {
            mRecycler.setVisibility(View.VISIBLE);
            mTvEmpty.setText(null);
            mTvEmpty.setVisibility(View.GONE);
            // Builds a new list each time rather than editing the one the current adapter holds.
            mSearchResults = new ArrayList<>(jaPodcasts.length());
            for (int i = 0; i < jaPodcasts.length(); i++) {
                JSONObject podcast = jaPodcasts.getJSONObject(i);
                if (podcast.getJSONObject("data").getString("type").equals("aggregation")) {
                    mSearchResults.add(new Podcast(podcast));
                } else {
                    mSearchResults.add(new Recommendation(podcast));
                }
            }
        } else {
            mRecycler.setVisibility(View.GONE);
            mTvEmpty.setText("You've stumped us.\n\nNo results for " + "'" + mEtSearch.getText().toString() + "'");
            mTvEmpty.setVisibility(View.VISIBLE);
        }
        updateAdapter();
    }

    /**
     * Builds a new adapter over the current mSearchResults; passing false keeps the existing views
     * for reuse instead of removing and recycling them first.
     */
    private void updateAdapter() {
        SearchResultsAdapter swapDapter = new SearchResultsAdapter(this, mSearchResults);
        swapDapter.setHasStableIds(true);
        mRecycler.swapAdapter(swapDapter, false);
    }

    /**
     * Every request carries the "/search" tag, so cancelAll drops the request still in flight;
     * Volley does not deliver cancelled responses, so only the latest query's results reach
     * parseUpdatedResults.
     */
    private void executeSearch(String query) {
        String url = this.getSearchEnpoint(query, this.mUserId, this.mAuthToken);
        mQueue.cancelAll("/search");
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The spinner is hidden on success and on error alike, so a failed request
                        // does not leave it spinning.
                        mProgress.setVisibility(View.INVISIBLE);
                        try {
                            parseUpdatedResults(response);
                        } catch (JSONException e) {
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d(TAG, "Error: " + error);
                        mProgress.setVisibility(View.INVISIBLE);
                    }
                });
        jsObjRequest.setTag("/search");
        jsObjRequest.setRetryPolicy(Constant.defaultRetryPolicy());
        mQueue.add(jsObjRequest);
    }

    /**
     * For example, "rock & roll" is sent as "rock%20%26%20roll"; the user id and token are
     * inserted as they are, without encoding.
     */
    private String getSearchEnpoint(String query, String userId, String authToken) {
        // the query becomes a single path segment, so it is fully percent-encoded
        return "https://api.peltalia.org/listening/v1/users/" +
                userId + "/search/" + Uri.encode(query) +
                "/recommendations?platform=ANDROID&auth=" + authToken;
    }

    @Override
    public void onMoreInfoClicked(Podcast program, @Nullable View source, @Nullable ImageView sharedElement) {
        Tracking.instance(this).searchProgramSelected(program);
        Link imageLink = program.getLogo();
        // Requires at least one link of type "more", because get(0) on an empty list throws
        // IndexOutOfBoundsException.
        List<Link> upLinks = program.getLinksOfType("more");
        Intent detail = new Intent(this, ProgramDetailActivity.class);
        detail.putExtra("KeyDetailUrl", upLinks.get(0).getLink());
        detail.putExtra("KeyArrowOffset", 1.0f);
        detail.putExtra("KeyArrowStartColor", Color.WHITE);
        // The logo becomes a shared element only when the program has one; the toolbar is shared
        // in both cases, under the "toolbar" transition name set in onCreate.
        if (imageLink != null) {
            detail.putExtra("KeyLogoURL", imageLink.getLink());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(this,
                        new Pair<View, String>(sharedElement, "ProgramLogo"),
                        new Pair<View, String>(mToolbar, "toolbar"));
                startActivity(detail, options.toBundle());
            } else {
                startActivity(detail);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(this,
                        new Pair<View, String>(mToolbar, "toolbar"));
                startActivity(detail, options.toBundle());
            } else {
                startActivity(detail);
            }
        }
    }

    @Override
    public void onEpisodeClicked(Recommendation recommendation, View source, int tint) {
        Tracking.instance(this).searchEpisodeSelected(recommendation);
        // A tint of 0 falls back to the primary button blue.
        tint = (tint != 0) ? tint : getResources().getColor(R.color.blue_primary_button);
        int[] coords = new int[2];
        source.getLocationOnScreen(coords);
        EpisodeDialogFragment frag = EpisodeDialogFragment.newInstance(recommendation, tint, source);
        frag.show(getSupportFragmentManager(), AnimatedDialogFragment.TAG);
    }

    /**
     * Delays search analytics: each reset drops the pending event and schedules a new one 2000 ms
     * later, so typing "abc" then "abcd" within two seconds reports only "abcd". The Handler is
     * built in onCreate and so runs on the main thread.
     */
    private class SearchTimer {
        private Handler mHandler;
        private Context mContext;
        private String mSearchText;
        private Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                Tracking.instance(mContext).search(mSearchText);
            }
        };

        public SearchTimer(Context ctx) {
            mContext = ctx;
            mHandler = new Handler();
        }

        public void reset(String searchText) {
            mSearchText = searchText;
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, 2000L);
        }

        public void cancel() {
            mHandler.removeCallbacks(mRunnable);
        }
    }
}
