/*
 * Shows a podcast card for one recommendation: a logo, slug, title, show line and rationale, plus
 * a button to mark it as interesting. The class extends Fragment directly, so it casts its own
 * host to IHomeCallback in onAttach, and onCreateView hands that callback to the button. The
 * recommendation comes from arguments or saved state in onCreate and is saved again in
 * onSaveInstanceState. The texts, logo and show click handler are bound in onResume, so they are
 * set again on every resume.
 */
package org.peltalia.one.ui;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import org.peltalia.carbonservices.controls.CarbonTextView;
import org.peltalia.data.models.Recommendation;
import org.peltalia.one.IHomeCallback;
import org.peltalia.one.R;
import org.peltalia.one.ui.widget.MarkAsInterestingButton;

public class NowPlayingPodcastFragment extends Fragment {

    private static final String KEY_REC = "RECOMMENDATION_KEY";
    private LinearLayout mShow;
    private ImageView mLogo;
    private CarbonTextView mTvSlug;
    private CarbonTextView mTvTitle;
    private CarbonTextView mTvDescription;
    private CarbonTextView mTvShow;
    private CarbonTextView mTvRationale;
    private MarkAsInterestingButton mButtonInteresting;
    private IHomeCallback mHomeCallback;
    private Recommendation mRecommendation;

    public static NowPlayingPodcastFragment newInstance(Recommendation rec) {
        NowPlayingPodcastFragment frag = new NowPlayingPodcastFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_REC, rec);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            mHomeCallback = (IHomeCallback) activity;
        } catch (ClassCastException e) {
            // Rethrown with the activity named, so a host missing the interface fails at attach
            // rather than at a later click.
            throw new ClassCastException(activity.toString() + " must implement IHomeCallback");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null bundle marks a first creation, so the arguments set by newInstance are read; a
        // restore uses the copy saved under the same key.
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
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_podcast, container, false);

        mShow = (LinearLayout) root.findViewById(R.id.llShow);

        mLogo = (ImageView) root.findViewById(R.id.ivLogo);

        mTvSlug = (CarbonTextView) root.findViewById(R.id.tvSlug);
        mTvTitle = (CarbonTextView) root.findViewById(R.id.tvTitle);
        mTvDescription = (CarbonTextView) root.findViewById(R.id.tvDescription);

        mTvShow = (CarbonTextView) root.findViewById(R.id.tvShow);
        mTvRationale = (CarbonTextView) root.findViewById(R.id.tvRationale);

        mButtonInteresting = (MarkAsInterestingButton) root.findViewById(R.id.bMarkAsInteresting);
        // mHomeCallback is already set here because onAttach runs before onCreateView; the
        // callback and the false flag go to the button's own setup.
        mButtonInteresting.setup(mHomeCallback, false);

        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable(KEY_REC, mRecommendation);
    }

    @Override
    public void onResume() {
        super.onResume();

        // TODO a lot of things!
        Glide.with(this).load("http://media.peltalia.org/images/podcasts/primary/icon_510298-67e863e1c6604fb4e613ec89bbcc6a7144d6506e-s700-c85.jpg?s=4").into(mLogo);

        mTvSlug.setText("ted radio hour");
        mTvTitle.setText("Success (R)");

        mTvShow.setText("NPR \u2022 February 27, 2015");

        mTvRationale.setText("because you find this show interesting");

        mShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the recommendation, the clicked show row and the logo view to the host
                // callback.
                mHomeCallback.onProgramClicked(mRecommendation, v, mLogo);
            }
        });
    }
}
