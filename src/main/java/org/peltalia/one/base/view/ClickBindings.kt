/*
 * Sets an ImageView click listener that passes the view model's moreLink, logoUrl, pendRating and
 * the view to stationClick.
 */
package org.peltalia.one.base.view

import android.widget.ImageView
import androidx.databinding.BindingAdapter
import org.peltalia.one.modules.module.ExpandableContainedVM

@BindingAdapter("station_show_detail")
fun ImageView.bindStationDetailHandler(vm: ExpandableContainedVM<*>) {
  // Without moreLink no listener is set, so the view keeps whatever listener it already had.
  val rec = vm.moreLink ?: return

  // stationClick is read when the click happens, so if it is null then the click does nothing.
  setOnClickListener { (vm.stationClick ?: return@setOnClickListener).invoke(rec, vm.logoUrl, this, vm.pendRating) }
}
