/*
 * Shows a recommendation as a notification card: a black-tinted icon, its title, and an action
 * button labelled from the recommendation. The recommendation arrives through newInstance
 * arguments, survives recreation through onSaveInstanceState, and is logged as a feature-card
 * screen in onCreate. Tapping the button first records a TAPTHRU rating through the activity's
 * content resolver and then sends a feature-action tracking event. Taps elsewhere on the card go
 * through the base class.
 */
package org.peltalia.one.ui;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import org.peltalia.carbonservices.controls.CarbonButton;
import org.peltalia.carbonservices.controls.CarbonTextView;
import org.peltalia.carbonservices.util.Tracking;
import org.peltalia.data.models.Recommendation;
import org.peltalia.one.R;

public class NowPlayingNotificationsFragment extends NowPlayingFragment {

    private static final String KEY_REC = "RECOMMENDATION_KEY";
    public static final String TAG = NowPlayingNotificationsFragment.class.getName();
    private Recommendation mRecommendation;
    private ImageView mIcon;
    private CarbonTextView mBody;
    private CarbonButton mButton;

    public static NowPlayingNotificationsFragment newInstance(Recommendation rec) {
        NowPlayingNotificationsFragment frag = new NowPlayingNotificationsFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_REC, rec);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A first creation reads the arguments, and a restore takes the copy saved under KEY_REC,
        // so both paths share one key.
        if (savedInstanceState == null) {
            if (getArguments() != null && getArguments().containsKey(KEY_REC)) {
                mRecommendation = getArguments().getParcelable(KEY_REC);
            }
        } else {
            mRecommendation = savedInstanceState.getParcelable(KEY_REC);
        }

        // This is outside the branch, so the screen event fires again each time the fragment is
        // recreated from saved state.
        if (mRecommendation != null) {
            Tracking.instance(getActivity()).featureCardScreen(mRecommendation);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_REC, mRecommendation);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feature_notification, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mIcon = (ImageView) view.findViewById(R.id.ivIcon);
        Glide.with(this).load(mRecommendation.getPreferredFeatureCardImageURL()).into(mIcon);
        // SRC_IN recolours every opaque pixel of the icon black and leaves transparent areas
        // clear.
        mIcon.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);

        mBody = (CarbonTextView) view.findViewById(R.id.tvBody);
        mBody.setText(mRecommendation.getTitle());

        mButton = (CarbonButton) view.findViewById(R.id.bAction);
        mButton.setText(mRecommendation.getButtonText());
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rating is written before the tracking call; both calls use getActivity(), so
                // the click assumes the fragment is still attached.
                mRecommendation.setRating(getActivity().getContentResolver(), "TAPTHRU");
                Tracking.instance(getActivity()).featureAction(mRecommendation);
            }
        });
    }
}
