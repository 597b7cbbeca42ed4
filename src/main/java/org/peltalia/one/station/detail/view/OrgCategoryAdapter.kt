/*
 * Feeds a station page's RecyclerView: an optional description row at the top, followed by one row
 * per category, each drawn as a contained or an uncontained channel view. setStationProfile copies
 * the tag line, web link and categories out of a profile, then calls updateTint, which stamps one
 * colour on every category and its items and refreshes the whole list. getItemCount,
 * getItemViewType and onBindViewHolder each work out the same offset from whether a description or
 * link is present. That offset is subtracted from a row position to index mCategoryList. All
 * channel rows share one recycled view pool for their inner lists.
 */
package org.peltalia.one.station.detail.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import org.peltalia.R
import org.peltalia.one.explore.view.ContainedChannelView
import org.peltalia.one.explore.view.ExploreChannelView
import org.peltalia.one.explore.view.ExploreChannelViewHolder
import org.peltalia.one.explore.view.UncontainedChannelView
import org.peltalia.one.explore.viewmodel.ContentGroupVM
import org.peltalia.one.station.detail.repo.toVM
import org.peltalia.station.data.model.StationCategory
import org.peltalia.station.data.model.StationProfile
import org.peltalia.util.ScreenUtils

class OrgCategoryAdapter(context: Context?) : CategoryAdapter() {
    val mCategoryList: MutableList<ContentGroupVM> = ArrayList()
    var mDescription: String? = null
    var mWebUrl: String? = null
    var mStationProfile: StationProfile? = null
    /**
     * Passed to every channel row holder, so nested lists in different rows can reuse each other's
     * item views.
     */
    val mRecViewHolderPool = RecyclerView.RecycledViewPool()
    /**
     * Replaces any existing layout params with full width, wrapped height and 8dp side margins,
     * converted to pixels for the view's screen density.
     */
    fun applyMarginToRecycleItem(v: View) {
        val listItemParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        val margin = ScreenUtils.convertDipToPixels(v.context, 8)
        listItemParams.setMargins(margin, 0, margin, 0)
        v.layoutParams = listItemParams
    }

    override fun getItemCount(): Int {
        // The description row counts when either the tag line or the link is non-null; for
        // example, 3 categories plus a link give 4 rows.
        val shouldShowDescription = if (mDescription == null && mWebUrl == null) 0 else 1
        return if (mCategoryList == null) shouldShowDescription else mCategoryList.size + shouldShowDescription
    }

    override fun getItemViewType(position: Int): Int {

        // 1 when a description row leads the list
        val shouldShowDescription = if (mDescription == null && mWebUrl == null) 0 else 1

        // if first, summary
        if (position == 0 && shouldShowDescription == 1) return 0

        // if conditions met, page category or inline category
        if (mCategoryList != null && position - shouldShowDescription < mCategoryList.size) {
            // Group ordinal 0 maps to view type 2 (contained) and 1 maps to 3 (uncontained). Any
            // other group type, and any position past the list, gets 9, which onCreateViewHolder
            // rejects by throwing.
            return when (mCategoryList[position - shouldShowDescription].groupType.ordinal) {
                0 -> 2
                1 -> 3
                else -> 9
            }
        }
        return 9
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        when (viewType) {
            0 -> return OrganizationDescriptionViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.recycler_item_station_description, parent, false
                )
            )
            2 -> {
                //ExploreChannelView
                val channelView = ContainedChannelView(parent.context)
                applyMarginToRecycleItem(channelView)
                return ExploreChannelViewHolder(channelView, mRecViewHolderPool)
            }
            3 -> {
                //ExploreChannelView
                val channelView = UncontainedChannelView(parent.context)
                applyMarginToRecycleItem(channelView)
                return ExploreChannelViewHolder(channelView, mRecViewHolderPool)
            }
            else -> throw IllegalArgumentException("No row of a station page has view type $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // 1 when a description row leads the list
        val shouldShowDescription = if (mDescription == null && mWebUrl == null) 0 else 1
        var item: ContentGroupVM? = null

        // if conditions met, page category or inline category
        if (mCategoryList != null && position - shouldShowDescription < mCategoryList.size) {
            // With a description present, position 0 is the summary row, so no category is read;
            // this also keeps the index from becoming -1.
            if (position == 0 && shouldShowDescription == 1) {
                // skip
            } else {
                item = mCategoryList[position - shouldShowDescription]
            }
        }

        val type = getItemViewType(position)
        when (type) {
            0 -> {
                // Binding the description row needs mStationProfile to be set, or the non-null
                // assertion throws; the description and link themselves may be null.
                with(holder as OrganizationDescriptionViewHolder) {
                    // extract name, description and url
                    val orgName = mStationProfile!!.name
                    val descFull = mDescription
                    val weburl = mWebUrl
                    setData(
                        ContextCompat.getColor(itemView.context, R.color.blue_background_dark),
                        orgName, descFull, weburl
                    )
                }
            }
            2, 3 -> {
                with(holder as ExploreChannelViewHolder) {
                    // Not null here, because view types 2 and 3 are only returned for positions
                    // that fall inside mCategoryList.
                    val contentGroup = item!!
                    (this.channelView as? ExploreChannelView)?.bind(contentGroup, this.pool)
                }
            }
        }
    }

    /**
     * A null profile changes nothing, so the previous profile, description, link and categories
     * keep showing.
     */
    fun setStationProfile(stationProfile: StationProfile?, tintColor: Int) {
        mStationProfile = stationProfile ?: mStationProfile
        if (stationProfile != null) {

            // extract description
            mDescription = stationProfile.tagLine
            // extract webURL
            mWebUrl = stationProfile.webLink

            val categories: List<StationCategory>? = stationProfile.categories

            // Categories are replaced, not merged; a profile with null categories leaves the list
            // empty, so at most the description row remains.
            mCategoryList.clear()

            categories?.forEach { mCategoryList.add(it.toVM()) }

            // Runs after the rebuild so the freshly created view models get the tint; it also
            // triggers the redraw.
            updateTint(tintColor)
        }
    }

    fun updateTint(tintcolor: Int) {
        // Sets the colour on each group's meta and on every item in the group, then redraws all
        // rows, since row count and types may have changed.
        mCategoryList?.forEach {
            it.groupMeta.tintColor = tintcolor
            it.vms.forEach { vm -> vm.tintColor = tintcolor }
        }
        notifyDataSetChanged()
    }
}
