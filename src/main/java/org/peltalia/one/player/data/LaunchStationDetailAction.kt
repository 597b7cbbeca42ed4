/*
 * A callback that opens the station detail for its record, labelling the interaction as coming
 * from the expanded player.
 */
package org.peltalia.one.player.data

import android.content.Context
import org.peltalia.listening.data.model.Rec
import org.peltalia.one.analytics.data.InteractionCtx

class LaunchStationDetailAction(
    val rec: Rec,
    val ctx: Context,
) : () -> Unit {
    override fun invoke() {
        rec.launchStationDetail(ctx, InteractionCtx.ExpandedPlayer)
    }
}
