/*
 * Feeds a RecyclerView that shows one podcast: a header row at position 0, one row per
 * recommendation, and an optional loading row when the podcast has a more link. The hosting
 * Context must implement both EpisodeSelectionListener and IProgramCallback. Header actions,
 * palette results and load-more requests go out through IProgramCallback, and episode taps go
 * through EpisodeSelectionListener. Binding the loading row is what asks the callback for the next
 * page, and updateProgram and setTint replace state and rebind every row.
 */
package org.peltalia.one.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Build;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import org.peltalia.carbonservices.Constant;
import org.peltalia.carbonservices.controls.CarbonButton;
import org.peltalia.carbonservices.controls.CarbonCheckBox;
import org.peltalia.carbonservices.controls.CarbonTextView;
import org.peltalia.carbonservices.controls.CarbonTypefaceSpan;
import org.peltalia.util.ScreenUtils;
import org.peltalia.data.models.Podcast;
import org.peltalia.data.models.Recommendation;
import org.peltalia.one.IProgramCallback;
import org.peltalia.one.R;

public class ProgramDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ProgramInfo mInfo;
    private Podcast mPodcast;
    private EpisodeSelectionListener mSelectionListener;
    private IProgramCallback mProgramCallback;
    private Context mContext;

    /**
     * View type codes returned by getItemViewType; onCreateViewHolder and onBindViewHolder treat
     * any code other than PROGRAM or LOADING as an episode row.
     */
    private static final int TYPE_PROGRAM = 0;
    private static final int TYPE_EPISODE = 1;
    private static final int TYPE_LOADING = 9;

    /**
     * Accent color for the read-more text, the action bar and the loading spinner; the default
     * blue also decides whether a palette is generated from the logo.
     */
    private int mTint;
    private String mLogoUrl;

    /**
     * Defaults the tint to the blue primary-button color, which bindDetails compares against
     * before generating a palette.
     */
    public ProgramDetailAdapter(Context context) {
        this(context, context.getResources().getColor(R.color.blue_primary_button));
    }

    public ProgramDetailAdapter(Context context, int tint) {
        this(context, tint, null);
    }

    /**
     * Leaves the podcast null, so getItemCount stays 0 until updateProgram supplies one.
     */
    public ProgramDetailAdapter(Context context, int tint, String logoUrl) {
        this(context, tint, null, logoUrl);
    }

    public ProgramDetailAdapter(Context context, int tint, Podcast podcast, String logoUrl) {
        mContext = context;
        mTint = tint;
        mPodcast = podcast;
        mLogoUrl = logoUrl;


        // Fails at construction if the Context does not implement the listener, rethrowing with a
        // message that names the required interface.
        try {
            mSelectionListener = (EpisodeSelectionListener) context;
        } catch (ClassCastException cce) {
            throw new ClassCastException(
                    getClass().getName() + " must implement " + EpisodeSelectionListener.class.getName()
            );
        }

        try {
            mProgramCallback = (IProgramCallback) context;
        } catch (ClassCastException cce) {
            throw new ClassCastException(
                    getClass().getName() + " must implement " + IProgramCallback.class.getName()
            );
        }
    }

    public interface EpisodeSelectionListener {
        public void onEpisodeSelected(View v, Recommendation rec);
    }

    /**
     * Holds the header row's views; bindDetails refills them from the Podcast each time the header
     * is bound.
     */
    public static class ProgramViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout mLogoWrap;
        private ImageView mLogo;
        private CarbonTextView mProvider;
        private CarbonTextView mInnerProvider;
        private CarbonTextView mDescription;
        private Toolbar mActions;
        private CarbonCheckBox mFollow;
        private LinearLayout mShare;
        private CarbonButton mReadMore;

        public ProgramViewHolder(View itemView) {
            super(itemView);
            mLogoWrap = (FrameLayout) itemView.findViewById(R.id.flLogoWrap);
            mLogo = (ImageView) itemView.findViewById(R.id.ivLogo);
            mProvider = (CarbonTextView) itemView.findViewById(R.id.tvProvider);
            mInnerProvider = (CarbonTextView) itemView.findViewById(R.id.tvInnerProvider);
            mDescription = (CarbonTextView) itemView.findViewById(R.id.tvDescription);
            mActions = (Toolbar) itemView.findViewById(R.id.tbActions);
            mFollow = (CarbonCheckBox) itemView.findViewById(R.id.cbFollow);
            mShare = (LinearLayout) itemView.findViewById(R.id.llShare);
            mReadMore = (CarbonButton) itemView.findViewById(R.id.bReadMore);
        }

        public void bindDetails(final Context context, final int tint, Podcast podcast, final IProgramCallback callback) {
            // Transition name, elevation and tint lists are API 21 calls, so older versions keep
            // the layout defaults.
            if (Build.VERSION.SDK_INT >= 21) {
                mLogoWrap.setVisibility(View.VISIBLE);
                mLogo.setTransitionName("ProgramLogo");
                mActions.setElevation(ScreenUtils.convertDipToPixels(context, 4));
                mFollow.setButtonTintList(context.getResources().getColorStateList(R.color.cb_states));
                mFollow.setBackgroundTintList(context.getResources().getColorStateList(R.color.cb_states));
            }

            // Shared by the read-more button and, when the text is cut off, by the description
            // itself.
            final View.OnClickListener readMoreClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onDescriptionClicked(v);
                }
            };

            if (podcast != null) {
                mProvider.setText(podcast.getStationName());
                // Registered before setText so it runs on the first draw with the new text's
                // layout; it then removes itself, so the check happens once per bind.
                mDescription.getViewTreeObserver()
                        .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                // show "read more" only when the description is ellipsized
                                final Layout l = mDescription.getLayout();
                                final int lines = l.getLineCount();
                                // Only the last line's ellipsis count is checked; the lines > 0
                                // test avoids an index of -1 on empty text.
                                if (lines > 0 && l.getEllipsisCount(lines - 1) > 0) {
                                    mDescription.setOnClickListener(readMoreClickListener);
                                    mReadMore.setVisibility(View.VISIBLE);
                                } else {
                                    mReadMore.setVisibility(View.INVISIBLE);
                                    mDescription.setOnClickListener(null);
                                    mReadMore.setOnClickListener(null);
                                }
                                mDescription.getViewTreeObserver()
                                        .removeOnPreDrawListener(this);
                                // Returning true lets the pending draw go ahead.
                                return true;
                            }
                        });
                mDescription.setText(podcast.getDescription());

                // Three outcomes: a logo loads into mLogo; with no logo but a station name, a
                // two-line From label shows inside the frame; with neither, the whole logo frame
                // is hidden.
                if (podcast.getLogo() != null) {
                    mLogoWrap.setVisibility(View.VISIBLE);
                    mProvider.setVisibility(View.VISIBLE);
                    mLogo.setVisibility(View.VISIBLE);
                    // Clears the fallback label that a recycled holder may still carry.
                    mInnerProvider.setText(null);
                    mInnerProvider.setVisibility(View.GONE);
                    Glide.with(context)
                            .load(podcast.getLogo().getLink())
                            .asBitmap()
                            .into(new BitmapImageViewTarget(mLogo) {
                                @Override
                                public void onResourceReady(final Bitmap resource,
                                                            GlideAnimation<? super Bitmap> glideAnimation) {
                                    super.onResourceReady(resource, glideAnimation);
                                    // A palette is derived only when the tint equals the default
                                    // blue. Generation runs asynchronously, and the result goes to
                                    // onPaletteGenerated.
                                    if (tint == context.getResources().getColor(R.color.blue_primary_button)) {
                                        Palette.generateAsync(resource, new Palette.PaletteAsyncListener() {
                                            @Override
                                            public void onGenerated(Palette palette) {
                                                callback.onPaletteGenerated(palette);
                                            }
                                        });
                                    }
                                }
                            });
                } else {
                    mProvider.setVisibility(View.INVISIBLE);
                    mLogo.setVisibility(View.INVISIBLE);
                    if (podcast.getStationName() != null && !podcast.getStationName().isEmpty()) {
                        mInnerProvider.setVisibility(View.VISIBLE);
                        mInnerProvider.setText(buildProviderSpan(context, podcast.getStationName()));
                    } else {
                        mLogoWrap.setVisibility(View.GONE);
                    }
                }
            }

            // Applied on every bind, so the notifyDataSetChanged in setTint recolors the header.
            mReadMore.setTextColor(tint);
            mActions.setBackgroundColor(tint);

            // Share is offered only when the podcast has a web link of type text/html; INVISIBLE
            // keeps its slot in the toolbar.
            if (podcast.getLinkOfType("web", "text/html") != null) {
                mShare.setVisibility(View.VISIBLE);
                mShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.onShareClicked();
                    }
                });
            } else {
                mShare.setVisibility(View.INVISIBLE);
            }

            // Set on every bind; the pre-draw check later clears it again when the description is
            // not ellipsized.
            mReadMore.setOnClickListener(readMoreClickListener);

            // Detaches the old listener before setChecked, so restoring the saved follow state on
            // a recycled holder does not report a click.
            mFollow.setOnCheckedChangeListener(null);

            if (podcast.getAffiliationMeta() != null) {
                mFollow.setVisibility(View.VISIBLE);
                mFollow.setChecked(podcast.getAffiliationMeta().isFollowing());
                mFollow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        callback.onFollowClicked(isChecked);
                    }
                });
            } else {
                mFollow.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The whole row is clickable, and a tap passes the row view and the last Recommendation bound
     * here to the listener.
     */
    public static class EpisodeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CarbonTextView mSlug;
        public CarbonTextView mTitle;
        public CarbonTextView mDate;
        public CarbonTextView mDuration;
        private EpisodeSelectionListener mListener;
        private Recommendation mRec;

        public EpisodeViewHolder(View itemView, EpisodeSelectionListener listener) {
            super(itemView);

            mSlug = (CarbonTextView) itemView.findViewById(R.id.li_podcast_slug);
            mTitle = (CarbonTextView) itemView.findViewById(R.id.li_podcast_title);
            mDate = (CarbonTextView) itemView.findViewById(R.id.li_podcast_date);
            mDuration = (CarbonTextView) itemView.findViewById(R.id.li_podcast_duration);
            mListener = listener;
            itemView.setOnClickListener(this);
        }

        public void bindEpisode(Recommendation rec) {
            mRec = rec;
            mSlug.setVisibility(View.GONE);
            mTitle.setText(rec.getTitle());
            // Dates go through the shared Constant.MDY formatter, and the duration comes
            // preformatted from the Recommendation.
            mDate.setText(Constant.MDY.format(rec.getDate()));
            mDuration.setText(rec.getDurationMinsSecs());
        }

        public void bindEpisode(String title, String date, String description) {
            mSlug.setVisibility(View.GONE);
            mTitle.setText(title);
            mDate.setText(date);
            mDuration.setText("51 min 54 sec");
        }

        @Override
        public void onClick(View v) {
            mListener.onEpisodeSelected(v, mRec);
        }
    }

    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar mProgress;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            mProgress = (ProgressBar) itemView.findViewById(R.id.pbProgramLoadMore);
        }

        /**
         * API 21 and later tint the drawable directly; older versions use a SRC_IN color filter
         * instead.
         */
        public void bindPalette(int tint, Context context) {
            if (Build.VERSION.SDK_INT >= 21) {
                mProgress.getIndeterminateDrawable().setTint(tint);
            } else {
                mProgress.getIndeterminateDrawable().setColorFilter(tint, PorterDuff.Mode.SRC_IN);
            }
        }
    }

    public class ProgramInfo {
        public String mTitle;
        public String mLogoUrl;
        public String mDescription;
        public String mProvider;

        public ProgramInfo(String title, String logoUrl, String description, String provider) {
            mTitle = title;
            mLogoUrl = logoUrl;
            mDescription = description;
            mProvider = provider;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v;
        RecyclerView.ViewHolder vh;
        // Inflates one of three layouts by view type; anything not program or loading becomes an
        // episode row wired to the Context's selection listener.
        switch (viewType) {
            case TYPE_PROGRAM:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_item_program, viewGroup, false);
                vh = new ProgramViewHolder(v);
                break;
            case TYPE_LOADING:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_item_loading_more, viewGroup, false);
                vh = new LoadingViewHolder(v);
                break;
            default:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_item_program_detail_episode, viewGroup, false);
                vh = new EpisodeViewHolder(v, mSelectionListener);
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_PROGRAM:
                ProgramViewHolder pvh = (ProgramViewHolder) viewHolder;
                pvh.bindDetails(mContext, mTint, mPodcast, mProgramCallback);
                break;
            case TYPE_LOADING:
                // Binding this row is what triggers paging: each time it is bound, onLoadMore
                // receives the podcast's more link.
                mProgramCallback.onLoadMore(mPodcast.getMoreLink().getLink());
                LoadingViewHolder lvh = (LoadingViewHolder) viewHolder;
                lvh.bindPalette(mTint, mContext);
                break;
            default:
                if (mPodcast.getRecommendationsList() != null) {
                    EpisodeViewHolder evh = (EpisodeViewHolder) viewHolder;
                    // Episodes sit one row below their list index because row 0 is the header, so
                    // position 3 shows recommendation 2.
                    evh.bindEpisode(mPodcast.getRecommendationsList().get(position - 1));
                }
                break;
        }
    }

    /**
     * Header plus episodes, plus one loading row when a more link exists: 10 episodes with a more
     * link give 12 rows. A missing podcast or episode list yields 0 rows, so no header is shown
     * either.
     */
    @Override
    public int getItemCount() {
        if (mPodcast != null && mPodcast.getRecommendationsList() != null) {
            if (mPodcast.getMoreLink() != null) {
                return mPodcast.getRecommendationsList().size() + 2;
            }
            return mPodcast.getRecommendationsList().size() + 1;
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case 0:
                return TYPE_PROGRAM;
            default:
                // The loading row comes right after the last episode, at index size + 1; with 10
                // episodes that is position 11.
                if (mPodcast.getMoreLink() != null && position == mPodcast.getRecommendationsList().size() + 1) {
                    return TYPE_LOADING;
                }
                return TYPE_EPISODE;
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids come from hash codes: the podcast's for the header and each Recommendation's for
        // episodes. The loading row returns the TYPE_LOADING code, and a missing podcast returns
        // -1, as does one with an empty list.
        if (mPodcast != null && mPodcast.getRecommendationsList().size() != 0) {
            if (position == 0) {
                return mPodcast.hashCode();
            } else {
                if (mPodcast.getMoreLink() != null
                        && position == mPodcast.getRecommendationsList().size() + 1) {
                    return TYPE_LOADING;
                } else {
                    return mPodcast.getRecommendationsList().get(position - 1).hashCode();
                }
            }
        }
        return -1;
    }

    /**
     * "From:" plus the newline is 6 characters, so 0 to 6 gets the book face and 6 to the end gets
     * the medium face at 1.4 times the size. For a provider of "Radio", the string is 11
     * characters long, with spans at 0 to 6 and 6 to 11.
     */
    private static SpannableStringBuilder buildProviderSpan(Context context, String provider) {
        SpannableStringBuilder builder = new SpannableStringBuilder("From:" + "\n" + provider);
        builder.setSpan(new CarbonTypefaceSpan(context, "fonts/Gotham-Book.otf"),
                0,
                6,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new CarbonTypefaceSpan(context, "fonts/Gotham-Medium.otf"),
                6,
                builder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new RelativeSizeSpan(1.4f),
                6,
                builder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Rebinds every row so the header colors and the loading spinner pick up the new tint.
     */
    public void setTint(int color) {
        this.mTint = color;
        notifyDataSetChanged();
    }

    /**
     * Every podcast set here refreshes the whole list, since the header, episode and loading
     * rows may all change.
     */
    public void updateProgram(Podcast info) {
        this.mPodcast = info;
        notifyDataSetChanged();
    }

    /**
     * Reuses the existing ProgramInfo when there is one and refreshes only the header row at
     * position 0.
     */
    public void updateProgramInfo(String title, String logoUrl, String description, String provider) {
        if (mInfo == null) {
            mInfo = new ProgramInfo(title, logoUrl, description, provider);
        } else {
            mInfo.mTitle = title;
            mInfo.mLogoUrl = logoUrl;
            mInfo.mDescription = description;
            mInfo.mProvider = provider;
        }
        notifyItemChanged(0);
    }
}
