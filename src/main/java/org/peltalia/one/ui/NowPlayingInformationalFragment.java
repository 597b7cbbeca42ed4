/*
 * Shows a recommendation as an informational card, with a black-tinted icon loaded from its image
 * URL and its title as body text. The recommendation arrives in the arguments set by newInstance
 * and is kept across recreation through onSaveInstanceState. onCreate logs it as a feature-card
 * screen, and taps on the card reach the now-playing screen through the base class.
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

import org.peltalia.carbonservices.controls.CarbonTextView;
import org.peltalia.carbonservices.util.Tracking;
import org.peltalia.data.models.Recommendation;
import org.peltalia.one.R;

public class NowPlayingInformationalFragment extends NowPlayingFragment {

    private static final String KEY_REC = "RECOMMENDATION_KEY";
    public static final String TAG = NowPlayingInformationalFragment.class.getName();
    private Recommendation mRecommendation;
    private ImageView mIcon;
    private CarbonTextView mBody;

    public static NowPlayingInformationalFragment newInstance(Recommendation rec) {
        NowPlayingInformationalFragment frag = new NowPlayingInformationalFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_REC, rec);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null bundle marks a first creation, so the arguments are read; a restore takes the
        // copy saved under the same key instead.
        if (savedInstanceState == null) {
            if (getArguments() != null && getArguments().containsKey(KEY_REC)) {
                mRecommendation = getArguments().getParcelable(KEY_REC);
            }
        } else {
            mRecommendation = savedInstanceState.getParcelable(KEY_REC);
        }

        // This sits outside the branch, so the screen event fires on restores as well as on first
        // creations.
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
        return inflater.inflate(R.layout.fragment_feature_information, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mIcon = (ImageView) view.findViewById(R.id.ivIcon);
        // This relies on onCreate having set mRecommendation; Glide is bound to this fragment, so
        // the load follows its lifecycle.
        Glide.with(this).load(mRecommendation.getPreferredFeatureCardImageURL()).into(mIcon);
        // SRC_IN keeps only the icon's alpha and paints it black, so any colours in the loaded
        // image become a black silhouette.
        mIcon.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);

        mBody = (CarbonTextView) view.findViewById(R.id.tvBody);
        mBody.setText(mRecommendation.getTitle());
    }
}
