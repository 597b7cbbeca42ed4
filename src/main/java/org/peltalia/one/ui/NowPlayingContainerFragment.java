/*
 * Shows the card for the currently active recommendation in a child container, and picks the
 * card's fragment class from the recommendation's card type. While resumed and not casting, it
 * restarts loader 2 and registers a content observer on the active-recommendation URI; the loader
 * asks the host's recommendation server for the active recommendation, and the observer restarts
 * the loader on every change. Each delivered result that differs from the previous one is reported
 * to the host through IHomeCallback and swapped into the container, and a null result shows a
 * loading card instead. showCastFragment puts a casting view in the container and sets a flag that
 * keeps onResume from starting the loader until removeCastFragment or a new card clears it.
 */
package org.peltalia.one.ui;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.cast.MediaInfo;

import org.peltalia.carbonservices.provider.CarbonDataContract;
import org.peltalia.data.models.Recommendation;
import org.peltalia.one.IHomeCallback;
import org.peltalia.one.R;
import org.peltalia.one.ui.widget.NowCastingFragment;

public class NowPlayingContainerFragment extends Fragment implements LoaderManager.LoaderCallbacks<Recommendation> {
    public static final String TAG = NowPlayingContainerFragment.class.getName();
    /**
     * Bundle key under which the casting flag survives recreation; it is written in
     * onSaveInstanceState and read back in onActivityCreated.
     */
    private static final String KEY_CAST = "IS_SHOWING_CASTING";

    /**
     * Last result delivered by the loader; onLoadFinished compares each new result against it so
     * an unchanged result does not rebuild the card, and onLoaderReset clears it.
     */
    private Recommendation mRecommendation;
    /**
     * Only one observer is registered at a time, because initLoader unregisters the previous one
     * before creating a new one and onPause unregisters it.
     */
    private ContentObserver mRecommendationObserver;
    private IHomeCallback mHomeCallback;
    /**
     * Account passed through newInstance; only station cards receive it.
     */
    private Account mAccount;
    /**
     * Media currently shown in the casting view; its content id lets showCastFragment skip
     * rebuilding the view for the same item, and it is cleared whenever a recommendation or
     * loading card is shown.
     */
    private MediaInfo mCastMediaInfo;

    /**
     * True while the casting view occupies the container; onResume skips the loader while it is
     * set.
     */
    private Boolean mShowCasting = false;

    public static NowPlayingContainerFragment newInstance(Account account) {
        NowPlayingContainerFragment frag = new NowPlayingContainerFragment();

        Bundle args = new Bundle();
        args.putParcelable("NPR_ACCOUNT", account);
        frag.setArguments(args);

        return frag;
    }

