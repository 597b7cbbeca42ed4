/*
 * Turns the content modules stored by a ModuleRepo into ModuleVM list items, rebuilt whenever the
 * stored list or the wide-layout flag changes, then overlays the player state before exposing them
 * as LiveData. Each rebuild resets the scroll-depth markers used by trackScroll. refresh starts a
 * repo load and a fresh set of positions for trackModuleView, and playlist changes trigger refresh
 * only while the modules LiveData is observed.
 */
package org.peltalia.one.modules.viewmodel

import android.app.Application
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import org.peltalia.one.di.nprOneAppGraph
import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import org.peltalia.home.data.model.ContentModule
import org.peltalia.listening.data.model.PlaylistUids
import org.peltalia.modules.data.repo.ModuleRepo
import org.peltalia.one.base.data.model.defaultButtonState
import org.peltalia.one.base.data.model.defaultRelationButtonState
import org.peltalia.one.base.viewmodel.MediaBrowserViewModel
import org.peltalia.one.modules.data.model.toModuleVM
import org.peltalia.one.modules.module.ModuleVM
import org.peltalia.util.ModuleViewAction
import org.peltalia.util.data.WideLayoutLiveData
import org.peltalia.util.trackModuleView
import org.peltalia.util.trackScrollDepth
import org.peltalia.util.data.applyCustomShortMonths
import kotlin.math.roundToInt

class ModuleListViewModel(
    application: Application,
    val repo: ModuleRepo,
    val playlistUids: Flow<PlaylistUids>?
) : MediaBrowserViewModel(application) {
    val errorState = repo.errorFlow.asLiveData()

    val emptyButtonState =  defaultButtonState()

    /**
     * Both formatters use a fixed US locale and are passed to every toModuleVM call, so dates
     * format the same on any device locale.
     */
    val shortDf = SimpleDateFormat("MMM d", Locale.US).apply { applyCustomShortMonths() }
    val fullDf = SimpleDateFormat("MMM d, yyyy", Locale.US).apply { applyCustomShortMonths() }

    // List position -> percentage label, rebuilt whenever the module list changes
    val trackedPositions = HashMap<Int, String>()

    /**
     * Positions already logged by trackModuleView; it stays null until the first refresh, and
     * while null no module views are logged.
     */
    var trackedPosition: HashSet<Int>? = null

    /**
     * Latest raw list from the local source, used by trackModuleView to find the ContentModule
     * behind a ModuleVM by id.
     */
    var dataSet: List<ContentModule> = emptyList()
    val isWideLayoutFlow = WideLayoutLiveData(application).asFlow().distinctUntilChanged()
    /**
     * Modules for which toModuleVM returns null are dropped, so positions in the emitted list can
     * differ from indexes in dataSet.
     */
    val modulesFlow = combine(repo.localSource.flow, isWideLayoutFlow) { dm, isWideLayout ->
        dataSet = dm

        val result = mutableListOf<ModuleVM>()
        dm.forEach { contentModule ->
            contentModule.toModuleVM(
                emptyButtonState, shortDf, fullDf,
                playClick = handlePlaybackClick,
                stateScope = viewModelScope,
                expandable = isWideLayout,
                isTitled = true,
                buttonState = defaultRelationButtonState()
            )?.let { vm ->
                result.add(vm)
            }
        }
        // Markers come from the built item count: 10 items gives keys 3 (2.5 rounded up), 5, 8 and
        // 10. With very few items keys coincide and the later label wins, so 2 items gives key 1
        // labelled 50 and key 2 labelled 100.
        result.size.also { size ->
            with(trackedPositions) {
                clear()
                put((size * 0.25).roundToInt(), "25")
                put((size * 0.5).roundToInt(), "50")
                put((size * 0.75).roundToInt(), "75")
                put(size, "100")
            }
        }
        result
    }

    val modules by lazy {
        // Lazy, so it is created on first access, which can be the hasActiveObservers check in
        // init.
        combineTransform(modulesFlow, _playerState) { dm, uid ->
            val updated = dm.map {
                it.updateStates(uid) {
                    togglePlayback()
                }
            }
            emit(updated)
        }.asLiveData(viewModelScope.coroutineContext)
    }

    init {
        viewModelScope.launch {
            // Only refresh on playlist changes while someone is observing the modules
            playlistUids?.distinctUntilChanged()?.collect {
                if (modules.hasActiveObservers()) {
                    refresh()
                }
            }
        }
    }

    fun refresh() {
        // An empty set lets trackModuleView log every position again after this refresh.
        trackedPosition = HashSet()
        viewModelScope.launch {
            repo.refresh()
        }
    }

    /**
     * Logs each scroll depth marker once, when the modules seen while scrolling down reach it.
     */
    fun trackScroll(layoutManager: LinearLayoutManager, dy: Int) {
        if (dy <= 0) return
        // Adding 1 turns the zero-based last visible index into a count of items seen, which is
        // comparable with the marker keys.
        val seen = layoutManager.findLastVisibleItemPosition() + 1
        // Markers are logged in ascending order, and removing each one means it fires at most once
        // until the list is rebuilt.
        trackedPositions.keys.filter { it <= seen }.sorted().forEach { position ->
            trackedPositions.remove(position)?.let { trackScrollDepth(it) }
        }
    }

    /**
     * Logs a view of the module shown at this list position, once per refresh.
     */
    fun trackModuleView(position: Int) {
        val uid = modules.value?.getOrNull(position)?.uid ?: return
        val module = dataSet.firstOrNull { it.id == uid } ?: return
        // HashSet.add returns true only for a position not yet in the set.
        if (trackedPosition?.add(position) == true) {
            trackModuleView(module.type, position, module.displayType.name, ModuleViewAction.view)
        }
    }

    override fun onCleared() {
        super.onCleared()
        nprOneAppGraph().getHomeRatingRepo().sendPendedRatings()
    }
}
