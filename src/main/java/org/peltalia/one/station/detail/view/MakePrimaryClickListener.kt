/*
 * Handles a tap on the make-primary button. It logs an initiate_change_station event with the
 * fragment's tracking pairs, disables the button under the home-station label, and asks the view
 * model to make the station's org primary.
 */
package org.peltalia.one.station.detail.view

import android.os.Bundle
import android.view.View

import com.peltalia.rad.appGraph

import org.peltalia.R
import org.peltalia.util.Tracking

class MakePrimaryClickListener(private val fragment: StationDetailFragment)
    : View.OnClickListener {
    override fun onClick(view: View?) {
        val bundle = Bundle()
        Tracking.instance(fragment.requireContext()).injectAnalyticsPairs(fragment, bundle)
        appGraph().analytics.event("initiate_change_station", bundle, false)

        fragment.bMakePrimaryStation.text = fragment.getString(R.string.station_setting_home_station)
        fragment.bMakePrimaryStation.isEnabled = false

        fragment.userInitiatedStationChange = true
        // With no loaded profile or org id, nothing is requested and the button stays disabled.
        fragment.stationProfile?.orgId?.let {
            fragment.stationViewModel.updatePrimaryOrg(it)
        }
    }
}
