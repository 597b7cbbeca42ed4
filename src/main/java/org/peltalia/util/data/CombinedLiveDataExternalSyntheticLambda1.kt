/*
 * Routes LiveData updates to one of six handlers, picked by the classId each constructor fixes
 * next to the target that onChanged casts back. Each case casts the incoming value to the type its
 * target expects and pushes it into views, an adapter or LiveData on that target.
 */
package org.peltalia.util.data

import android.text.util.Linkify
import android.view.View

import androidx.lifecycle.Observer

import com.peltalia.rad.appGraph

import org.peltalia.one.base.view.BaseBrowseContentFragment
import org.peltalia.one.explore.viewmodel.ContentGroupVM
import org.peltalia.one.home.navdrawer.view.DrawerAdapter
import org.peltalia.one.listening.view.RecDetailBottomSheet
import org.peltalia.one.player.view.PlayerV1Fragment
import org.peltalia.one.station.detail.viewmodel.StationDetailViewModel

class CombinedLiveDataExternalSyntheticLambda1 private constructor(val classId: Int, val target: Any) : Observer<Any?> {

	constructor(fragment: BaseBrowseContentFragment) : this(1, fragment)

	internal constructor(adapter: DrawerAdapter) : this(2, adapter)

	constructor(sheet: RecDetailBottomSheet) : this(3, sheet)

	constructor(fragment: PlayerV1Fragment) : this(4, fragment)

	constructor(model: StationDetailViewModel) : this(5, model)

	constructor(data: CombinedLiveData<*, *>) : this(0, data)

	override fun onChanged(newValue: Any?) {
		when (classId) {
			// Does the same as CombinedLiveData's tSource handler: it stores the new value and
			// emits a Pair only when both it and vVal are non-null.
			0 -> {
				@Suppress("UNCHECKED_CAST")
				val data = target as CombinedLiveData<Any, Any>
				data.tVal = newValue
				if (newValue != null) {
					val vVal = data.vVal
					if (vVal != null) {
						data.setValue(Pair(newValue, vVal))
					}
				}
			}
			1 -> {
				val fragment = target as BaseBrowseContentFragment
				val vm = newValue as ContentGroupVM?
				if (vm != null) {
					fragment.tvTitle.text = vm.groupMeta.fullName
					val activity = fragment.requireActivity()
					appGraph().analytics.screen(activity, vm.groupMeta.fullName, null)
					// Grid layouts take the view model's span and the grid decoration, while
					// linear layouts get the divider decoration instead.
					if (!fragment.isLinearLayout) {
						fragment.gridSpan = vm.gridSpan
						fragment.activateDecoration(fragment.gridDecoration)
					} else {
						fragment.activateDecoration(fragment.dividerDecoration)
					}
					fragment.adapter.setContents(vm)
				}
			}
			2 -> {
				val adapter = target as DrawerAdapter
				// element type follows drawerItemInfos
				@Suppress("UNCHECKED_CAST")
				val items = newValue as Collection<Nothing>
				// Copied into a new ArrayList so the adapter holds its own list.
				adapter.drawerItemInfos = ArrayList(items)
				// The whole list is replaced, so every row is redrawn.
				adapter.notifyDataSetChanged()
			}
			3 -> {
				val sheet = target as RecDetailBottomSheet
				val description = newValue as String?
				if (description != null) {
					sheet.contentDialogDesc.visibility = View.VISIBLE
					sheet.contentDialogDesc.text = description
					// Linkify turns URLs, emails, phone numbers and map addresses in the shown
					// text into links.
					Linkify.addLinks(sheet.contentDialogDesc, Linkify.ALL)
				} else {
					// A null description hides the view and frees its space.
					sheet.contentDialogDesc.visibility = View.GONE
				}
			}
			4 -> {
				val fragment = target as PlayerV1Fragment
				val state = newValue as Int?
				if (state != null) {
					// A null state leaves the sheet as it is.
					fragment.bottomSheetBehavior.state = state
				}
			}
			else -> {
				val model = target as StationDetailViewModel
				val userNetworkId = model.userStationModel.value?.networkId
				val stationNetworkId = model.station.value?.networkId
				// This is a case-sensitive comparison that is true when both ids are null, so a
				// missing user and a missing station also post true; postValue allows this to run
				// off the main thread.
				model.isPrimaryStation.postValue(userNetworkId.equals(stationNetworkId, false))
			}
		}
	}
}
