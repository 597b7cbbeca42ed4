/*
 * Renders the fallback recommendation card: title, attribution line, rationale, logo, a program
 * slug and a mark-as-interesting button. The recommendation comes from the arguments on first
 * creation and from saved state after that. onResume fills the views, so it relies on the
 * references captured in onViewCreated. Newscast recommendations, identified by their rating
 * origin, get a one-line title, a description and a local-time timestamp, and the button is
 * hidden. When the recommendation has up-links, the show row becomes a link that reports program
 * clicks to the host.
 */
package org.peltalia.one.ui;

import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.TimeZone;

import org.peltalia.carbonservices.Constant;
import org.peltalia.carbonservices.controls.CarbonTextView;
import org.peltalia.data.models.Rating;
import org.peltalia.data.models.Recommendation;
import org.peltalia.one.R;
import org.peltalia.one.ui.widget.MarkAsInterestingButton;

public class NowPlayingDefaultFragment extends NowPlayingFragment {
    private static final String KEY_REC = "RECOMMENDATION_KEY";

    /**
     * Saved in onSaveInstanceState, so recreation does not depend on the arguments.
     */
    private Recommendation mRecommendation;

    private LinearLayout mShow;
    private ImageView mLogo;
    private CarbonTextView mTvSlug;
    private CarbonTextView mTvTitle;
    private CarbonTextView mTvDescription;
    private CarbonTextView mTvShow;
    private CarbonTextView mTvRationale;
    private MarkAsInterestingButton mButtonInteresting;

    public static NowPlayingDefaultFragment newInstance(Recommendation recommendation) {
        NowPlayingDefaultFragment frag = new NowPlayingDefaultFragment();

        Bundle args = new Bundle();
        args.putParcelable(KEY_REC, recommendation);
        frag.setArguments(args);

        return frag;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            if (getArguments() != null && getArguments().containsKey(KEY_REC)) {
                mRecommendation = getArguments().getParcelable(KEY_REC);
            }
        } else {
            mRecommendation = savedInstanceState.getParcelable(KEY_REC);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_now_playing, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mShow = (LinearLayout) view.findViewById(R.id.llShow);
        mLogo = (ImageView) view.findViewById(R.id.ivLogo);
        mTvSlug = (CarbonTextView) view.findViewById(R.id.tvSlug);
        mTvTitle = (CarbonTextView) view.findViewById(R.id.tvTitle);
        mTvDescription = (CarbonTextView) view.findViewById(R.id.tvDescription);
        mTvShow = (CarbonTextView) view.findViewById(R.id.tvShow);
        mTvRationale = (CarbonTextView) view.findViewById(R.id.tvRationale);

        mButtonInteresting = (MarkAsInterestingButton) view.findViewById(R.id.bMarkAsInteresting);
        // The button is wired to the host callback here; onResume gives it the recommendation.
        mButtonInteresting.setup(mHomeCallback, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_REC, mRecommendation);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mRecommendation != null) {
            mTvTitle.setText(mRecommendation.getTitle());

            // Builds "provider • date" from whichever parts exist. A provider P with a date gives
            // P, a bullet and the MDY date; a date alone gives just the date; neither gives an
            // empty line.
            String attribution = "";
            if (mRecommendation.getProvider() != null && mRecommendation.getProvider().length() > 0) {
                attribution = mRecommendation.getProvider();
            }
            if (mRecommendation.getDate() != null) {
                if (attribution.length() > 0) {
                    attribution = attribution.concat(" \u2022 " + Constant.MDY.format(mRecommendation.getDate()));
                } else {
                    attribution = Constant.MDY.format(mRecommendation.getDate());
                }
            }
            mTvShow.setText(attribution);

            mTvRationale.setText(mRecommendation.getRationale());

            // These are the defaults for non-newscast cards; the newscast branch below overrides
            // them.
            mTvTitle.setLines(getResources().getInteger(R.integer.now_playing_title_lines));
            mTvDescription.setVisibility(View.GONE);
            // newscasts get a one-line title, a description and a timestamp slug
            Rating rating = mRecommendation.getRating();
            if (rating != null) {
                String origin = rating.getOrigin();
                // Only the origins "HRNC" and "LOCALNC" count as newscasts; any other origin, or a
                // null one, keeps the default layout.
                if (origin != null && (origin.equals("HRNC") || origin.equals("LOCALNC"))) {
                    mTvTitle.setLines(1);
                    mTvDescription.setText(mRecommendation.getDescription());
                    mTvDescription.setVisibility(View.VISIBLE);
                    mButtonInteresting.setVisibility(View.GONE);

                    if (mRecommendation.getDate() != null) {
                        // The formatter is a shared Constant, so setting it to the device's
                        // current zone here makes the timestamp local and also changes the zone
                        // for every other user of that formatter.
                        Constant.NEWSCAST_TIMESTAMP.setTimeZone(TimeZone.getDefault());
                        mTvSlug.setText(Constant.NEWSCAST_TIMESTAMP.format(mRecommendation.getDate()));
                    }
                }
            }

            mButtonInteresting.setRecommendation(mRecommendation);
        }

        // The remaining steps need a recommendation; without one, the views keep their layout
        // defaults.
        if (mRecommendation == null) {
            return;
        }

        //slug and logo
        if (mRecommendation.getPreferredLogoURL() != null) {
            mLogo.setVisibility(View.VISIBLE);
            // Glide.with(this) ties the load to this fragment's lifecycle.
            Glide.with(this).load(mRecommendation.getPreferredLogoURL()).into(mLogo);
        } else {
            mLogo.setVisibility(View.GONE);
        }

        // When up-links are present the program can be opened: the slug shows the lowercased
        // program name in button color, and a tap on the show row passes the recommendation, the
        // row and the logo to the host. Without up-links the slug shows the slug-program text on a
        // plain white row.
        if (mRecommendation.getUpLinks() != null && mRecommendation.getUpLinks().size() > 0) {
            mTvSlug.setText(mRecommendation.getProgram().toLowerCase());
            mTvSlug.setTextColor(getResources().getColor(R.color.blue_primary_button));
            mShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mHomeCallback.onProgramClicked(mRecommendation, view, mLogo);
                }
            });


            // API 15 vs 16
            if (Build.VERSION.SDK_INT >= 16) {
                // setBackground exists from API 16; older devices use setBackgroundDrawable.
                mShow.setBackground(getResources().getDrawable(R.drawable.bg_list_item));
                mShow.invalidate();
            } else {
                mShow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_list_item));
            }
        } else {
            mTvSlug.setText(mRecommendation.getSlugProgram());
            mShow.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }


}
