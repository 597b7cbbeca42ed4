/*
 * Renders the navigation drawer list from the view model's item list, choosing a row layout by
 * each item's integer type. Any change to the items, the Waze-enabled flag or the profile flow
 * rebinds every row through notifyDataSetChanged. The profile header and sign-out rows start
 * coroutines in the owner's lifecycle scope that keep collecting the profile flow. Switch rows
 * take their checked state from stored preferences and their listeners from the view model,
 * matched by comparing the row position with view-model indexes.
 */
package org.peltalia.one.home.navdrawer.view

import android.app.Application
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.peltalia.R
import org.peltalia.one.home.navdrawer.viewmodel.DrawerItem
import org.peltalia.one.home.navdrawer.viewmodel.NavDrawerViewModel
import org.peltalia.one.waze.data.repo.WazeRepo
import org.peltalia.util.PreferenceUtils

internal class DrawerAdapter(
    val vm: NavDrawerViewModel,
    val lifecycleOwner: LifecycleOwner
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Copied from the LiveData by the observer; binding reads this copy, while getItemCount and
     * getItemViewType read the LiveData value directly.
     */
    var drawerItemInfos: List<DrawerItem> = emptyList()

    /**
     * Holds one job for the header row and one for the sign-out row, so that rebinding such a row
     * can cancel the collector it started before.
     */
    private var profileHeaderJob: Job? = null
    private var signOutRowJob: Job? = null

    init {
        vm.drawerItemInfos.observe(
            lifecycleOwner,
            {
                // A null emission becomes an empty list, which makes onBindViewHolder return
                // without binding.
                drawerItemInfos = it ?: kotlin.collections.emptyList()
                notifyDataSetChanged()
            }
        )
        vm.wazeEnabled.observe(
            lifecycleOwner,
            {
                notifyDataSetChanged()
            }
        )
        vm.profile.asLiveData().observe(
            lifecycleOwner,
            {
                notifyDataSetChanged()
            }
        )
        vm.userData.observe(
            lifecycleOwner,
            { user ->
            }
        )
    }

    override fun getItemCount(): Int = vm.drawerItemInfos.value?.size ?: 0

    /**
     * When the LiveData holds no list, type 5 is reported; onCreateViewHolder has no case for 5,
     * so it builds the spacer row.
     */
    override fun getItemViewType(position: Int): Int =
        vm.drawerItemInfos.value?.get(position)?.type ?: 5

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Guards binds that arrive before the observer has copied a list.
        if (drawerItemInfos.isEmpty()) return
        val item = drawerItemInfos[position]
        when (drawerItemInfos[position].type) {
            // profile header
            0 -> {
                val pholder = holder as ProfileViewHolder
                // Without this cancel, each rebind would add another collector writing into the
                // header holder.
                profileHeaderJob?.cancel()
                profileHeaderJob = lifecycleOwner.lifecycleScope.launch {
                    vm.profile.collectLatest { state ->
                        pholder.bind(state)
                    }
                }

                pholder.itemView.setOnClickListener(vm.clickHandler(position))
            }
            // plain entry with icon
            1 -> {
                val sholder = holder as DrawerViewHolder
                sholder.mTitleView.text = item.label
                sholder.itemView.contentDescription = item.cd
                sholder.mTitleView.setCompoundDrawablesWithIntrinsicBounds(item.iconRes, 0, 0, 0)
                sholder.itemView.setOnClickListener(vm.clickHandler(position))
            }
            // entry with a switch
            3 -> {
                val tholder = holder as ToggleDrawerViewHolder
                tholder.mTitleView?.text = item.label
                tholder.itemView.contentDescription = item.cd
                // The listener is removed first so that setting isChecked below cannot fire the
                // listener the holder had from an earlier bind.
                tholder.switch?.setOnCheckedChangeListener(null)

                // Only the autoplay and Waze rows have a stored value; any other switch row shows
                // as unchecked.
                tholder.switch?.isChecked = when (position) {
                    vm.autoplayLabelIndex -> PreferenceUtils.getIsAutoPlay(vm.getApplication<Application>())
                    // A showBarPref that has no value yet shows as off.
                    vm.wazeLabelIndex -> WazeRepo.instance(vm.getApplication<Application>()).showBarPref.value ?: false
                    else -> false
                }

                tholder.switch?.setOnCheckedChangeListener(
                    when (position) {
                        vm.autoplayLabelIndex -> vm.autoplayToggleListener
                        vm.wazeLabelIndex -> vm.wazeToggleListener
                        else -> null
                    }
                )
            }
            // text entry, e.g. sign out
            4 -> {
                val holder = holder as DrawerViewHolder
                holder.mTitleView.text = item.label
                holder.itemView.contentDescription = item.cd
                when (position) {
                    vm.signOutLabelIndex -> {
                        signOutRowJob?.cancel()
                        // The row is GONE while the profile state's isEnabled is true and VISIBLE
                        // while it is false, following each new emission.
                        signOutRowJob = lifecycleOwner.lifecycleScope.launch {
                            vm.profile.collectLatest { state ->
                                holder.itemView.visibility = if (state.isEnabled) View.GONE else View.VISIBLE
                            }
                        }
                    }
                    else -> holder.itemView.visibility = View.VISIBLE
                }
                holder.itemView.setOnClickListener(vm.clickHandler(position))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        with(LayoutInflater.from(parent.context)) {
            // Types 1 and 4 share one layout and holder. Type 5 and any other unlisted value get
            // the spacer. onBindViewHolder has no case for 6 or the spacer, so those rows stay as
            // they were inflated.
            when (viewType) {
                0 -> ProfileViewHolder(this.inflate(R.layout.recycler_item_drawer_profile, parent, false))
                1 -> DrawerViewHolder(this.inflate(R.layout.recycler_item_drawer, parent, false))
                3 -> ToggleDrawerViewHolder(this.inflate(R.layout.recycler_item_drawer_switch, parent, false))
                4 -> DrawerViewHolder(this.inflate(R.layout.recycler_item_drawer, parent, false))
                6 -> DividerViewHolder(this.inflate(R.layout.recycler_item_drawer_line, parent, false))
                else -> DividerViewHolder(this.inflate(R.layout.recycler_item_drawer_spacer, parent, false))
            }
        }
}
