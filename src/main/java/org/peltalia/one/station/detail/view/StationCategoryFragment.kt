/*
 * Shows a single station category in a non-linear browse layout. After the view is created, a link
 * stored under "KeyMoreLink" in the arguments is posted to the moreLink of the
 * StationCategoryViewModel scoped to this fragment. vm returns that same instance, so the base
 * class observes the model that the link feeds.
 */
package org.peltalia.one.station.detail.view

import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.lifecycle.ViewModelProviders

import org.peltalia.one.base.view.BaseBrowseContentFragment
import org.peltalia.one.base.view.BaseBrowseViewModel
import org.peltalia.one.station.detail.viewmodel.StationCategoryViewModel

class StationCategoryFragment : BaseBrowseContentFragment() {
    override val iamEventKey = "stationCategory"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // we need to load single category from link
        arguments?.let { bundle ->
            Log.d("StationCatDebug","setting more link ${bundle.getString("KeyMoreLink")}")
            // Without this argument nothing is posted and no category loads.
            bundle.getString("KeyMoreLink")?.let {
                ViewModelProviders.of(this, null)[StationCategoryViewModel::class.java].moreLink.postValue(it)
            }
        }
    }

    override val isLinearLayout: Boolean = false

    override val vm: BaseBrowseViewModel
        get() = ViewModelProviders.of(this, null)[StationCategoryViewModel::class.java]
}
