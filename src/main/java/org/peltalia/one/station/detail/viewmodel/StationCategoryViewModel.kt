package org.peltalia.one.station.detail.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

import org.peltalia.one.base.data.model.NPRItemVM
import org.peltalia.one.base.view.BaseBrowseViewModel
import org.peltalia.one.modules.module.CollectionModuleVM
import org.peltalia.one.station.detail.repo.StationProfileRepo
import org.peltalia.one.station.detail.repo.toVM

class StationCategoryViewModel(application: Application) : BaseBrowseViewModel(application) {
    val moreLink = MutableLiveData<String>()

    /**
     * Every new link starts its own fetch, and the result of whichever fetch finishes last wins. A
     * failed fetch posts null.
     */
    init {
        // load the linked category whenever a new link arrives
        groupVmLivedata.addSource(moreLink) {
            applicationScope.launch {
                val categoryFetched = StationProfileRepo.instance.fetchStationCategory(it)
                groupVmLivedata.postValue(categoryFetched?.toVM())
            }
        }
    }

    /**
     * This screen has no module content, so the flow emits a single null.
     */
    override val moduleVmFlow: Flow<CollectionModuleVM<NPRItemVM>?> = flowOf(null)
}
