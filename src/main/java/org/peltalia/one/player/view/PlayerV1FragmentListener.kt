/*
 * The config's target decides what a tap does: an Org target opens its deep link with null as the
 * second argument, and any other target does nothing.
 */
package org.peltalia.one.player.view

import android.view.View
import org.peltalia.one.listening.data.model.launchStationDetail
import org.peltalia.one.listening.viewmodel.EntityTarget
import org.peltalia.one.listening.viewmodel.MoreButtonConfig

/**
 * Opens the station page that a "more" button's target links to.
 */
class PlayerV1FragmentListener(private val config: MoreButtonConfig) : View.OnClickListener {
    override fun onClick(view: View) {
        (config.target as? EntityTarget.Org)?.let { view.launchStationDetail(it.deepLink, null) }
    }
}
