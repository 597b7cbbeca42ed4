/*
 * The link is fixed at construction, while the context is read at tap time; requireContext throws
 * if the fragment is detached by then.
 */
package org.peltalia.one.search.view

import android.view.View
import org.peltalia.one.aggregation.view.AggDetailFragment
import org.peltalia.one.station.detail.view.StationDetailLauncher

/**
 * A tap on the program page's provider opens the provider's station page.
 */
class AggProviderClickListener(
    private val fragment: AggDetailFragment,
    private val providerLink: String
) : View.OnClickListener {
    override fun onClick(v: View?) {
        StationDetailLauncher.openStationLink(fragment.requireContext(), "program pages", providerLink)
    }
}
