/*
 * Adapter that shows a list of NPRItemVM rows. View types and holder creation come from the
 * ViewHolderMapping, and binding is done by NPRViewHolder.bind. Items arrive through the data
 * setter, which rebinds everything, or through updateItems, which can also append rows or diff the
 * lists by uid.
 */
package org.peltalia.one.base.view

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import org.peltalia.one.base.data.model.NPRItemVM

class NPRRecycleAdapter(val mapping: ViewHolderMapping):  RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<NPRItemVM> = ArrayList()
    var data: List<NPRItemVM>
        get() = items
        set(value) {
            items = value
            notifyDataSetChanged()
        }

    /**
     * isReplace rebinds every row, isInsert appends the items after the present ones; otherwise the
     * list is swapped and only the rows whose uid or content changed are notified.
     */
    fun updateItems(newItems: List<NPRItemVM>, isReplace: Boolean, isInsert: Boolean) {
        val old = items
        when {
            isReplace -> data = newItems
            isInsert -> {
                items = old + newItems
                // Inserted rows start at the old size: with 3 old rows and 2 new ones, positions 3
                // and 4 are notified.
                notifyItemRangeInserted(old.size, newItems.size)
            }
            else -> {
                val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                    override fun getOldListSize() = old.size
                    override fun getNewListSize() = newItems.size
                    override fun areItemsTheSame(o: Int, n: Int) = old[o].uid == newItems[n].uid
                    override fun areContentsTheSame(o: Int, n: Int) = old[o] == newItems[n]
                })
                // The list is swapped before dispatching because the RecyclerView reads counts and
                // items from the adapter as it applies the diff's notifications.
                items = newItems
                diff.dispatchUpdatesTo(this)
            }
        }
    }

    override fun getItemCount(): Int = data.count()

    override fun getItemId(pos: Int): Long {
        // Stable ids, turned on in init, come from the uid's hash, which matches the uid
        // comparison the diff uses.
        return data[pos].uid.hashCode().toLong()
    }

    override fun getItemViewType(pos: Int): Int = mapping.typeForState(data[pos])

    /**
     * Every holder from the mapping is cast to NPRViewHolder, so any other holder type fails here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as NPRViewHolder).bind(data[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, state: Int): RecyclerView.ViewHolder {
        return mapping.holderForState(state, parent)
    }

    init {
        setHasStableIds(true)
    }
}
