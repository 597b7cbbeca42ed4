/*
 * Adapter that shows a list of ContentVM search results. getItemViewType maps each item's class to
 * a number from 1 to 5, and onCreateViewHolder maps that number back to the matching holder and
 * view. onBindViewHolder then hands the item to that holder. The two mappings must stay in step.
 */
package org.peltalia.one.search.view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.peltalia.one.listening.view.ContentEpisodeView
import org.peltalia.one.listening.view.ContentPodcastView
import org.peltalia.one.listening.view.ContentShowView
import org.peltalia.one.listening.view.ContentStationView
import org.peltalia.one.listening.view.ContentStoryView
import org.peltalia.one.listening.viewmodel.ContentVM
import org.peltalia.one.listening.viewmodel.EpisodeVM
import org.peltalia.one.listening.viewmodel.PodcastVM
import org.peltalia.one.listening.viewmodel.ShowVM
import org.peltalia.one.listening.viewmodel.StationStreamsVM
import org.peltalia.one.listening.viewmodel.StoryVM

class SearchResultsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var results: List<ContentVM>? = null

    /**
     * Replaces the whole list and redraws every row, without computing per-item changes.
     */
    fun setDataSet(dataSet: List<ContentVM>) {
        results = dataSet
        notifyDataSetChanged()
    }

    override fun getItemCount() = results?.size ?: 0

    override fun getItemViewType(position: Int): Int {
        val item = results?.get(position) ?: return 0
        // There is no else branch, so this compiles only while these five cases cover every
        // ContentVM subtype. When no list is set, the type is 0.
        return when(item) {
            is PodcastVM -> 1
            is EpisodeVM -> 2
            is ShowVM -> 3
            is StoryVM -> 4
            is StationStreamsVM -> 5
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ContentViewHolder).run {
            val results = results ?: return
            // Positions beyond the current list are left unbound instead of throwing.
            if (position < results.size) {
                bindView(results[position])
            }
        }
    }

    /**
     * For example, a StoryVM item gets type 4 and so receives a StoryViewHolder wrapping a new
     * ContentStoryView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            1 -> ContentViewHolder.PodcastViewHolder(ContentPodcastView(parent.context))
            2 -> ContentViewHolder.EpisodeViewHolder(ContentEpisodeView(parent.context))
            3 -> ContentViewHolder.ShowViewHolder(ContentShowView(parent.context))
            4 -> ContentViewHolder.StoryViewHolder(ContentStoryView(parent.context))
            5 -> ContentViewHolder.StationViewHolder(ContentStationView(parent.context))
            else -> null
        } as ContentViewHolder
    }
}
