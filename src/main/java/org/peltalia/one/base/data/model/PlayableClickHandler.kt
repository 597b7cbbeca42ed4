/*
 * Delegates a click on a playable recommendation to the Rec openExternalLink extension with the
 * given Context.
 */
package org.peltalia.one.base.data.model

import android.content.Context
import org.peltalia.one.listening.view.openExternalLink
import org.peltalia.listening.data.model.Rec

object PlayableClickHandler: Function2<Context, Rec, Unit> {
    override fun invoke(ctx: Context, rec: Rec) {
        rec.openExternalLink(ctx)
    }
}
