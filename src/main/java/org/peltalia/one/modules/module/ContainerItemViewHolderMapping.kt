/*
 * Maps container item view models to integer view types, and maps those types back to view holders
 * for the list adapter. typeForState picks a code from the model's subtype, and for episodes and
 * stories also from a flag. holderForState builds the matching view for that code, so the two
 * tables must stay in step.
 */
package org.peltalia.one.modules.module

import android.view.LayoutInflater
import android.view.ViewGroup
import org.peltalia.R
import org.peltalia.one.base.data.model.NPRItemVM
import org.peltalia.one.base.view.NPRCustomizedViewHolder
import org.peltalia.one.base.view.NPRViewHolder
import org.peltalia.one.base.view.ViewHolderMapping
import org.peltalia.one.modules.module.view.MediumEpisodeView
import org.peltalia.one.reading.view.ContentNestedPrimaryHeadlineView

class ContainerItemViewHolderMapping : ViewHolderMapping {

    override fun holderForState(type: Int, parent: ViewGroup): NPRViewHolder = when(type) {
        0 -> NPRCustomizedViewHolder(LargeEpisodeView(parent.context))
        1 -> NPRCustomizedViewHolder(StoryView(parent.context))
        2 -> NPRCustomizedViewHolder(LiveRadioView(parent.context))
        3 -> NPRCustomizedViewHolder(LiveCoverageSecondaryView(parent.context))
        4 -> NPRCustomizedViewHolder(ShowTileView(parent.context))
        5 -> NPRCustomizedViewHolder(PlayableView(parent.context))
        6 -> NPRCustomizedViewHolder(MediumEpisodeView(parent.context))
        7 -> NPRCustomizedViewHolder(ContentNestedPrimaryHeadlineView(parent.context))
        // Inflated without attaching, since RecyclerView adds the holder's view to the list
        // itself.
        8 -> EmptyModuleViewHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.recycler_item_empty, parent, false))
        else -> throw Exception("Holder Type $type is not supported")
    }

    /**
     * A model that isn't a ContainerItemVM fails the cast here, and because the class is sealed
     * the branches below cover every subtype. For example, an EpisodeVM with isContained false
     * maps to 6, which builds a MediumEpisodeView.
     */
    override fun typeForState(nprItemVM: NPRItemVM): Int = when(val vm = nprItemVM as ContainerItemVM) {
        is EpisodeVM -> when(vm.isContained) {
            true -> 0
            false -> 6
        }
        is StoryVM -> when(vm.isPrimary) {
            true -> 7
            false -> 1
        }
        is LiveRadioVM -> 2
        is LiveCoverageVM -> 3
        is ShowTileVM -> 4
        is PlayableVM -> 5
        is EmptyItemVM -> 8
    }
}
