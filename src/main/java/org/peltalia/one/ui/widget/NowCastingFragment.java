/*
 * Shows what is being cast from the MediaInfo passed at creation, as a fragment whose tap opens
 * the now-playing screen. newInstance flattens the MediaInfo to a Bundle in arguments, and
 * onCreate rebuilds it. onAttach binds the host activity as the IHomeCallback that handles the
 * tap. The text fields are filled in onResume, each time the fragment resumes.
 */
package org.peltalia.one.ui.widget;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.sample.castcompanionlibrary.utils.Utils;

import org.peltalia.carbonservices.controls.CarbonTextView;
import org.peltalia.one.IHomeCallback;
import org.peltalia.one.R;

public class NowCastingFragment extends Fragment {
    private static final String KEY_MEDIA_INFO = "MEDIA_INFO";
    private IHomeCallback mHomeCallback;
    private CarbonTextView mTvSlug;
    private CarbonTextView mTvTitle;
    private CarbonTextView mTvShow;
    private CarbonTextView mTvRationale;
    private CarbonTextView mCastTitle;
    private MediaInfo mMediaInfo;

    /**
     * MediaInfo is stored as a Bundle produced by the cast library utility, because arguments need
     * bundle-compatible values; onCreate reverses it.
     */
    public static NowCastingFragment newInstance(MediaInfo mediaInfo){
        NowCastingFragment fragment = new NowCastingFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_MEDIA_INFO, Utils.fromMediaInfo(mediaInfo));
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The host must implement IHomeCallback; any other activity fails fast with a
     * ClassCastException naming it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mHomeCallback = (IHomeCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement IHomeCallback");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments or the media key, mMediaInfo stays null and onResume leaves the views
        // unchanged.
        if (getArguments() != null) {
            if(getArguments().containsKey(KEY_MEDIA_INFO)){
                Bundle mediaInfo = getArguments().getBundle(KEY_MEDIA_INFO);
                mMediaInfo = Utils.toMediaInfo(mediaInfo);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_now_casting, container, false);
        LinearLayout llNowPlaying = (LinearLayout) view.findViewById(R.id.llNowPlaying);
        llNowPlaying.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHomeCallback.moveToNowPlaying();
            }
        });
        mCastTitle = (CarbonTextView) view.findViewById(R.id.tvCasting);
        mTvSlug = (CarbonTextView) view.findViewById(R.id.tvSlug);
        mTvTitle = (CarbonTextView) view.findViewById(R.id.tvTitle);
        mTvShow = (CarbonTextView) view.findViewById(R.id.tvShow);
        mTvRationale = (CarbonTextView) view.findViewById(R.id.tvRationale);

        // The layout includes a mark-as-interesting button, which this screen always hides.
        View markButton = view.findViewById(R.id.bMarkAsInteresting);
        markButton.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Text is filled only when the media's custom data has a "firstName" entry; otherwise the
        // views keep their layout defaults. The subtitle goes to the slug, the title to the title
        // view and the studio to the show line.
        if (mMediaInfo!=null && mMediaInfo.getCustomData()!=null && mMediaInfo.getCustomData().has("firstName")) {
        mTvSlug.setText(mMediaInfo.getMetadata().getString(MediaMetadata.KEY_SUBTITLE));
        mTvTitle.setText(mMediaInfo.getMetadata().getString(MediaMetadata.KEY_TITLE));
        mTvShow.setText(mMediaInfo.getMetadata().getString(MediaMetadata.KEY_STUDIO));
        mTvRationale.setText("Being Casted");
        }
    }
}
