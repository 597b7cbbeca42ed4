/*
 * A callback for a donation button that first passes the record's provider link and title to
 * donateExternalLink, tagged as the expanded player, then opens the record's action URL.
 */
package org.peltalia.one.player.data

import android.content.Context
import org.peltalia.listening.data.model.Rec
import org.peltalia.one.donation.intent.donateWeb
import org.peltalia.util.PlayerButtonType
import org.peltalia.util.donateExternalLink

class DonateWebAction(
    val rec: Rec,
    val ctx: Context,
) : () -> Unit {
    override fun invoke() {
        donateExternalLink(
            ctx,
            rec.providerLink,
            rec.title,
            "expanded_player",
            null,
            PlayerButtonType.PLAYER
        )
        // Runs after donateExternalLink, so that call always sees the tap first.
        ctx.donateWeb(rec.actionUrl)
    }
}
