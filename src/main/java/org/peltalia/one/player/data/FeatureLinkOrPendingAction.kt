/*
 * Chooses between acting now and deferring. URLs that are not listening deep links are stored in
 * the shared pendingAction flow, while listening deep links run the feature click at once.
 */
package org.peltalia.one.player.data

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import org.peltalia.listening.data.model.Rec
import org.peltalia.one.base.util.isListeningDeepLink

class FeatureLinkOrPendingAction(
    val rec: Rec,
    val ctx: Context,
    val pendingAction: MutableStateFlow<(() -> Unit)?>,
) : () -> Unit {
    override fun invoke() {
        // A null actionUrl makes this test null rather than true, so that case is deferred too.
        if (rec.actionUrl?.isListeningDeepLink() != true) {
            pendingAction.value = FeatureExternalLinkAction(rec, ctx)
        } else {
            rec.featureExternalLinkClick(ctx)
        }
    }
}
