/*
 * A callback that runs promoCardClick for its record, which tracks the tap and runs the feature
 * action.
 */
package org.peltalia.one.player.data

import android.content.Context
import org.peltalia.listening.data.model.Rec

class PromoCardAction(
    val rec: Rec,
    val ctx: Context,
) : () -> Unit {
    override fun invoke() {
        rec.promoCardClick(ctx)
    }

}
