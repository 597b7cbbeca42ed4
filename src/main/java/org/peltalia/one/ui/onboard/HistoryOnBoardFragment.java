/*
 * Shows a sample history card for onboarding, filled from string resources rather than from a
 * Recommendation. The first flag set in newInstance chooses between the h0 and h1 strings for
 * slug, title and provider. The duration and rationale views are hidden. onResume builds the
 * attribution from the provider string and the current date, and sets the title line count from a
 * resource.
 */
package org.peltalia.one.ui.onboard;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Date;

import org.peltalia.carbonservices.Constant;
import org.peltalia.carbonservices.controls.CarbonTextView;
import org.peltalia.one.R;
import org.peltalia.one.ui.widget.MarkAsInterestingButton;

/**
 * A fragment representing a story that has been played in the past
 */
public class HistoryOnBoardFragment extends Fragment
{
    /**
     * Bundle key for the flag that selects which of the two sample cards to show.
     */
    private static final String KEY_FIRST = "KeyFirst";
    private boolean mFirst;
    private CarbonTextView mTvShow;
    private CarbonTextView mTvTitle;
    private CarbonTextView mTvSlug;
    private CarbonTextView mTvDuration;
    private CarbonTextView mTvRationale;
    private MarkAsInterestingButton mButtonInteresting;

    public static HistoryOnBoardFragment newInstance(boolean first)
    {
        HistoryOnBoardFragment frag = new HistoryOnBoardFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_FIRST, first);

        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Relies on creation through newInstance. Without arguments, getArguments() returns null
        // and this line throws.
        mFirst = getArguments().getBoolean(KEY_FIRST);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_card, container, false);
        if (root != null)
        {
            mTvSlug = ((CarbonTextView) root.findViewById(R.id.tvSlug));
            mTvTitle = ((CarbonTextView) root.findViewById(R.id.tvTitle));
            mTvShow = ((CarbonTextView) root.findViewById(R.id.tvShow));
            mTvDuration = ((CarbonTextView) root.findViewById(R.id.tvDuration));
            mTvRationale = ((CarbonTextView) root.findViewById(R.id.tvRationale));
            // The sample cards have no rationale or duration, so both views are hidden here.
            mTvRationale.setVisibility(View.GONE);
            mButtonInteresting = (MarkAsInterestingButton) root.findViewById(R.id.bMarkAsInteresting);
            mTvDuration.setVisibility(View.GONE);
        }
        return root;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The first flag picks the h0 strings when true and the h1 strings when false.
        mTvSlug.setText(getResources().getString((mFirst ? R.string.onboard_h0_slug : R.string.onboard_h1_slug)));
        mTvTitle.setText(getResources().getString((mFirst ? R.string.onboard_h0_title : R.string.onboard_h1_title)));
        String attribution = getResources().getString((mFirst ? R.string.onboard_h0_provider : R.string.onboard_h1_provider));
        // Appends " • " and today's date in Constant.MDY format, so the date is taken again on
        // each resume.
        attribution = attribution.concat(" • " + Constant.MDY.format(new Date()));
        mTvShow.setText(attribution);
        // Fixes the title to the number of lines given by the integer resource.
        mTvTitle.setLines(getResources().getInteger(R.integer.now_playing_title_lines));
    }
}
