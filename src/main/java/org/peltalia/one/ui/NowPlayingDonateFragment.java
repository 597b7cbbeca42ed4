/*
 * Shows a station donation card with provider and slug text, which the station's cast image
 * replaces once it downloads. The recommendation comes from the arguments on first creation, which
 * is also when the donate screen is tracked, and from saved state after that. Each resume starts a
 * new Volley queue for the image, and onPause stops and drops it. The donate button notifies the
 * host, disables itself and tracks the click with the call letters shown.
 */
package org.peltalia.one.ui;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import org.peltalia.carbonservices.controls.CarbonFadeInNetworkImageView;
import org.peltalia.carbonservices.controls.CarbonTextView;
import org.peltalia.carbonservices.util.Tracking;
import org.peltalia.data.models.Recommendation;
import org.peltalia.one.R;
import org.peltalia.one.ui.widget.BitmapLruCache;

public class NowPlayingDonateFragment extends NowPlayingFragment {
    public static final String TAG = NowPlayingStationFragment.class.getName();
    private static final String KEY_REC = "RECOMMENDATION_KEY";

    /**
     * Created once in onCreate and shared by the ImageLoader of every resume, so a later resume
     * can be served from memory.
     */
    private BitmapLruCache mLogoCache;
    private Recommendation mRecommendation;
    /**
     * Set only between onResume and onPause; null otherwise.
     */
    private RequestQueue mRequestQueue;

    private CarbonTextView mTvCallLetter;
    private CarbonTextView mTvCity;
    private CarbonFadeInNetworkImageView mNivLogo;


    public static NowPlayingDonateFragment newInstance(Recommendation recommendation) {
        NowPlayingDonateFragment frag = new NowPlayingDonateFragment();

        Bundle args = new Bundle();
        args.putParcelable(KEY_REC, recommendation);
        frag.setArguments(args);

        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracking runs only on first creation, so recreating the fragment does not count a second
        // donate screen.
        if (savedInstanceState == null) {
            if (getArguments() != null && getArguments().containsKey(KEY_REC)) {
                mRecommendation = getArguments().getParcelable(KEY_REC);
                if (mRecommendation != null) {
                    Tracking.instance(getActivity()).donateScreen(mRecommendation);
                }
            }
        } else {
            mRecommendation = savedInstanceState.getParcelable(KEY_REC);
        }

        mLogoCache = new BitmapLruCache();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_donate, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTvCallLetter = (CarbonTextView) view.findViewById(R.id.tv_station_call_letters);
        mTvCity = (CarbonTextView) view.findViewById(R.id.tv_station_city);
        mNivLogo = (CarbonFadeInNetworkImageView) view.findViewById(R.id.niv_station_logo);

        final Button mButtonDonate = (Button) view.findViewById(R.id.bDonate);
        mButtonDonate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling the button blocks repeat taps on this view until it is recreated.
                mHomeCallback.onDonateClicked(null);
                mButtonDonate.setEnabled(false);
                // Uses the call-letter text set by showLogo(false); the text stays in the view,
                // hidden, once the logo is shown.
                Tracking.instance(getActivity()).donateFromCard(mTvCallLetter.getText().toString());
            }
        });

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_REC, mRecommendation);
    }

    /**
     * true hides the text and shows the image; false fills the call-letter and city views from
     * provider and slug. The false branch reads mRecommendation, so it is called only when that is
     * non-null. INVISIBLE rather than GONE keeps each view's space, so swapping does not shift the
     * layout.
     */
    private void showLogo(boolean showLogo) {
        if (showLogo) {
            mTvCallLetter.setVisibility(View.INVISIBLE);
            mTvCity.setVisibility(View.INVISIBLE);
            mNivLogo.setVisibility(View.VISIBLE);
        } else {
            mTvCallLetter.setVisibility(View.VISIBLE);
            mTvCallLetter.setText(mRecommendation.getProvider());
            mTvCity.setVisibility(View.VISIBLE);
            mTvCity.setText(mRecommendation.getSlug());
            mNivLogo.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mRecommendation != null) {
            // The text is shown first so the card is filled while the image downloads, or if the
            // download fails.
            showLogo(false);
        }
        if (mRecommendation != null && mRecommendation.getPreferredCastImageURL() != null && mNivLogo != null) {
            // Stored so onPause can stop it.
            mRequestQueue = Volley.newRequestQueue(getActivity());
            ImageLoader imageLoader = new ImageLoader(mRequestQueue, mLogoCache);
            imageLoader.get(mRecommendation.getPreferredCastImageURL(), new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                    // Volley can call this with a null bitmap before the download finishes; the
                    // text stays until a bitmap arrives.
                    if (imageContainer.getBitmap() != null) {
                        showLogo(true);
                        mNivLogo.setImageBitmap(imageContainer.getBitmap());
                    }
                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Errors are only logged; the text stays shown.
                    Log.e(TAG, "Error downloading bitmap", volleyError);
                }
            });
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping and clearing the queue here means each resume creates a new one.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
            mRequestQueue = null;
        }
    }


}
