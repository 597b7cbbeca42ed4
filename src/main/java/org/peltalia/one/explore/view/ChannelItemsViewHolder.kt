/*
 * Builds and binds the row holders for a channel's nested items. The adapter's view type comes
 * from each item's display type and picks a concrete view in the factory. bind then hands the
 * item's view model to that view. Most holders pass the model through unchanged. Others cast it to
 * the one model their view understands and leave the view as it was when the cast fails.
 */
package org.peltalia.one.explore.view

import org.peltalia.one.listening.view.play
import android.content.Context
import android.content.res.ColorStateList
import android.view.View

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

import org.peltalia.one.listening.view.ContentDeepDiveView
import org.peltalia.one.listening.view.ContentNestedPodcastView
import org.peltalia.one.listening.view.ContentNestedStoryView
import org.peltalia.one.listening.view.ContentPlayableView
import org.peltalia.one.listening.viewmodel.HeadlineNestedVM
import org.peltalia.one.listening.viewmodel.NestedContentVM
import org.peltalia.one.listening.viewmodel.NestedVMWithOffline
import org.peltalia.one.listening.viewmodel.ShowTileNestedVM
import org.peltalia.one.listening.viewmodel.StoryNestedVM
import org.peltalia.one.modules.module.ShowTileView
import org.peltalia.one.modules.module.StoryVM
import org.peltalia.one.modules.module.StoryView
import org.peltalia.one.reading.view.ContentNestedPrimaryHeadlineView

sealed class ChannelItemsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Receives the item's model each time the holder is bound, and a holder may be reused for any
     * item of the same view type.
     */
    abstract fun bind(vm: NestedContentVM)

    companion object {
        /** Creates the holder for an adapter view type; unknown types get [Default]. */
        operator fun invoke(ctx: Context, viewType: Int): ChannelItemsViewHolder = when(viewType) {
            // Numbers outside 1 to 7 fall through to the default story view.
            7 -> PrimaryHeadline(ContentNestedPrimaryHeadlineView(ctx))
            6 -> StandardHeadline(StoryView(ctx))
            // Types 3 and 5 both map to the same playable view.
            5 -> Playable(ContentPlayableView(ctx))
            4 -> DeepDive(ContentDeepDiveView(ctx))
            3 -> Playable(ContentPlayableView(ctx))
            2 -> ShowTile(ShowTileView(ctx))
            1 -> PodcastEpisode(ContentNestedPodcastView(ctx))
            else -> Default(ContentNestedStoryView(ctx, null))
        }
    }

    class Default(val contentView: ContentNestedStoryView) : ChannelItemsViewHolder(contentView) {
        override fun bind(vm: NestedContentVM) {
            contentView.viewmodel = vm
            // The model is set first and then cleared for offline-capable models, so the story
            // block below sees null and is skipped for them.
            if (vm is NestedVMWithOffline) {
                contentView.viewmodel = null
            }
            // The content description and tint are read from vm itself, so they apply even when
            // the view's model was cleared.
            contentView.contentDescription = vm.contentDescription
            (contentView.viewmodel as? StoryNestedVM)?.let { storyVm ->
                ViewCompat.setTransitionName(contentView, storyVm.uid)
                contentView.showItemDate.text = storyVm.date
                contentView.showItemTitle.text = storyVm.title

                contentView.showItemDuration.text = storyVm.duration
                // The play button and the whole row both start playback of the same story.
                contentView.showPlayFab.setOnClickListener { storyVm.play(contentView) }
                contentView.setOnClickListener { storyVm.play(contentView) }

                // After the other fields are filled, the date is made visible and set again.
                contentView.showItemDate.visibility = View.VISIBLE
                contentView.showItemDate.text = storyVm.date
            }
            // A null tint leaves the view's current colours in place.
            vm.tintColor?.let {
                val color = ColorStateList.valueOf(it)
                contentView.tint(color)
            }
        }
    }

    class PodcastEpisode(val contentView: ContentNestedPodcastView) : ChannelItemsViewHolder(contentView) {
        override fun bind(vm: NestedContentVM) {
            contentView.bind(vm)
        }
    }

    class DeepDive(val contentView: ContentDeepDiveView) : ChannelItemsViewHolder(contentView) {
        override fun bind(vm: NestedContentVM) {
            contentView.bind(vm)
        }
    }

    class ShowTile(val contentView: ShowTileView) : ChannelItemsViewHolder(contentView) {
        override fun bind(vm: NestedContentVM) {
            // The description is set for any model, but the tile itself binds only a show-tile
            // model.
            contentView.contentDescription = vm.contentDescription
            (vm as? ShowTileNestedVM)?.let { contentView.bind(it) }
        }
    }

    class Playable(val contentView: ContentPlayableView) : ChannelItemsViewHolder(contentView) {
        override fun bind(vm: NestedContentVM) {
            contentView.bind(vm)
        }
    }

    class StandardHeadline(val contentView: StoryView) : ChannelItemsViewHolder(contentView) {
        /**
         * Only headline models bind, and any other model leaves the view showing its previous
         * item.
         */
        override fun bind(vm: NestedContentVM) {
            (vm as? HeadlineNestedVM)?.let { contentView.bind(it) }
        }
    }

    class PrimaryHeadline(val contentView: ContentNestedPrimaryHeadlineView) : ChannelItemsViewHolder(contentView) {
        /**
         * The view shows a home-feed story; any other model leaves it as it was.
         */
        override fun bind(vm: NestedContentVM) {
            (vm as? StoryVM)?.let { contentView.bind(it) }
        }
    }
}
