/*
 * Mirrors the feature-link choice for promo cards. A URL that is not a listening deep link is
 * stored in pendingAction as a PromoCardAction, while a listening deep link is clicked at once.
 */
package org.peltalia.one.player.data

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import org.peltalia.listening.data.model.Rec
import org.peltalia.one.base.util.isListeningDeepLink

class PromoCardOrPendingAction(
    val rec: Rec,
    val ctx: Context,
    val pendingAction: MutableStateFlow<(() -> Unit)?>,
) : () -> Unit {
    override fun invoke() {
        // A null actionUrl gives null rather than true here, so it is deferred.
        if (rec.actionUrl?.isListeningDeepLink() != true) {
            pendingAction.value = PromoCardAction(rec, ctx)
        } else {
            rec.promoCardClick(ctx)
        }
    }
}
