/*
 * Shows a sponsorship card by lending the host's shared ad view to this fragment's frame while the
 * fragment is resumed. onCreate records a tracking screen from the recommendation argument, but
 * only on first creation. onResume attaches the ad view with a click-through listener and records
 * an impression. onPause pauses the ad view and detaches it so it can be attached elsewhere.
 */
package org.peltalia.one.ui;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import org.peltalia.carbonservices.util.Tracking;
import org.peltalia.data.models.Recommendation;
import org.peltalia.one.R;

public class NowPlayingDFPFragment extends NowPlayingFragment {
    public static final String TAG = NowPlayingDFPFragment.class.getName();
    private static final String KEY_REC = "RECOMMENDATION_KEY";

    private PublisherAdView mPublisherAdView;
    private FrameLayout mDfpFrame;

    public static NowPlayingDFPFragment newInstance(Recommendation recommendation) {
        NowPlayingDFPFragment frag = new NowPlayingDFPFragment();

        Bundle args = new Bundle();
        args.putParcelable(KEY_REC, recommendation);
        frag.setArguments(args);

        return frag;
    }

    public NowPlayingDFPFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Skipped after recreation so one card is tracked once; the recommendation is used only
        // here and is not kept.
        if (savedInstanceState == null &&
                getArguments() != null && getArguments().containsKey(KEY_REC)) {
            Recommendation mRecommendation = getArguments().getParcelable(KEY_REC);
            if(mRecommendation != null) {
                Tracking.instance(getActivity()).dfpScreen(mRecommendation);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dfp, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mDfpFrame = (FrameLayout) view.findViewById(R.id.dfp_frame);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The ad view belongs to the host and is fetched again on every resume.
        mPublisherAdView = mHomeCallback.getAdView();

        // A view can have only one parent, so an ad view still attached elsewhere is left alone
        // and no impression is recorded.
        if (mPublisherAdView != null && mPublisherAdView.getParent() == null) {
            mPublisherAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    Tracking.instance(getActivity()).adClickThrough(mPublisherAdView.getAdUnitId());
                }
            });
            mPublisherAdView.resume();
            mDfpFrame.addView(mPublisherAdView);
            // The impression is recorded by hand on each attach, so each resume that gets a free
            // ad view counts one impression.
            mPublisherAdView.recordManualImpression();
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        // Detaching frees the view so the next resume, or another fragment, can add it.
        if (mPublisherAdView != null) {
            mPublisherAdView.pause();
            mDfpFrame.removeView(mPublisherAdView);
        }
    }


}
