/*
 * Shows upcoming recommendations as a horizontal card carousel fed by a background loader that
 * asks the host activity's recommendation server for upcoming audio items. onResume starts loader
 * 3 and registers a content observer on the recommendations URI, which restarts that loader on any
 * change. onPause unregisters the observer and empties the shared list. onLoadFinished stores the
 * new list, rebuilds the pages and jumps to the first card, while the adapter shows a single
 * loading page whenever the list is null or empty. Settled page changes are reported to Tracking
 * as forward or back swipes.
 */
package org.peltalia.one.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import org.peltalia.carbonservices.provider.CarbonDataContract;
import org.peltalia.util.ScreenUtils;
import org.peltalia.carbonservices.util.Tracking;
import org.peltalia.data.models.Recommendation;
import org.peltalia.one.IHomeCallback;
import org.peltalia.one.R;

public class UpcomingContainerFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<Recommendation>>
{
    /**
     * Used as the log tag for the errors logged below.
     */
    public static final String TAG = UpcomingContainerFragment.class.getName();
    private UpcomingPagerAdapter mPagerAdapter;
    private ViewPager mViewPager;
    private ImageView mStripe;
    /**
     * Shared by the loader callbacks, the pager adapter and the page listener, and null until the
     * first load finishes. The loader caches the same list it delivers, so clearing it here also
     * empties the loader's cache, and its next start reloads instead of redelivering.
     */
    private List<Recommendation> mRecommendationList;
    private ContentObserver mRecommendationObserver;
    /**
     * -1 means no settled position has been seen yet.
     */
    private int mActivePage = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_carousel_subcontainer, container, false);
        // The child fragment manager is used because the card pages are nested inside this
        // fragment.
        mPagerAdapter = new UpcomingPagerAdapter(getChildFragmentManager());
        mViewPager = ((ViewPager) root.findViewById(R.id.vpSubCarousel));
        mStripe = ((ImageView) root.findViewById(R.id.ivLeftStripe));
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOnPageChangeListener(
                new ViewPager.OnPageChangeListener()
                {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
                    {
                        // Only settled positions count, so a drag that snaps back is never tracked.
                        if (positionOffsetPixels != 0)
                        {
                            return;
                        }

                        // The first settled callback only seeds the position, so it never counts as
                        // a swipe.
                        if (mActivePage == -1)
                        {
                            mActivePage = position;
                        }

                        // The size check keeps the index in range, and while the loading page is
                        // shown the list is null or empty, so nothing is tracked. For example,
                        // settling on page 3 after page 2 reports swipeForward with item 3.
                        if (mActivePage != position && mRecommendationList != null && position < mRecommendationList.size())
                        {
                            // The tracked item is the card landed on, not the one left.
                            Recommendation itemB = mRecommendationList.get(position);
                            if (itemB != null)
                            {
                                if (mActivePage < position)
                                {
                                    // Advance
                                    Tracking.instance(getActivity()).swipeForward(itemB);
                                }
                                else if (mActivePage > position)
                                {
                                    // Back
                                    Tracking.instance(getActivity()).swipeBack(itemB);
                                }
                            }
                        }
                        // This is updated on every settled callback, so each page change is reported once
                        // rather than on every scroll frame.
                        mActivePage = position;
                    }

                    @Override
                    public void onPageSelected(int position)
                    {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state)
                    {

                    }
                }
        );

        // The left padding always equals the action bar height, and the right padding is a share
        // of screen width: 44% on landscape tablets and 22% otherwise. For example, a 1080px-wide
        // phone gets (int)(1080 * 0.22) = 237px.
        if (ScreenUtils.isTablet(getActivity()) && !ScreenUtils.isPortrait(getActivity()))
        {
            mViewPager.setPadding(ScreenUtils.getActionBarHeight(getActivity()), 0, (int)(ScreenUtils.getScreenWidth(getActivity()) * 0.44), 0);
        }
        else
        {
            mViewPager.setPadding(ScreenUtils.getActionBarHeight(getActivity()), 0, (int)(ScreenUtils.getScreenWidth(getActivity()) * 0.22), 0);
        }

        mStripe.setVisibility(View.VISIBLE);
        // Offsets the stripe by the same action bar height as the pager's left padding, so both
        // start at the same x position.
        mStripe.setPadding(ScreenUtils.getActionBarHeight(getActivity()), 0, 0, 0);
        return root;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // A retained loader is pointed at the current host before it starts again.
        Loader<List<Recommendation>> retained = getLoaderManager().getLoader(3);
        // Loader id 3 must match the ids in initLoader and restartLoader. A loader kept across
        // recreation still holds the old activity as its callback, so it gets the current one
        // here.
        if (retained != null)
        {
            ((UpcomingRecommendationLoader) retained).mHomeCallback = (IHomeCallback) getActivity();
        }
        // Reuses an existing loader 3 if there is one, and otherwise creates it through
        // onCreateLoader.
        getLoaderManager().initLoader(3, null, this);
        ContentResolver cr = getActivity().getContentResolver();
        // A new observer is created on each resume, and onPause unregisters it. The Handler is
        // made in onResume on the main thread, so onChange also runs there.
        mRecommendationObserver = new ContentObserver(new Handler())
        {
            @Override
            public void onChange(boolean selfChange)
            {
                super.onChange(selfChange);
                try
                {
                    // restartLoader drops the loader's cached result and loads again. If the
                    // fragment is no longer attached, the IllegalStateException is logged rather
                    // than allowed to crash the observer callback.
                    getLoaderManager().restartLoader(3, null, UpcomingContainerFragment.this);
                }
                catch (IllegalStateException e)
                {
                    Log.e(TAG, "Upcoming observer can't update. Not attached?", e);
                }
            }
        };

        // The true flag also delivers changes to URIs below the recommendations URI.
        cr.registerContentObserver(CarbonDataContract.Recommendations.CONTENT_URI, true, mRecommendationObserver);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        getActivity().getContentResolver().unregisterContentObserver(mRecommendationObserver);
        if (mRecommendationList != null)
        {
            // Emptying the list and notifying makes getCount fall back to 1, so the pager shows
            // only the loading page until the next load.
            mRecommendationList.clear();
            mPagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public Loader<List<Recommendation>> onCreateLoader(int id, Bundle args)
    {
        // The activity must implement IHomeCallback, or the loader constructor throws.
        return (new UpcomingRecommendationLoader(getActivity()));
    }

    @Override
    public void onLoadFinished(Loader<List<Recommendation>> loader, List<Recommendation> data)
    {
        try
        {
            // The loader may deliver null here. The adapter handles that by showing the single
            // loading page.
            mRecommendationList = data;
            if (mPagerAdapter != null)
            {
                mPagerAdapter.notifyDataSetChanged();
                // Attaches the adapter again if the pager has lost it.
                if (mViewPager.getAdapter() == null)
                {
                    mViewPager.setAdapter(mPagerAdapter);
                }

                // Each load returns the carousel to the first card with a smooth scroll.
                mViewPager.setCurrentItem(0, true);
            }
        }
        catch (IllegalStateException e)
        {
            Log.e(TAG, "Unable to update upcoming adapter.", e);
        }
    }

    @Override
    public void onLoaderReset(Loader<List<Recommendation>> loader)
    {
        if (mRecommendationList != null)
        {
            // Clears the list in place rather than setting it to null, because the loader shares
            // the same object.
            mRecommendationList.clear();
        }
    }

    /**
     * Reads mRecommendationList directly on every call, so notifyDataSetChanged on this adapter is
     * the only step needed after the list changes.
     */
    private class UpcomingPagerAdapter extends FragmentStatePagerAdapter
    {
        public UpcomingPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        /**
         * Get fragment for position.
         *
         * @param position the position
         * @return the fragment
         */
        @Override
        public Fragment getItem(int position)
        {
            // With no items, getCount returns 1, so this loading page is the only one asked for,
            // at position 0.
            if (mRecommendationList == null || mRecommendationList.size() == 0)
            {
                // Spinner
                return DoingWorkFragment.newInstance("Loading upcoming stories");
            }
            else
            {
                // Actual upcoming content
                return UpcomingFragment.newInstance(mRecommendationList.get(position));
            }
        }

        @Override
        public int getItemPosition(Object object)
        {
            // Reporting every page as gone makes each notifyDataSetChanged rebuild all pages. That
            // is how the loading page gives way to cards, and how stale cards are removed after a
            // reload.
            return POSITION_NONE;
        }

        @Override
        public float getPageWidth(int position)
        {
            // Each page fills the full width of the pager, inside its padding.
            return (1);
        }

        /**
         * Total count of fragments.
         *
         * @return the count
         */
        @Override
        public int getCount()
        {
            // Never returns 0, so the pager always has at least the loading page.
            return ((mRecommendationList != null && mRecommendationList.size() > 0) ? mRecommendationList.size() : 1);
        }
    }

    /**
     * Being static, the loader keeps no reference to the fragment. It reaches the host only
     * through mHomeCallback, which onResume repoints after recreation.
     */
    private static class UpcomingRecommendationLoader extends AsyncTaskLoader<List<Recommendation>>
    {
        private IHomeCallback mHomeCallback;
        /**
         * Holds the last result so that a restart can deliver it without reloading.
         */
        private List<Recommendation> mRecommendations;

        public UpcomingRecommendationLoader(Context context)
        {
            super(context);
            try
            {
                mHomeCallback = ((IHomeCallback) context);
            }
            catch (ClassCastException e)
            {
                // Rethrown with a message that names the context lacking the interface.
                throw new ClassCastException(context.toString() + " must implement IHomeCallback");
            }
        }

        @Override
        protected void onStartLoading()
        {
            super.onStartLoading();
            // A cached, non-empty result is handed back at once when loading starts again.
            if (mRecommendations != null && !mRecommendations.isEmpty())
            {
                deliverResult(mRecommendations);
            }

            // Loads again if the content changed while stopped, or if there is no usable cache. A
            // null or empty result therefore triggers a fresh fetch on every start.
            if (takeContentChanged() || (mRecommendations == null || mRecommendations.isEmpty()))
            {
                forceLoad();
            }
        }

        @Override
        public List<Recommendation> loadInBackground()
        {
            // Runs on a background thread. Whatever the server returns, including null, becomes
            // the delivered result.
            return (mHomeCallback.getRecommendationServer().getUpcomingAudioRecommendations());
        }

        @Override
        public void deliverResult(List<Recommendation> data)
        {
            // Results that arrive after a reset are dropped. Otherwise the result is cached even
            // while the loader is stopped, but it is passed on only while started.
            if (isReset())
            {
                // Do nothing
            }
            else
            {
                mRecommendations = data;
                if (isStarted())
                {
                    super.deliverResult(data);
                }
            }
        }
    }
}
