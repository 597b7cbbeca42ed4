/*
 * Opens program detail for a tapped show tile's link, passing along the nested view model's logo
 * URL and tracking channel.
 */
package org.peltalia.one.modules.module

import android.view.View

import org.peltalia.one.listening.data.model.launchProgramDetailFromUrl
import org.peltalia.one.listening.viewmodel.ShowTileNestedVM

class ShowTileClickListener(
  private val view: ShowTileView,
  private val link: String,
  private val vm: ShowTileNestedVM
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val uri = vm.logoUrl
        // A null tracking channel is sent as "unknown".
        val channel = vm.trackingChannel?.toString() ?: "unknown"
        view.launchProgramDetailFromUrl(link, uri, channel)
    }
}
