/*
 * Shows a mixed list of search results: Podcast items appear as a program card with up to three
 * episode rows, and Recommendation items appear as single episode rows. The view type is chosen
 * per position by the item's runtime class, and creating and binding switch on the same codes. The
 * context must implement IProgramDetail, which receives episode clicks and more-info clicks from
 * both kinds of holder. A program card takes its tint from a Palette computed from its logo
 * bitmap, and that tint is passed along when one of its episodes is clicked.
 */
package org.peltalia.one.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Parcelable;
import androidx.annotation.Nullable;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.List;

import org.peltalia.carbonservices.Constant;
import org.peltalia.carbonservices.controls.CarbonButton;
import org.peltalia.carbonservices.controls.CarbonTextView;
import org.peltalia.carbonservices.controls.CarbonTypefaceSpan;
import org.peltalia.util.ScreenUtils;
import org.peltalia.data.models.Link;
import org.peltalia.data.models.Podcast;
import org.peltalia.data.models.Recommendation;
import org.peltalia.one.R;

public class SearchResultsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_PROGRAM_GROUP = 0;
    private static final int TYPE_INDIVIDUAL = 1;

    /**
     * getItemViewType returns this for items that are neither Podcast nor Recommendation. Neither
     * the create switch nor the bind switch has a case for it.
     */
    private static final int TYPE_UNKNOWN = 9;

    /**
     * The list may be null, and getItemCount then reports zero items. The field keeps the caller's
     * list itself, so clearAll empties that same list.
     */
    private List<Parcelable> mShows;
    private Context mContext;

    private IProgramDetail mDetailCallback;

    public SearchResultsAdapter(Context context) {
        // Starts with a null list, which the adapter treats as empty.
        this(context, null);
    }

    public SearchResultsAdapter(Context context, List<Parcelable> shows) {
        this.mShows = shows;
        this.mContext = context;

        // The cast is checked at construction, so a context of the wrong type fails at once with a
        // message naming its class, not later on the first click.
        try {
            mDetailCallback = (IProgramDetail) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.getClass().getName()
                    + " must implement "+ IProgramDetail.class.getName());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_PROGRAM_GROUP:
                View groupView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.recycler_item_program_group, parent, false);
                viewHolder = new ProgramGroupViewHolder(groupView);
                break;
            case TYPE_INDIVIDUAL:
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.recycler_item_episode, parent, false);
                viewHolder = new EpisodeViewHolder(itemView);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The type is computed again from the same position, so each cast matches the holder that
        // onCreateViewHolder built for that type.
        switch (getItemViewType(position)) {
            case TYPE_PROGRAM_GROUP:
                ProgramGroupViewHolder gvh = (ProgramGroupViewHolder) holder;
                gvh.bindProgram((Podcast) mShows.get(position), mContext, mDetailCallback);
                break;
            case TYPE_INDIVIDUAL:
                EpisodeViewHolder vh = (EpisodeViewHolder) holder;
                vh.bindEpisode((Recommendation) mShows.get(position), mDetailCallback);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mShows != null ? mShows.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (mShows.get(position) instanceof Podcast) {
            return TYPE_PROGRAM_GROUP;
        } else if (mShows.get(position) instanceof Recommendation) {
            return TYPE_INDIVIDUAL;
        } else
            return TYPE_UNKNOWN;
    }

    @Override
    public long getItemId(int position) {
        // An empty or null list yields NO_ID. Otherwise the id is the item's hashCode, so two
        // items that hash alike share an id.
        if (mShows == null || mShows.size() == 0) {
            return RecyclerView.NO_ID;
        }
        return mShows.get(position).hashCode();
    }

    public void clearAll() {
        if (mShows != null) {
            // The size is saved before removal because the list reports 0 afterwards, and the
            // range notification needs the old count. With 5 items this sends
            // notifyItemRangeRemoved(0, 5).
            int size = mShows.size();
            mShows.removeAll(mShows);
            notifyItemRangeRemoved(0, size);
        }
    }

    /**
     * Row for a single Recommendation. Clicks go to IProgramDetail with Color.TRANSPARENT as the
     * tint, since this row computes no palette.
     */
    public static class EpisodeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CarbonTextView mSlug;
        public CarbonTextView mTitle;
        public CarbonTextView mDate;
        public CarbonTextView mDuration;
        public CarbonTextView mDescription;

        private Recommendation mRec;
        private IProgramDetail mCallback;

        public EpisodeViewHolder(View itemView) {
            super(itemView);
            this.mSlug = (CarbonTextView) itemView.findViewById(R.id.li_podcast_slug);
            this.mTitle = (CarbonTextView) itemView.findViewById(R.id.li_podcast_title);
            this.mDate = (CarbonTextView) itemView.findViewById(R.id.li_podcast_date);
            this.mDuration = (CarbonTextView) itemView.findViewById(R.id.li_podcast_duration);
            this.mDescription = (CarbonTextView) itemView.findViewById(R.id.tvDescription);

            // The click listener is set once when the holder is created. bindEpisode replaces mRec
            // and mCallback, so a recycled row reports the item it currently shows.
            itemView.setOnClickListener(this);
        }

        public void bindEpisode(Recommendation recommendation, IProgramDetail callback) {
            this.mRec = recommendation;
            this.mCallback = callback;

            mSlug.setText(recommendation.getSlugProgram());
            mTitle.setText(recommendation.getTitle());
            // The date is formatted with the shared Constant.MDY formatter, and the duration comes
            // already formatted from the Recommendation.
            mDate.setText(Constant.MDY.format(recommendation.getDate()));
            mDuration.setText(recommendation.getDurationMinsSecs());
        }

        @Override
        public void onClick(View v) {
            mCallback.onEpisodeClicked(mRec, v, Color.TRANSPARENT);
        }
    }

    /**
     * Card for a Podcast, with a title, a logo, an accent stripe, up to three episode rows and a
     * More button that share one tint.
     */
    public static class ProgramGroupViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mShowWrap;

        public ImageView mLogo;
        public CarbonTextView mTitle;

        private View mAccentStripe;

        public LinearLayout mEpisode1;
        public CarbonTextView mEpisode1Title;
        public CarbonTextView mEpisode1Meta;

        public LinearLayout mEpisode2;
        public CarbonTextView mEpisode2Title;
        public CarbonTextView mEpisode2Meta;

        public LinearLayout mEpisode3;
        public CarbonTextView mEpisode3Title;
        public CarbonTextView mEpisode3Meta;

        private CarbonButton mBtnMore;

        /**
         * Set by bindProgram, either at once when there is no logo or later in the palette
         * callback. episodeClicked reads it at click time, so a click made before the palette is
         * ready passes the earlier value, which is 0 in a new holder.
         */
        private int mTint;

        private IProgramDetail mCallback;

        public ProgramGroupViewHolder(View itemView) {
            super(itemView);

            mShowWrap = (LinearLayout) itemView.findViewById(R.id.llShowWrap);
            mLogo = (ImageView) itemView.findViewById(R.id.ivLogo);
            mTitle = (CarbonTextView) itemView.findViewById(R.id.tvTitle);

            mAccentStripe = itemView.findViewById(R.id.vAccentStripe);

            mEpisode1 = (LinearLayout) itemView.findViewById(R.id.llEpisode1);
            mEpisode1Title = (CarbonTextView) itemView.findViewById(R.id.tvEpisode1Title);
            mEpisode1Meta = (CarbonTextView) itemView.findViewById(R.id.tvEpisode1Meta);

            mEpisode2 = (LinearLayout) itemView.findViewById(R.id.llEpisode2);
            mEpisode2Title = (CarbonTextView) itemView.findViewById(R.id.tvEpisode2Title);
            mEpisode2Meta = (CarbonTextView) itemView.findViewById(R.id.tvEpisode2Meta);

            mEpisode3 = (LinearLayout) itemView.findViewById(R.id.llEpisode3);
            mEpisode3Title = (CarbonTextView) itemView.findViewById(R.id.tvEpisode3Title);
            mEpisode3Meta = (CarbonTextView) itemView.findViewById(R.id.tvEpisode3Meta);

            mBtnMore = (CarbonButton) itemView.findViewById(R.id.bMore);
        }

        public void bindProgram(final Podcast podcast, final Context context,
                                final IProgramDetail callback) {

            this.mCallback = callback;

            CharSequence title;
            // On tablets the podcast name goes on a new line after the prefix. Both "From\n" and
            // "From " are 5 characters, so the spans over characters 0 to 5 cover exactly the
            // prefix in either case.
            if (ScreenUtils.isTablet(context)) {
                title = new SpannableStringBuilder("From\n" + podcast.getTitle());
            }
            else {
                title = new SpannableStringBuilder("From " + podcast.getTitle());
            }
            ((Spannable) title).setSpan(
                    new CarbonTypefaceSpan(context, "fonts/Gotham-Medium.otf"),
                    0,
                    title.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            ((Spannable) title).setSpan(
                    new RelativeSizeSpan(0.8f),
                    0,
                    5,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            ((Spannable) title).setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(R.color.gray_dark_text)),
                    0,
                    5,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );

            // By now the whole title uses the medium typeface, and the 5-character prefix is shown
            // at 80% size in dark gray.
            mTitle.setText(title);

            final List<Recommendation> episodes = podcast.getRecommendationsList();

            // Rows 2 and 3 are set to VISIBLE or GONE on every bind because holders are recycled.
            // With two episodes, rows 1 and 2 are filled and row 3 is hidden.
            if (episodes.size() >= 1) {
                // Each listener captures its own episode in a final local, so a click reports the
                // episode shown in that row.
                final Recommendation rec = podcast.getRecommendationsList().get(0);
                mEpisode1Title.setText(rec.getTitle());
                mEpisode1Meta.setText(rec.getFormattedDateAndDuration());
                mEpisode1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        episodeClicked(rec, v);
                    }
                });
            }

            if (episodes.size() >= 2) {
                mEpisode2.setVisibility(View.VISIBLE);
                final Recommendation rec = podcast.getRecommendationsList().get(1);
                mEpisode2Title.setText(rec.getTitle());
                mEpisode2Meta.setText(rec.getFormattedDateAndDuration());
                mEpisode2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        episodeClicked(rec, v);
                    }
                });
            }
            else {
                mEpisode2.setVisibility(View.GONE);
            }

            if (episodes.size() >= 3) {
                mEpisode3.setVisibility(View.VISIBLE);
                final Recommendation rec = podcast.getRecommendationsList().get(2);
                mEpisode3Title.setText(rec.getTitle());
                mEpisode3Meta.setText(rec.getFormattedDateAndDuration());
                mEpisode3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        episodeClicked(rec, v);
                    }
                });
            }
            else {
                mEpisode3.setVisibility(View.GONE);
            }

            Link logo = podcast.getLogo();
            if (logo != null) {
                // Glide loads the logo as a bitmap. After the image is placed, which is the super
                // call, a palette is generated in the background. The logo is made visible and the
                // tint applied only when the palette callback runs.
                Glide.with(context)
                        .load(logo.getLink())
                        .asBitmap()
                        .into(new BitmapImageViewTarget(mLogo) {
                            @Override
                            public void onResourceReady(final Bitmap bitmap,
                                                        GlideAnimation<? super Bitmap> anim) {
                                super.onResourceReady(bitmap, anim);
                                Palette.generateAsync(bitmap, new Palette.PaletteAsyncListener() {
                                    @Override
                                    public void onGenerated(Palette palette) {
                                        mLogo.setVisibility(View.VISIBLE);

                                        // The tint falls back to the primary button blue when the
                                        // palette offers neither a vibrant nor a dark vibrant
                                        // swatch.
                                        mTint = getPreferredTint(palette, context.getResources()
                                                .getColor(R.color.blue_primary_button));

                                        mAccentStripe.setBackgroundColor(mTint);
                                        // Asks the stripe to redraw with its new background color.
                                        mAccentStripe.invalidate();
                                        mBtnMore.setTextColor(mTint);
                                    }
                                });
                            }
                        });
            }
            else {
                // With no logo, the default blue is applied at once and the logo view is hidden.
                mTint = context.getResources().getColor(R.color.blue_primary_button);

                mLogo.setVisibility(View.GONE);
                mBtnMore.setTextColor(mTint);
                mAccentStripe.setBackgroundColor(mTint);
            }

            // Tapping the card body or the More button both open the podcast's details, passing
            // the logo view along with it.
            mShowWrap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onMoreInfoClicked(podcast, v, mLogo);
                }
            });

            mBtnMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onMoreInfoClicked(podcast, v, mLogo);
                }
            });
        }

        /**
         * Passes the tint as it stands at click time. The null check covers a click before
         * bindProgram has stored a callback.
         */
        private void episodeClicked(Recommendation recommendation, View view) {
            if (mCallback != null) {
                mCallback.onEpisodeClicked(recommendation, view, mTint);
            }
        }
    }

    /**
     * Prefers the vibrant swatch unless a dark vibrant swatch covers more pixels. If only one of
     * the two exists, that one is used, and with neither the default is returned. With populations
     * of 120 vibrant and 300 dark vibrant, dark vibrant wins; at equal counts vibrant wins because
     * the test is strictly less-than.
     */
    private static int getPreferredTint(Palette palette, int defaultColor) {
        int primaryColor = defaultColor;
        if (palette.getVibrantSwatch() != null) {
            if (palette.getDarkVibrantSwatch() != null &&
                    palette.getVibrantSwatch().getPopulation() < palette.getDarkVibrantSwatch().getPopulation()) {
                primaryColor = palette.getDarkVibrantSwatch().getRgb();
            }
            else {
                primaryColor = palette.getVibrantSwatch().getRgb();
            }
        } else if (palette.getDarkVibrantSwatch() != null) {
            primaryColor = palette.getDarkVibrantSwatch().getRgb();
        }
        return primaryColor;
    }

    /**
     * The host context must implement this. It receives clicks on single episodes with a tint, and
     * more-info clicks where the view and logo may be null.
     */
    public interface IProgramDetail {
        public abstract void onEpisodeClicked(Recommendation recommendation, View view, int tint);
        public abstract void onMoreInfoClicked(Podcast podcast, @Nullable View view,
                                               @Nullable ImageView logo);
    }
}
