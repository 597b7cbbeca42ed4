/*
 * Navigates to the station detail destination, passing the station link, an optional logo URL and
 * an optional context string in a Bundle. When an ImageView is given, it is named "stationLogo"
 * and sent as a shared-element extra so the logo can carry over into the detail screen; otherwise
 * the extras are null.
 */
package org.peltalia.one.station.detail.view

import android.content.Context
import android.os.Bundle
import android.widget.ImageView

import androidx.navigation.fragment.FragmentNavigatorExtras

import org.peltalia.R
import org.peltalia.util.navigate

class StationDetailLauncher {

    companion object {

        fun openStationLink(
            ctx: Context,
            context: String? = null,
            link: String,
            stationLogoUrl: String? = null,
            view: ImageView? = null
        ) {
            val args = Bundle()
            // The context key is left out entirely when null, whereas the logo URL key is always
            // written, even with a null value.
            context?.let { args.putString("context", it) }
            args.putString("Key_StationLink", link)
            args.putString("Key_StationLogoUrl", stationLogoUrl)

            val extras = view?.let {
                view.transitionName = "stationLogo"
                FragmentNavigatorExtras(it to "stationLogo")
            }
            ctx.navigate(R.id.dest_station_detail, args, null, extras)
        }
    }
}
