/*
 * Shows two fixed sample history cards in a pager for onboarding, using the same carousel layout
 * as the upcoming list but laid out toward the right. The adapter always returns two pages: page 0
 * is built with first=true and page 1 with first=false. onResume selects page 1 each time, so page
 * 0 sits to its left. The page listener only records the current position and reports nothing.
 */
package org.peltalia.one.ui.onboard;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import org.peltalia.util.ScreenUtils;
import org.peltalia.data.models.Recommendation;
import org.peltalia.one.R;

/**
 * A fragment containing two cards
 */
public class HistoryOnBoardContainerFragment extends Fragment
{
    public static final String TAG = HistoryOnBoardContainerFragment.class.getName();
    private HistoryPagerAdapter mPagerAdapter;
    private ViewPager mViewPager;
    private ImageView mStripe;
    /**
     * Never read or changed in this class.
     */
    private boolean mPageChangeEnabled = true;

    /**
     * Never assigned in this class, so it stays null.
     */
    private List<Recommendation> mRecommendationList;
    private int mActivePage = -1;

    /**
     * Mandatory Constructor
     */
    public HistoryOnBoardContainerFragment()
    {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_carousel_subcontainer, container, false);
        mPagerAdapter = new HistoryPagerAdapter(getChildFragmentManager());
        mViewPager = ((ViewPager) root.findViewById(R.id.vpSubCarousel));
        mStripe = ((ImageView) root.findViewById(R.id.ivRightStripe));
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOnPageChangeListener(
                new ViewPager.OnPageChangeListener()
                {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
                    {
                        if (mActivePage == -1)
                        {
                            mActivePage = position;
                        }
                        // Updated on every scroll frame, settled or not, and nothing here reads
                        // it.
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
        // Pads the pager on the left only, by 44% of the screen width on landscape tablets and 22%
        // otherwise. For example, a 1080px-wide phone gets 237px.
        if (ScreenUtils.isTablet(getActivity()) && !ScreenUtils.isPortrait(getActivity()))
        {
            mViewPager.setPadding((int)(ScreenUtils.getScreenWidth(getActivity()) * 0.44), 0, 0, 0);
        }
        else
        {
            mViewPager.setPadding((int)(ScreenUtils.getScreenWidth(getActivity()) * 0.22), 0, 0, 0);
        }
        // Uses the action bar height as right padding on the root, the mirror of the upcoming
        // carousel's left padding.
        root.setPadding(0, 0, ScreenUtils.getActionBarHeight(getActivity()), 0);
        mStripe.setVisibility(View.VISIBLE);
        return root;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Selects the second card again on every resume.
        mViewPager.setCurrentItem(1);
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    /**
     * The History pager adapter.
     */
    private class HistoryPagerAdapter extends FragmentStatePagerAdapter
    {
        /**
         * Instantiates a new History pager adapter.
         *
         * @param fm the fragment manager
         */
        public HistoryPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public int getItemPosition(Object object)
        {
            // Makes every data change rebuild both pages rather than reuse them.
            return POSITION_NONE;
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
            Fragment fragment = null;
            // Only position 0 gets the first card's content. With getCount at 2, the default
            // branch serves only position 1.
            switch (position)
            {
                case 0:
                    fragment = HistoryOnBoardFragment.newInstance(true);
                    break;
                default:
                    fragment = HistoryOnBoardFragment.newInstance(false);
                    break;
            }

            return fragment;
        }

        /**
         * Gets page width.
         *
         * @param position the position
         * @return the page width
         */
        @Override
        public float getPageWidth(int position)
        {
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
            // Fixed at two pages, one for each set of onboarding strings.
            return 2;
        }
    }
}
