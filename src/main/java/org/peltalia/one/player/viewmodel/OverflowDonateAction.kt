/*
 * Stores a deferred step in the view model's pending action that records an overflow-menu donate
 * tap for the recording's slug, then opens the donation URL on the web.
 */
package org.peltalia.one.player.viewmodel

import android.app.Application
import org.peltalia.listening.data.model.Rec
import org.peltalia.one.donation.intent.donateWeb
import org.peltalia.util.PlayerButtonType
import org.peltalia.util.donateExternalLink

class OverflowDonateAction(
    private val model: PlayerViewModel,
    private val application: Application,
    private val url: String,
    private val rec: Rec
) : () -> Unit {
    override fun invoke() {
        model.pendingAction.value = {
            donateExternalLink(application, url, rec.slug, "overflow_menu", null, PlayerButtonType.PLAYER)
            application.donateWeb(url)
            Unit
        }
    }
}