    public NowPlayingContainerFragment() { }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the casting flag is restored; the recommendation itself is not saved and is loaded
        // again on resume unless casting.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(KEY_CAST)) {
                mShowCasting = savedInstanceState.getBoolean(KEY_CAST, false);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey("NPR_ACCOUNT")) {
            mAccount = getArguments().getParcelable("NPR_ACCOUNT");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails fast with a clearer message if the host does not implement IHomeCallback, since
        // onLoadFinished and onLoaderReset call it without checks.
        try {
            mHomeCallback = (IHomeCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement IHomeCallback");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_now_playing_container, container, false);
    }


    @Override
    public void onResume() {
        super.onResume();
        // While casting, the loader is not restarted and no observer is registered, so the casting
        // view stays in place.
        if (!mShowCasting) {
            initLoader();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The field keeps the old observer after unregistering; initLoader unregisters it again
        // before replacing it.
        if (mRecommendationObserver != null) {
            getActivity().getContentResolver().unregisterContentObserver(mRecommendationObserver);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(KEY_CAST, mShowCasting);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public Loader<Recommendation> onCreateLoader(final int id, Bundle args) {
        // Every loader id gets the same loader type; the id is not used.
        return new NowPlayingRecommendationLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<Recommendation> loader, Recommendation data) {
        try {
            // A null previous value lets any result through, so a first null result still reaches
            // the host and shows the loading card.
            if (mRecommendation == null || !mRecommendation.equals(data)) {
                mRecommendation = data;
                mHomeCallback.onActiveRecommendationChanged(mRecommendation);
                transactNowPlayingFragment();
            }
        } catch (IllegalStateException e) {
            Log.e(TAG, "Unable to update now playing fragment", e);
        }
    }

    @Override
    public void onLoaderReset(Loader<Recommendation> loader) {
        // Tells the host there is no active recommendation; the container keeps its current child
        // fragment.
        mRecommendation = null;
        mHomeCallback.onActiveRecommendationChanged(null);
    }


    private void initLoader() {
        // restartLoader discards any existing loader with id 2 and starts a new one, so each call
        // triggers a new background query instead of reusing a cached result.
        getLoaderManager().restartLoader(2, null, this);
        // Unregistering first keeps repeated calls from onResume and removeCastFragment from
        // leaving more than one observer registered.
        if (mRecommendationObserver != null) {
            getActivity().getContentResolver().unregisterContentObserver(mRecommendationObserver);
        }
        // The Handler binds to the looper of the calling thread, so onChange runs on that thread.
        mRecommendationObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                try {
                    // Restarting from the observer can throw IllegalStateException; the change is
                    // then logged and dropped.
                    getLoaderManager().restartLoader(2, null, NowPlayingContainerFragment.this);
                } catch (IllegalStateException e) {
                    Log.e(TAG, "Now playing observer can't update. Not attached?", e);
                }
            }
        };
        // Passing true also reports changes to URIs below the active-recommendation URI.
        getActivity().getContentResolver().registerContentObserver(CarbonDataContract.ActiveRecommendation.CONTENT_URI, true, mRecommendationObserver);
    }

    private void transactNowPlayingFragment() {
        // Swap Station Fragment if new, or create new one
        if (mRecommendation != null) {
            Fragment fragment;

            // Checks run in order and the first match wins; FEATURE_PROMO, FEATURE_DONATE and
            // DONATE_ASYNC all map to NowPlayingActionFragment, and any unmatched type falls back
            // to NowPlayingDefaultFragment.
            if (mRecommendation.getType().equals(Recommendation.CardType.STATION_ID)) {
                fragment = NowPlayingStationFragment.newInstance(mAccount, mRecommendation);
            } else if (mRecommendation.getType().equals(Recommendation.CardType.ARCHIVE_INTRO)) {
                fragment = NowPlayingArchiveFragment.newInstance(mRecommendation);
            } else if (mRecommendation.getType().equals(Recommendation.CardType.DONATE)) {
                fragment = NowPlayingDonateFragment.newInstance(mRecommendation);
            } else if (mRecommendation.getType().equals(Recommendation.CardType.SPONSORSHIP)) {
                fragment = NowPlayingDFPFragment.newInstance(mRecommendation);
            } else if (mRecommendation.getType().equals(Recommendation.CardType.FEATURE_INFO)) {
                fragment = NowPlayingInformationalFragment.newInstance(mRecommendation);
            } else if (mRecommendation.getType().equals(Recommendation.CardType.FEATURE_PROMO)) {
                fragment = NowPlayingActionFragment.newInstance(mRecommendation);
            } else if (mRecommendation.getType().equals(Recommendation.CardType.FEATURE_DONATE)) {
                fragment = NowPlayingActionFragment.newInstance(mRecommendation);
            } else if (mRecommendation.getType().equals(Recommendation.CardType.DONATE_ASYNC)) {
                fragment = NowPlayingActionFragment.newInstance(mRecommendation);
            } else if (mRecommendation.getType().equals(Recommendation.CardType.FEATURE_NOTIF)) {
                fragment = NowPlayingNotificationsFragment.newInstance(mRecommendation);
            } else {
                fragment = NowPlayingDefaultFragment.newInstance(mRecommendation);
            }

            // Showing a recommendation ends casting mode, so the next onResume restarts the loader
            // and the next showCastFragment rebuilds the casting view even for the same media.
            mCastMediaInfo = null;
            mShowCasting = false;
            transactFragment(fragment);
        } else {
            // A null active recommendation shows the loading card instead.
            showDoingWorkFragment("Loading your latest stories");
        }
    }

    private void transactFragment(Fragment fragment) {
        try {
            // Both animation helpers look up the child tagged with the current recommendation's
            // title, so they run before this transaction adds the new card under that tag.
            int enterAnim = getEnterAnimation(fragment.getClass());
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            // When the enter animation is 0, meaning a child with the same title already exists,
            // no exit animation is used either; otherwise getExitAnimation chooses between a fade
            // and a slide to the left.
            ft.setCustomAnimations(enterAnim, enterAnim == 0 ? 0 : getExitAnimation());
            // The tag lets later lookups tell whether a card for this title is already shown; with
            // no recommendation the fixed tag "faketag" is used.
            ft.replace(R.id.flNowPlayingContainer, fragment, mRecommendation == null ? "faketag" : mRecommendation.getTitle());
            // commitAllowingStateLoss lets the swap run after state has been saved, at the cost
            // that the swap is not kept if the activity is recreated.
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            Log.e(TAG, "Transaction for fragment: " + fragment + "Activity destroyed?", e);
        }
    }

    /**
     * Returns 0 for no animation. Cases: DoingWorkFragment always gets fade_in; a recommendation
     * whose title matches no existing child slides in from the right; a title already present gets
     * 0; with no recommendation any other fragment gets 0.
     */
    private int getEnterAnimation(Class cls) {
        @SuppressWarnings("ResourceType")
        int animation = 0;

        // DoingWorkFragment always fades in
        if (cls == DoingWorkFragment.class) {
            animation = android.R.anim.fade_in;
        } else if (mRecommendation != null) {
            Fragment frag = getChildFragmentManager().findFragmentByTag(mRecommendation.getTitle());
            if (frag == null) {
                animation = R.anim.fragment_enter_right;
            }
        }

        return animation;
    }

    /**
     * transactFragment calls this only when the enter animation is nonzero. For a new
     * recommendation card the title lookup has already failed, so the exit is fade_out; slide-left
     * happens when a loading card replaces a non-loading card still tagged with the current title.
     */
    private int getExitAnimation() {
        @SuppressWarnings("ResourceType")
        int animation = android.R.anim.fade_out;

        if (mRecommendation != null) {
            Fragment frag = getChildFragmentManager().findFragmentByTag(mRecommendation.getTitle());
            if (frag != null && frag.getClass() != DoingWorkFragment.class) {
                animation = R.anim.fragment_exit_left;
            }
        }
        return animation;
    }


    /**
     * Clears casting state before the swap, so the loader can run again on the next resume.
     */
    public void showDoingWorkFragment(String message) {
        final DoingWorkFragment frag = DoingWorkFragment.newInstance(message);
        mCastMediaInfo = null;
        mShowCasting = false;
        transactFragment(frag);
    }

    /**
     * Sets casting mode even when the view is not rebuilt; the casting fragment is replaced only
     * when no media is shown yet or the content id differs.
     */
    public void showCastFragment(MediaInfo mediaInfo) {
        mShowCasting = true;

        if (mCastMediaInfo == null || !mCastMediaInfo.getContentId().equals(mediaInfo.getContentId())) {
            mCastMediaInfo = mediaInfo;
            NowCastingFragment frag = NowCastingFragment.newInstance(mCastMediaInfo);
            transactFragment(frag);
        }
    }

    /**
     * Does nothing unless casting; otherwise showDoingWorkFragment first clears the casting flag,
     * then loading and observation restart at once.
     */
    public void removeCastFragment() {
        if (mShowCasting) {
            showDoingWorkFragment("Loading Story");
            initLoader();
        }
    }

    /**
     * Loads the active recommendation off the main thread from the host's recommendation server;
     * the context passed in must implement IHomeCallback.
     */
    private static class NowPlayingRecommendationLoader extends AsyncTaskLoader<Recommendation> {

        /**
         * Taken from the constructor's context; the class is static, so it keeps no reference to
         * the fragment.
         */
        private IHomeCallback mHomeCallback;

        public NowPlayingRecommendationLoader(Context context) {
            super(context);

            try {
                mHomeCallback = (IHomeCallback) context;
            } catch (ClassCastException e) {
                throw new ClassCastException(context.toString() + " must implement IHomeCallback");
            }
        }

        @Override
        protected void onStartLoading() {
            super.onStartLoading();
            // Always loads on start and keeps no cached result, so each start queries the server
            // again.
            forceLoad();
        }

        @Override
        public Recommendation loadInBackground() {
            return mHomeCallback.getRecommendationServer().getActiveRecommendation();
        }

        @Override
        public void deliverResult(Recommendation data) {
            if (isReset()) {
                // An async query came in while the loader is reset. We
                // don't need the result.
                return;
            }

            // A result that arrives while the loader is stopped is dropped rather than held; the
            // next start loads again anyway.
            if (isStarted()) {
                super.deliverResult(data);
            }
        }
    }
}
