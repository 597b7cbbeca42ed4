/*
 * Turns taps on feature and sponsorship cards into actions. Both paths end in openRecLink, which
 * either asks the player to play a deep link's query or opens the link in another app. A
 * sponsorship tap also tracks the click and tells the player service about the rec before the link
 * is followed.
 */
package org.peltalia.one.listening.viewmodel

import android.content.Context
import android.content.Intent
import android.net.Uri
import org.peltalia.listening.data.model.CardType
import org.peltalia.listening.data.model.Rec
import org.peltalia.one.base.util.isListeningDeepLink
import org.peltalia.one.player.PlayerService
import org.peltalia.one.player.playRecommendationForParams
import org.peltalia.util.ClickMethod
import org.peltalia.util.PlayerButtonType
import org.peltalia.util.trackOpenExternalLink

/**
 * A card that asks for a donation; its action opens the donation page.
 */
fun Rec.isDonateCard(): Boolean =
    type == CardType.DONATE || type == CardType.DONATION || type == CardType.DONATE_ASYNC

/**
 * Runs a feature card's action: a listening deep link plays the recommendations it names, any
 * other link opens in its viewer.
 */
fun Rec.featureActionClick(ctx: Context) {
    // A rec without an actionUrl makes the tap do nothing.
    actionUrl?.let { openRecLink(ctx, it) }
}

/**
 * A tap on a sponsorship: it is tracked, the player service records the sponsor's click, and the
 * sponsor's link is followed as a feature card's action is.
 */
fun sponsorshipClick(
    rec: Rec,
    appContext: Context,
    viewContext: String,
    recImpressionData: String?,
    clickMethod: ClickMethod,
    buttonId: Int
) {
    // Tracking and the service call below run even when sponsorshipRelatedUrl is null; only the
    // link opening is skipped then.
    trackOpenExternalLink(viewContext, rec.sponsorshipRelatedUrl, recImpressionData, PlayerButtonType.PLAYER, clickMethod)
    // The whole rec is passed to the player service under the NO_REDIRECT_IMPRESSIONS action.
    appContext.startService(Intent(appContext, PlayerService::class.java).apply {
        action = "org.peltalia.one.player.NO_REDIRECT_IMPRESSIONS"
        putExtra("org.peltalia.one.player.KEY_RECOMMENDATION", rec)
    })
    rec.sponsorshipRelatedUrl?.let { openRecLink(appContext, it) }
}

private fun openRecLink(ctx: Context, link: String) {
    val uri = Uri.parse(link)
    // A listening deep link is played from its query string; a deep link with no query does
    // nothing.
    if (uri.isListeningDeepLink()) {
        uri.query?.let { ctx.playRecommendationForParams(it) }
    } else {
        // NEW_TASK lets the start work from a non-Activity context such as the application context
        // that sponsorshipClick passes.
        ctx.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
