package org.peltalia.one.station.detail.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

import org.peltalia.one.base.data.model.NPRItemVM
import org.peltalia.one.base.view.BaseBrowseViewModel
import org.peltalia.one.modules.module.CollectionModuleVM
import org.peltalia.one.station.detail.repo.StationProfileRepo
import org.peltalia.one.station.detail.repo.toVM
import org.peltalia.util.data.StationCategoryViewModelObserver

class StationCategoryViewModel(application: Application) : BaseBrowseViewModel(application) {
    val moreLink = MutableLiveData<String>()

    /**
     * Every new link starts its own fetch, and the result of whichever fetch finishes last wins. A
     * failed fetch posts null.
     */
    init {
        // load the linked category whenever a new link arrives
        groupVmLivedata.addSource(moreLink, StationCategoryViewModelObserver(this))
    }

    /**
     * This screen has no module content, so the flow emits a single null.
     */
    override val moduleVmFlow: Flow<CollectionModuleVM<NPRItemVM>?> = flowOf(null)
}

/**
 * The fetch that each new link starts: the category behind the link becomes the screen's group.
 */
suspend fun StationCategoryViewModelCoroutine(category: String?, model: StationCategoryViewModel) {
    val categoryFetched = category?.let { StationProfileRepo.instance.fetchStationCategory(it) }
    model.groupVmLivedata.postValue(categoryFetched?.toVM())
}
