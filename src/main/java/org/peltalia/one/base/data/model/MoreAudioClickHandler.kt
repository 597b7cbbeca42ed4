/*
 * Opens the browse-more destination for a collection module, putting its title and more link in
 * the bundle under KeyTitle and KeyUrl.
 */
package org.peltalia.one.base.data.model

import android.content.Context
import androidx.core.os.bundleOf
import org.peltalia.R
import org.peltalia.one.modules.module.CollectionModuleVM
import org.peltalia.util.navigate

object MoreAudioClickHandler : Function2<CollectionModuleVM<*>, Context, Unit> {
    override fun invoke(module: CollectionModuleVM<*>, ctx: Context) {
        // moreLink can be null and is put into the bundle as it is.
        ctx.navigate(
            R.id.dest_browse_more,
            bundleOf(
                "KeyTitle" to module.title,
                "KeyUrl" to module.moreLink
            )
        )
    }
}
