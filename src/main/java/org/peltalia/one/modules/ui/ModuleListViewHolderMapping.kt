/*
 * Turns module view models into integer view types and then builds the view holder for each type.
 * The caller first passes an item to typeForState, then hands the returned number and the parent
 * group to holderForState, so the two when expressions must stay paired number for number. In
 * typeForState the `is` checks run top to bottom and the first match wins, so a subclass listed
 * below one of its supertypes would get the supertype's number. Several numbers build the same
 * view class but keep distinct types.
 */
package org.peltalia.one.modules.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import org.peltalia.R
import org.peltalia.one.base.data.model.NPRItemVM
import org.peltalia.one.base.view.NPRCustomizedViewHolder
import org.peltalia.one.base.view.NPRViewHolder
import org.peltalia.one.base.view.ViewHolderMapping
import org.peltalia.one.modules.module.ContainedItemView
import org.peltalia.one.modules.module.ContainedTilesView
import org.peltalia.one.modules.module.ContainedView
import org.peltalia.one.modules.module.EmptyModuleVM
import org.peltalia.one.modules.module.EmptyModuleViewHolder
import org.peltalia.one.modules.module.ExpandableContainedView
import org.peltalia.one.modules.module.FlowPrimaryViewHolder
import org.peltalia.one.modules.module.FlowVM
import org.peltalia.one.modules.module.HeadlinePrimaryVM
import org.peltalia.one.modules.module.HeadlinePrimaryViewHolder
import org.peltalia.one.modules.module.HeadlineSecondaryVM
import org.peltalia.one.modules.module.LiveCoveragePrimaryVM
import org.peltalia.one.modules.module.LiveCoveragePrimaryViewHolder
import org.peltalia.one.modules.module.LiveCoverageSecondaryVM
import org.peltalia.one.modules.module.LiveRadioPrimaryVM
import org.peltalia.one.modules.module.LiveRadioSecondaryVM
import org.peltalia.one.modules.module.ModuleVM
import org.peltalia.one.modules.module.PlayableSecondaryVM
import org.peltalia.one.modules.module.PlaylistModuleVM
import org.peltalia.one.modules.module.PodcastSecondaryVM
import org.peltalia.one.modules.module.ShowTilesVM
import org.peltalia.one.modules.module.SponsorshipVM
import org.peltalia.one.modules.module.SponsorshipViewHolder
import org.peltalia.one.modules.module.StationExpandableContainedView
import org.peltalia.one.modules.module.view.PlaylistModuleView

// View types are the ordinals of the supported module types
class ModuleListViewHolderMapping : ViewHolderMapping {

    /**
     * The cast throws ClassCastException for any item that is not a ModuleVM, and a module type
     * with no view throws; each number returned here must match a branch in holderForState.
     */
    override fun typeForState(nprItemVM: NPRItemVM): Int = when (nprItemVM as ModuleVM) {
        is PodcastSecondaryVM -> 4
        is HeadlineSecondaryVM -> 6
        is HeadlinePrimaryVM -> 5
        is LiveRadioSecondaryVM -> 1
        is SponsorshipVM -> 8
        is LiveCoveragePrimaryVM -> 2
        is LiveCoverageSecondaryVM -> 3
        is FlowVM -> 7
        is ShowTilesVM -> 9
        is LiveRadioPrimaryVM -> 0
        is PlayableSecondaryVM -> 10
        is PlaylistModuleVM -> 11
        is EmptyModuleVM -> 12
        else -> throw IllegalArgumentException("No view for $nprItemVM")
    }

    /**
     * Holders come from one of two paths: a view built in code from the group's context and
     * wrapped in NPRCustomizedViewHolder, or a layout inflated with attachToRoot false. In the
     * second path, the group supplies layout parameters but the view is not added to it.
     */
    override fun holderForState(viewType: Int, group: ViewGroup): NPRViewHolder = when (viewType) {
        // Type 0 comes from LiveRadioPrimaryVM, and type 1 below from LiveRadioSecondaryVM.
        0 -> NPRCustomizedViewHolder(StationExpandableContainedView(group.context))
        1 -> NPRCustomizedViewHolder(ExpandableContainedView(group.context))
        // Type 2 comes from LiveCoveragePrimaryVM, and type 3 below from LiveCoverageSecondaryVM.
        2 -> LiveCoveragePrimaryViewHolder(LayoutInflater.from(group.context).inflate(R.layout.hometab_primary_coverage, group, false))
        3 -> NPRCustomizedViewHolder(ContainedView(group.context))
        // Types 4, 6 and 10 all build ContainedItemView. For example, a HeadlineSecondaryVM gets 6
        // from typeForState and lands on that view here.
        4 -> NPRCustomizedViewHolder(ContainedItemView(group.context))
        5 -> HeadlinePrimaryViewHolder(LayoutInflater.from(group.context).inflate(R.layout.hometab__primary_story, group, false))
        6 -> NPRCustomizedViewHolder(ContainedItemView(group.context))
        7 -> FlowPrimaryViewHolder(LayoutInflater.from(group.context).inflate(R.layout.hometab_primary_flow, group, false))
        8 -> SponsorshipViewHolder(LayoutInflater.from(group.context).inflate(R.layout.hometab_sponsorship_view, group, false))
        9 -> NPRCustomizedViewHolder(ContainedTilesView(group.context))
        10 -> NPRCustomizedViewHolder(ContainedItemView(group.context))
        11 -> NPRCustomizedViewHolder(PlaylistModuleView(group.context))
        // Any number outside 0 to 12 falls to the else branch and throws.
        12 -> EmptyModuleViewHolder(LayoutInflater.from(group.context).inflate(R.layout.module_empty, group, false))
        else -> throw ArrayIndexOutOfBoundsException()
    }
}
