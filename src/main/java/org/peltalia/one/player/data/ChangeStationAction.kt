/*
 * A no-argument callback that, when invoked, navigates from its context to the station search
 * destination.
 */
package org.peltalia.one.player.data

import android.content.Context
import org.peltalia.R
import org.peltalia.one.station.search.data.model.ChangeStationPath
import org.peltalia.util.navigate

class ChangeStationAction(
    val ctx: Context,
    val changeStationPath: ChangeStationPath?,
) : () -> Unit {
    override fun invoke() {
        ctx.navigate(R.id.dest_station_search)
    }
}
