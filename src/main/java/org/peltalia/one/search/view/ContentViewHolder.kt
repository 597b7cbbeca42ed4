/*
 * Defines one RecyclerView holder per kind of search content, and each holder wraps its content
 * view as the item view. The adapter creates a holder subclass for the item's view type, then
 * calls bindView with the item at that position. Because the class is sealed, the set of holders
 * is closed to this file.
 */
package org.peltalia.one.search.view

import android.view.View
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

/**
 * Every holder inherits the default prepareForRecycling from PreparesForRecycling, and no subclass
 * here overrides it.
 */
internal sealed class ContentViewHolder(view: View)
    : RecyclerView.ViewHolder(view), PreparesForRecycling {
    /**
     * The parameter is nullable, but each subclass casts it with as to one concrete view-model
     * type. A null item, or one of another type, makes the cast throw.
     */
    abstract fun bindView(vm: ContentVM?)

    internal class PodcastViewHolder(val contentView: ContentPodcastView)
        : ContentViewHolder(contentView) {
        override fun bindView(vm: ContentVM?) {
            // This holder must only receive PodcastVM items, so the adapter's view-type mapping
            // has to pair them.
            contentView.bind(vm as PodcastVM)
        }
    }

    internal class EpisodeViewHolder(val contentView: ContentEpisodeView)
        : ContentViewHolder(contentView) {
        override fun bindView(vm: ContentVM?) {
            contentView.bind(vm as EpisodeVM)
        }
    }

    internal class ShowViewHolder(val contentView: ContentShowView)
        : ContentViewHolder(contentView) {
        override fun bindView(vm: ContentVM?) {
            contentView.bind(vm as ShowVM)
        }
    }

    internal class StoryViewHolder(val contentView: ContentStoryView)
        : ContentViewHolder(contentView) {
        override fun bindView(vm: ContentVM?) {
            contentView.bind(vm as StoryVM)
        }
    }

    internal class StationViewHolder(val contentView: ContentStationView)
        : ContentViewHolder(contentView) {
        override fun bindView(vm: ContentVM?) {
            // Station holders bind StationStreamsVM, not a type named for stations alone.
            contentView.bind(vm as StationStreamsVM)
        }
    }
}
