/*
 * Shows a feature card for one Recommendation, with artwork, program name, title and an action
 * button. The Recommendation comes from the arguments on first creation and from the saved Bundle
 * after recreation, and when present it is tracked in each onCreate. Pressing the button records a
 * "TAPTHRU" rating through the content resolver, then either passes donate cards to the inherited
 * mHomeCallback or opens the primary action URL with an ACTION_VIEW intent.
 */
package org.peltalia.one.ui;

import android.content.Intent;
import android.net.Uri;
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

public class NowPlayingActionFragment extends NowPlayingFragment {
    public static String TAG = NowPlayingActionFragment.class.getName();

    private static final String KEY_REC = "RECOMMENDATION_KEY";

    private Recommendation mRecommendation;
    private ImageView mImage;
    private CarbonTextView mTitle;
    private CarbonTextView mBody;
    private CarbonButton mButton;

    /**
     * The Recommendation travels as a Parcelable argument, so it survives recreation of the
     * fragment.
     */
    public static NowPlayingActionFragment newInstance(Recommendation recommendation) {
        NowPlayingActionFragment frag = new NowPlayingActionFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_REC, recommendation);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read only on first creation; after recreation the copy saved in
        // onSaveInstanceState is used.
        if (savedInstanceState == null) {
            if (getArguments() != null && getArguments().containsKey(KEY_REC)) {
                mRecommendation = getArguments().getParcelable(KEY_REC);
            }
        } else {
            mRecommendation = savedInstanceState.getParcelable(KEY_REC);
        }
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
        return inflater.inflate(R.layout.fragment_feature_action, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mImage = (ImageView) view.findViewById(R.id.ivArtwork);
        // Expects mRecommendation to be set, since each view binding below reads from it.
        Glide.with(this).load(mRecommendation.getPreferredFeatureCardImageURL()).into(mImage);
        mTitle = (CarbonTextView) view.findViewById(R.id.tvTitle);
        mTitle.setText(mRecommendation.getProgram());
        mBody = (CarbonTextView) view.findViewById(R.id.tvBody);
        mBody.setText(mRecommendation.getTitle());
        mButton = (CarbonButton) view.findViewById(R.id.bAction);
        mButton.setText(mRecommendation.getButtonText());
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecommendation.setRating(
                        getActivity().getContentResolver(), "TAPTHRU");
                // A DONATE_ASYNC card is handed to the host with the tapped view; every other card
                // type opens its URL in whatever app handles it.
                if (mRecommendation.getType().equals(Recommendation.CardType.DONATE_ASYNC)) {
                    mHomeCallback
                            .onDonateClicked(mRecommendation.getPrimaryActionURL(), v);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(mRecommendation.getPrimaryActionURL()));
                    startActivity(intent);
                }
                Tracking.instance(getActivity()).featureAction(mRecommendation);
            }
        });
    }
}
