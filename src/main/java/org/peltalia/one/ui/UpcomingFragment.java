/*
 * Shows one upcoming recommendation as a tappable card. newInstance stores the recommendation as a
 * Parcelable argument, and onCreate reads it back. onCreateView finds the text views and hides the
 * mark-as-interesting button. onResume then fills the texts from the recommendation. Tapping the
 * card hands the recommendation to the host's IHomeCallback and records the selection with
 * Tracking. onAttach requires the host activity to implement IHomeCallback.
 */
package org.peltalia.one.ui;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.peltalia.carbonservices.Constant;
import org.peltalia.carbonservices.controls.CarbonTextView;
import org.peltalia.carbonservices.util.Tracking;
import org.peltalia.data.models.Recommendation;
import org.peltalia.one.IHomeCallback;
import org.peltalia.one.R;
import org.peltalia.one.ui.widget.MarkAsInterestingButton;

/**
 * A fragment representing an upcoming story
 */
public class UpcomingFragment extends Fragment
{
    /**
     * Bundle key for the recommendation passed through the fragment arguments.
     */
    private static final String KEY_REC = "RECOMMENDATION_KEY";
    private Recommendation mRecommendation;
    private CarbonTextView mTvShow;
    private CarbonTextView mTvTitle;
    private CarbonTextView mTvSlug;
    private CarbonTextView mTvDuration;
    private CarbonTextView mTvRationale;
    private MarkAsInterestingButton mButtonInteresting;
    private IHomeCallback mHomeCallback;

    public static UpcomingFragment newInstance(Recommendation item)
    {
        UpcomingFragment frag = new UpcomingFragment();
        Bundle args = new Bundle();
        // Passing the item through arguments rather than a field lets it survive when the system
        // recreates the fragment. With a null item, onResume fills nothing and taps are ignored.
        args.putParcelable(KEY_REC, item);

        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey(KEY_REC))
        {
            mRecommendation = getArguments().getParcelable(KEY_REC);
        }
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        try
        {
            // The callback is taken from the activity on attach, so it stays current after the
            // activity is recreated.
            mHomeCallback = ((IHomeCallback) activity);
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString() + " must implement IHomeCallback");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_card, container, false);
        if (root != null)
        {
            root.setOnClickListener(
                    new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Ignores taps when no recommendation was supplied.
                            if (mRecommendation != null)
                            {
                                // Calls the host first, then tracks the selection with the same
                                // recommendation.
                                mHomeCallback.onRecommendationClicked(mRecommendation, true);
                                Tracking.instance(getActivity()).selectUpcoming(mRecommendation);
                            }
                        }
                    }
            );

            mTvSlug = ((CarbonTextView) root.findViewById(R.id.tvSlug));
            mTvTitle = ((CarbonTextView) root.findViewById(R.id.tvTitle));
            mTvShow = ((CarbonTextView) root.findViewById(R.id.tvShow));
            mTvDuration = ((CarbonTextView) root.findViewById(R.id.tvDuration));
            mTvRationale = ((CarbonTextView) root.findViewById(R.id.tvRationale));
            mButtonInteresting = (MarkAsInterestingButton) root.findViewById(R.id.bMarkAsInteresting);
            // The shared card layout contains this button, but upcoming cards always hide it.
            mButtonInteresting.setVisibility(View.GONE);
        }
        return root;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (mRecommendation != null)
        {
            mTvSlug.setText(mRecommendation.getSlugProgram());
            // Station ID and archive intro cards get three newline characters appended to the
            // title, and all other types show the bare title.
            if (mRecommendation.getType() == Recommendation.CardType.STATION_ID ||
                mRecommendation.getType() == Recommendation.CardType.ARCHIVE_INTRO)
            {
                mTvTitle.setText(mRecommendation.getTitle() + "\n\n\n");
            }
            else
            {
                mTvTitle.setText(mRecommendation.getTitle());
            }
            // Builds the attribution as the provider, then " • ", then the date in Constant.MDY
            // format. With only one of the two it shows that one alone, and with neither the text
            // is set to an empty string.
            String attribution = "";
            if (mRecommendation.getProvider() != null && mRecommendation.getProvider().length() > 0)
            {
                attribution = attribution.concat(mRecommendation.getProvider());
            }

            if (mRecommendation.getDate() != null)
            {
                if (attribution.length() > 0)
                {
                    attribution = attribution.concat(" • " + Constant.MDY.format(mRecommendation.getDate()));
                }
                else
                {
                    attribution = Constant.MDY.format(mRecommendation.getDate());
                }
            }
            mTvShow.setText(attribution);
            mTvDuration.setText(mRecommendation.getDurationMinsSecs());
            mTvRationale.setText(mRecommendation.getRationale());
        }
    }
}
