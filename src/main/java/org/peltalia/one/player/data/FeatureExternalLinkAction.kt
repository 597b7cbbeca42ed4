/*
 * A callback that hands its record and context to featureExternalLinkClick, which tracks the link
 * and runs the feature action.
 */
package org.peltalia.one.player.data

import android.content.Context
import org.peltalia.listening.data.model.Rec

class FeatureExternalLinkAction(
    val rec: Rec,
    val ctx: Context,
) : () -> Unit {
    override fun invoke() {
        rec.featureExternalLinkClick(ctx)
    }
}
