/*
 * Pends a null rating when a rating callback is given, then shows the recommendation detail bottom
 * sheet under the tag "Details".
 */
package org.peltalia.one.base.data.model

import android.content.Context
import org.peltalia.listening.data.model.Rec
import org.peltalia.modules.data.repo.ModuleRating
import org.peltalia.one.listening.view.RecDetailBottomSheet
import org.peltalia.util.supportFragmentManager

object RecDetailClickHandler: Function3<Rec, Context, ((ModuleRating?) -> Unit)?, Unit> {
    override fun invoke(rec: Rec, ctx: Context, applyRating: ((ModuleRating?) -> Unit)?) {
        applyRating?.invoke(null)
        // If the Context yields no support fragment manager, the sheet is not shown.
        ctx.supportFragmentManager()?.let {
            RecDetailBottomSheet.newInstance(rec, null).show(it, "Details")
        }
    }
}
