/*
 * Opens the station detail link for a collection module's more link through StationDetailLauncher;
 * when moreLink is null, nothing happens.
 */
package org.peltalia.one.base.data.model

import android.content.Context
import org.peltalia.one.modules.module.CollectionModuleVM
import org.peltalia.one.station.detail.view.StationDetailLauncher

object MoreStationClickHandler: Function2<CollectionModuleVM<*>, Context, Unit> {
    override fun invoke(module: CollectionModuleVM<*>, ctx: Context) {
        module.moreLink?.let { url ->
            StationDetailLauncher.openStationLink(ctx, null, url)
        }
    }
}
