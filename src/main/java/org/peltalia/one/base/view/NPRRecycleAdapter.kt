package org.peltalia.one.base.view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.peltalia.one.base.data.model.NPRItemVM

class NPRRecycleAdapter(val mapping: ViewHolderMapping):  RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var data: List<NPRItemVM> = ArrayList()
        set(value) {
            field = value
            // Any assignment, even the same list, rebinds every row.
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = data.count()

    override fun getItemId(pos: Int): Long {
        // Stable ids come from the uid hash, so two items whose uids hash alike would share an id.
        return data[pos].uid.hashCode().toLong()
    }

    /**
     * The view type comes from the mapping, so typeForState and holderForState must agree on every
     * state value.
     */
    override fun getItemViewType(pos: Int): Int = mapping.typeForState(data[pos])

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as NPRViewHolder<NPRItemVM>).bind(data[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, state: Int): RecyclerView.ViewHolder {
        return mapping.holderForState(state, parent)
    }

    init {
        setHasStableIds(true)
    }
}
