/*
 * Shows an aggregation's episodes in a RecyclerView, with a description header first on narrow
 * layouts and a loading row last whenever moreLink is non-null. Every position method shifts
 * episode indexes by 1 when the header is present and by 0 otherwise. View type 0 is the header, 9
 * the loading row and 1 an episode, and onCreateViewHolder and onBindViewHolder switch on those
 * same numbers. Binding the loading row asks programCallback for more, and the tint colour is
 * pushed into each episode view model, the description span and the progress bar.
 */
package org.peltalia.one.aggregation.view

import android.content.Context
import android.content.res.ColorStateList
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import org.peltalia.R
import org.peltalia.one.listening.view.ContentNestedEpisodeView
import org.peltalia.one.listening.viewmodel.AggEpisodeVM
import org.peltalia.one.util.ellipsizeReadMore

/**
 * Adapter for the Agg with episodes
 * */
class AggDetailAdapter(
        var context: Context,
        var moreLink: String?,
        val description: String?,
        var tint: Int,
        var programCallback: IProgramCallback,
        var selectionListener: EpisodeSelectionListener,
        var episodes: List<AggEpisodeVM>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read once in init from the isTablet and isLandscape resources; true means the list has no
     * header row.
     */
    var isWideLayout: Boolean

    init {
        // Writes the tint into each episode view model so that bindEpisode can apply it later.
        // Changing the tint property afterwards does not reach models that are already set.
        episodes?.forEach {
            it.tintColor = tint
        }
        @Suppress("@DEPRECATION") isWideLayout = context.resources.getBoolean(R.bool.isTablet) ||
                context.resources.getBoolean(R.bool.isLandscape)
    }

    override fun getItemCount(): Int {
        // Example: a narrow layout with 5 episodes and a moreLink gives 1 + 5 + 1 = 7 rows, with
        // the header at 0, episodes at 1 to 5 and the loading row at 6. Null episodes give 0 rows
        // even when there is a moreLink.
        val cindex = if (isWideLayout) 0 else 1
        var ccount = episodes?.size ?: return 0
        if (moreLink != null) ++ccount
        return cindex + ccount
    }

    override fun getItemId(position: Int): Long {
        // An empty list maps every position to -1. Otherwise the header gets id 0, the loading row
        // 9 and each episode its hashCode.
        if (episodes?.isEmpty() == true) return -1

        val isHeaderView = !isWideLayout && position == 0
        val cindex = if (isWideLayout) 0 else 1
        if (isHeaderView) return 0
        if (moreLink != null && position == cindex + episodes!!.size) return 9
        return episodes!![position - cindex].hashCode().toLong()
    }

    override fun getItemViewType(position: Int): Int {
        val isHeaderView = !isWideLayout && position == 0
        val cindex = if (isWideLayout) 0 else 1
        if (isHeaderView) return 0

        // The loading row sits right after the last episode, for example at position 6 with a
        // header and 5 episodes.
        return if (moreLink != null && position == cindex + episodes!!.size) 9 else 1
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int)
            : RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> DescriptionViewHolder(LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.recycler_item_program_description, viewGroup, false))
            9 -> LoadingViewHolder(LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.recycler_item_loading_more, viewGroup, false))
            else -> EpisodeViewHolder(ContentNestedEpisodeView(viewGroup.context, null))
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> (viewHolder as DescriptionViewHolder).apply {
                descriptionText = description
                callback = programCallback
                text.setOnClickListener(this)
                // The span is built once per holder with ellipsizeReadMore and cached. Later binds
                // of that holder reuse it instead of building it again.
                if (descriptionSpan == null) {
                    descriptionSpan = text.ellipsizeReadMore(descriptionText, tint)
                } else {
                    text.text = descriptionSpan
                }
            }
            9 -> {
                // Runs on every bind of this row, so each time the row is bound again the callback
                // is asked again with the same moreLink.
                programCallback.onLoadMore(moreLink)
                (viewHolder as LoadingViewHolder).itemView.findViewById<ProgressBar>(R.id.pbProgramLoadMore)
                        .indeterminateDrawable
                        .setTint(tint)
            }
            else -> {
                val cindex = if (isWideLayout) 0 else 1
                // Example: with a header, position 3 binds episodes[2].
                episodes?.let {
                    (viewHolder as EpisodeViewHolder)
                            .bindEpisode(it[position - cindex], selectionListener)
                }
            }
        }
    }

    interface EpisodeSelectionListener {
        fun onEpisodeSelected(view: View, episodeVM: AggEpisodeVM)
    }

    class DescriptionViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {

        var descriptionText : String? = null
        var descriptionSpan : SpannableString? = null
        var callback : IProgramCallback? = null
        /**
         * The root of the inflated description layout must be a TextView, or this cast throws.
         */
        val text = view as TextView

        override fun onClick(v: View) {
            callback?.onDescriptionClicked(v)
        }
    }

    class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    }

    class EpisodeViewHolder(val contentView: ContentNestedEpisodeView) : RecyclerView.ViewHolder(contentView) {
        fun bindEpisode(episodeVM: AggEpisodeVM, episodeSelectionListener: EpisodeSelectionListener) {
            contentView.podcastDate.text = with(contentView) { episodeVM.date.dateSpan() }
            contentView.podcastItemTitle.text = episodeVM.title
            contentView.podcastItemDuration.text = episodeVM.duration
            if (episodeVM.isExplicit) {
                // The explicit icon is placed at the end of the duration text. The other branch
                // clears it so that a recycled view does not keep the icon.
                contentView.podcastItemDuration.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_explicit_16dp, 0)
            } else if (!episodeVM.isExplicit) {
                contentView.podcastItemDuration.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)

            }

            // Both click listeners are replaced on each bind, so they always refer to the episode
            // currently shown.
            contentView.podcastPlayFab.setOnClickListener(PodcastPlayClickListener(episodeVM, contentView))
            contentView.setOnClickListener { episodeSelectionListener.onEpisodeSelected(contentView, episodeVM) }

            // A null tintColor leaves the view's current tint unchanged.
            episodeVM.tintColor?.let {
                val tint = ColorStateList.valueOf(it.toInt())
                contentView.tint(tint)
            }
        }
    }

}
