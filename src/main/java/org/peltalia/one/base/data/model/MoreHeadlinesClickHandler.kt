/*
 * Opens the browse-more destination with the module's title and more link, using the same
 * destination and keys as the audio handler.
 */
package org.peltalia.one.base.data.model

import android.content.Context
import androidx.core.os.bundleOf
import org.peltalia.R
import org.peltalia.one.modules.module.CollectionModuleVM
import org.peltalia.util.navigate

object MoreHeadlinesClickHandler : Function2<CollectionModuleVM<*>, Context, Unit> {
    override fun invoke(module: CollectionModuleVM<*>, ctx: Context) {
        // A null moreLink is not filtered out here and reaches the destination as null.
        ctx.navigate(
            R.id.dest_browse_more,
            bundleOf(
                "KeyTitle" to module.title,
                "KeyUrl" to module.moreLink
            )
        )
    }
}
