/*
 * Records a playlist view with the source "module", then opens the playlist destination with the
 * module's title and more link under KeyTitle and KeyUrl.
 */
package org.peltalia.one.base.data.model

import android.content.Context
import androidx.core.os.bundleOf
import org.peltalia.R
import org.peltalia.one.modules.module.CollectionModuleVM
import org.peltalia.util.Tracking
import org.peltalia.util.navigate

object MorePlaylistClickHandler : Function2<CollectionModuleVM<*>, Context, Unit> {
    override fun invoke(module: CollectionModuleVM<*>, ctx: Context) {
        // Tracking runs first, so the view is counted even if navigation then throws.
        Tracking.instance(ctx).trackViewPlaylist("module")
        ctx.navigate(
            R.id.dest_playlist,
            bundleOf(
                "KeyTitle" to module.title,
                "KeyUrl" to module.moreLink
            )
        )
    }
}
