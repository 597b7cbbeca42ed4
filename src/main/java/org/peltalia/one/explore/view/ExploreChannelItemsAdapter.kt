/*
 * Feeds one content group's nested items to a RecyclerView, creating holders through
 * ChannelItemsViewHolder and binding each position's model. setContents replaces the whole list
 * and redraws every row.
 */
package org.peltalia.one.explore.view

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import org.peltalia.one.explore.viewmodel.ContentGroupVM
import org.peltalia.one.listening.viewmodel.NestedContentVM

class ExploreChannelItemsAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var vms: List<NestedContentVM> = emptyList()

    /**
     * The view type is the item's display type and must line up with the numbers in
     * ChannelItemsViewHolder.
     */
    override fun getItemViewType(position: Int): Int = vms[position].displayType()

    /**
     * The id comes from the uid's hash, so two uids with equal hashes share an id, and positions
     * out of range give -1.
     */
    override fun getItemId(position: Int): Long = if(position >= 0 && position < vms.size) vms[position].uid.hashCode().toLong() else -1

    override fun getItemCount() = vms.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ChannelItemsViewHolder(parent.context, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vm = vms.getOrNull(position)
        // The cast holds because onCreateViewHolder only returns ChannelItemsViewHolder, and a
        // missing position binds nothing.
        vm?.let { (holder as ChannelItemsViewHolder).bind(it) }
    }

    fun setContents(vm: ContentGroupVM) {
        vms = ArrayList(vm.vms) // copy contents
        notifyDataSetChanged()
    }

}
