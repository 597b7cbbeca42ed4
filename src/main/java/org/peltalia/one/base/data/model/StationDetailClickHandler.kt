/*
 * Function object for a station click: it first calls the optional queue callback with null, then
 * opens the station link with the image view as shared element, but only when that view's context
 * is an Activity.
 */
package org.peltalia.one.base.data.model

import android.app.Activity
import android.widget.ImageView
import org.peltalia.modules.data.repo.ModuleRating
import org.peltalia.one.station.detail.view.StationDetailLauncher

object StationDetailClickHandler : (String, String?, ImageView, ((ModuleRating?) -> Unit)?) -> Unit {
  override fun invoke(stationUrl: String, name: String?, sharedElement: ImageView, queueAction: ((ModuleRating?) -> Unit)?) {
    queueAction?.invoke(null)
    (sharedElement.context as? Activity)?.let {
      StationDetailLauncher.openStationLink(it, null, stationUrl, name, sharedElement)
    }
  }
}
