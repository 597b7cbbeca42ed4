/*
 * Extension functions on Rec that the player action callbacks share. Two of them record a tracking
 * event and then run featureActionClick, and the third opens the record's station link through
 * StationDetailLauncher.
 */
package org.peltalia.one.player.data

import android.content.Context
import org.peltalia.listening.data.model.Rec
import org.peltalia.one.analytics.data.InteractionCtx
import org.peltalia.one.listening.viewmodel.featureActionClick
import org.peltalia.one.station.detail.view.StationDetailLauncher
import org.peltalia.util.ClickMethod
import org.peltalia.util.PlayerButtonType
import org.peltalia.util.trackOpenExternalLink
import org.peltalia.util.trackTapIntoAudio

fun Rec.featureExternalLinkClick(ctx: Context) {
    trackOpenExternalLink(
        "expanded_player",
        actionUrl,
        rating.origin,
        PlayerButtonType.PLAYER,
        ClickMethod.button,
    )
    featureActionClick(ctx)
}

fun Rec.launchStationDetail(ctx: Context, interactionCtx: InteractionCtx) {
    StationDetailLauncher.openStationLink(
        ctx,
        interactionCtx.toString(),
        providerLink!!,
        null,
        null
    )
}

fun Rec.promoCardClick(ctx: Context) {
    // Unlike featureExternalLinkClick, this records a tap into audio keyed by uid, not an external
    // link keyed by actionUrl.
    trackTapIntoAudio(InteractionCtx.ExpandedPlayer, uid, rating.origin, PlayerButtonType.PLAYER, ClickMethod.button)
    featureActionClick(ctx)
}
