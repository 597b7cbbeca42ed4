/*
 * Shows a station card: the station's title and slug as text, a localization line, and a network
 * logo that replaces the text once its bitmap arrives. On first creation the recommendation comes
 * from the newInstance arguments and a station-screen event is tracked; on restore it comes from
 * the RECOMMENDATION key of saved state. onResume first shows the text, then fetches the cast
 * image through a Volley ImageLoader backed by an LRU bitmap cache. onDestroy stops the request
 * queue, and the change-station button forwards taps to the host.
 */
package org.peltalia.one.ui;

import android.accounts.Account;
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

public class NowPlayingStationFragment extends NowPlayingFragment {

    public static final String TAG = NowPlayingStationFragment.class.getName();
    /**
     * Used only for the arguments; saved state uses RECOMMENDATION below, and each key must stay
     * paired with its reader in onCreate.
     */
    private static final String KEY_REC = "RECOMMENDATION_KEY";
    private final String RECOMMENDATION = "RECOMMENDATION";
    private Recommendation mRecommendation;

    private CarbonTextView mTvCallLetter;
    private CarbonTextView mTvCity;
    private CarbonFadeInNetworkImageView mNivLogo;
    private BitmapLruCache mLogoCache;
    private RequestQueue mRequestQueue;
    private CarbonTextView mTvLocalization;

    public static NowPlayingStationFragment newInstance(Account nprAccount, Recommendation rec) {
        NowPlayingStationFragment frag = new NowPlayingStationFragment();
        Bundle args = new Bundle();
        args.putParcelable("NPR_ACCOUNT", nprAccount);
        args.putParcelable(KEY_REC, rec);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            if (getArguments() != null && getArguments().containsKey(KEY_REC)) {
                mRecommendation = getArguments().getParcelable(KEY_REC);
                if (mRecommendation != null) {
                    // Tracked only on first creation, so restoring from saved state does not log
                    // the station screen again.
                    Tracking.instance(getActivity()).stationScreen(mRecommendation);
                }
            }
        } else {
            mRecommendation = savedInstanceState.getParcelable(RECOMMENDATION);
        }

        // Made once per fragment instance, so cached bitmaps outlive view recreation and repeated
        // resumes, but not the fragment itself.
        mLogoCache = new BitmapLruCache();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_station, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTvCallLetter = (CarbonTextView) view.findViewById(R.id.tv_station_call_letters);
        mTvCity = (CarbonTextView) view.findViewById(R.id.tv_station_city);
        mTvLocalization = (CarbonTextView) view.findViewById(R.id.tv_station_localization);
        mNivLogo = (CarbonFadeInNetworkImageView) view.findViewById(R.id.niv_station_logo);

        Button buttonChangeStation = (Button) view.findViewById(R.id.b_change_station);
        buttonChangeStation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is tracked before the host callback runs, and the button is passed as
                // the source view.
                Tracking.instance(getActivity()).changeStationFromCard();
                mHomeCallback.onChangeStationClicked(v);
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable(RECOMMENDATION, mRecommendation);
    }

    /**
     * true hides both text views and shows the logo; false shows the title as call letters and the
     * slug as city, with the logo hidden. INVISIBLE keeps each hidden view's space in the layout.
     */
    private void showLogo(boolean showLogo) {
        if (showLogo) {
            mTvCallLetter.setVisibility(View.INVISIBLE);
            mTvCity.setVisibility(View.INVISIBLE);
            mNivLogo.setVisibility(View.VISIBLE);
        } else {
            mTvCallLetter.setVisibility(View.VISIBLE);
            mTvCallLetter.setText(mRecommendation.getTitle());
            mTvCity.setVisibility(View.VISIBLE);
            mTvCity.setText(mRecommendation.getSlug());
            mNivLogo.setVisibility(View.INVISIBLE);
        }

        // getString needs the fragment to be added; with localization text L and title T, the line
        // becomes L, a space, then T.
        if (mTvLocalization != null && isAdded()) {
            String localization = getString(R.string.station_localization);
            mTvLocalization.setText(localization + " " + mRecommendation.getTitle());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mRecommendation != null) {
            showLogo(false);
        }

        // Skipped when there is no recommendation, no cast image URL or no logo view, which leaves
        // the text version showing.
        if (mRecommendation != null && mRecommendation.getPreferredCastImageURL() != null && mNivLogo != null) {
            // The request queue is created once and reused on later resumes.
            if (mRequestQueue == null) {
                mRequestQueue = Volley.newRequestQueue(getActivity());
            }
            // A new loader on each resume wraps the same kept queue and mLogoCache, so a bitmap
            // cached earlier can be returned at once.
            ImageLoader imageLoader = new ImageLoader(mRequestQueue, mLogoCache);
            imageLoader.get(mRecommendation.getPreferredCastImageURL(), new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    // onResponse can run at once with a null bitmap; the text stays until the
                    // real bitmap arrives.
                    if (response.getBitmap() != null) {
                        showLogo(true);
                        mNivLogo.setImageBitmap(response.getBitmap());
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e(TAG, "Error downloading bitmap", error);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // The queue exists only if some resume had an image URL to load, so the check covers
        // fragments that never created it.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
            mRequestQueue = null;
        }
        super.onDestroy();
    }
}
