/*
 * Applies one playback state snapshot to a module view model and returns a view model whose play
 * buttons and progress reflect it. Changed models are rebuilt through constructors or copy calls,
 * and unchanged ones come back as the same instance. Flow modules, primary live-coverage modules
 * and playlist modules without a default meta item are settled in a first pass and returned at
 * once. Every other module falls through to a second pass. For collection modules, that pass maps
 * each child item and puts the new list back into a container of the same known type.
 * togglePlayback is wired into click handlers only where the listening relation matches the
 * state's.
 */
package org.peltalia.one.modules.viewmodel

import android.util.Log
import org.peltalia.one.base.data.model.StateUid
import org.peltalia.one.base.data.model.glyphForPlayBackState
import org.peltalia.one.base.data.model.playingButtonState
import org.peltalia.one.base.data.model.relationButtonState
import org.peltalia.one.base.view.PlayButtonState
import org.peltalia.one.listening.playlist.view.DefaultPlaylistMetaVM
import org.peltalia.one.modules.module.CollectionModuleVM
import org.peltalia.one.modules.module.EpisodeVM
import org.peltalia.one.modules.module.FlowVM
import org.peltalia.one.modules.module.LiveCoveragePrimaryVM
import org.peltalia.one.modules.module.LiveCoverageSecondaryVM
import org.peltalia.one.modules.module.LiveCoverageVM
import org.peltalia.one.modules.module.LiveRadioPrimaryVM
import org.peltalia.one.modules.module.LiveRadioSecondaryVM
import org.peltalia.one.modules.module.LiveRadioVM
import org.peltalia.one.modules.module.ModuleVM
import org.peltalia.one.modules.module.PlaylistModuleVM
import org.peltalia.one.modules.module.PodcastSecondaryVM
import org.peltalia.one.modules.module.StatefulVM

/**
 * When togglePlayback is null, any handler built here still runs but evaluates to false instead of
 * toggling.
 */
fun ModuleVM.updateStates(state: StateUid, togglePlayback: (() -> Boolean)?): ModuleVM {
    // Branches that use return leave the function directly. Only a PlaylistModuleVM holding a meta
    // item, and the else branch, reach stateUpdatedVM and the second pass.
    val stateUpdatedVM = when (val itemVM = this) {
        is FlowVM -> {
            // The flow module is rebuilt only while state.isInFlow. Every field is carried over
            // except the button state, which comes from state.playingButtonState.
            return if (state.isInFlow)
                FlowVM(
                        itemVM.uid,
                        itemVM.greeting,
                        itemVM.title,
                        itemVM.subTitle,
                        itemVM.imageList,
                        itemVM.backgroundColor,
                        itemVM.rec,
                        itemVM.rating,
                        itemVM.ratingUrl,
                        state = state.playingButtonState,
                        playClickHandler = itemVM.playClickHandler,
                        pendRating = itemVM.pendRating,
                        listeningRelation = itemVM.listeningRelation
                )
            else itemVM
        }
        is LiveCoveragePrimaryVM -> {
            // The match is on the recording uid, not the module uid. The button glyph is derived
            // from the playback state and the live-stream flag.
            return if (state.uid == itemVM.rec.uid)
                LiveCoveragePrimaryVM(
                        uid = itemVM.uid,
                        title = itemVM.title,
                        rec = itemVM.rec,
                        state = PlayButtonState(glyphForPlayBackState(state.state, state.isLiveStream), -1, -1, 0f),
                        backgroundColor = itemVM.backgroundColor,
                        rating = itemVM.rating,
                        ratingUrl = itemVM.ratingUrl,
                        playClickHandler = itemVM.playClickHandler,
                        pendRating = itemVM.pendRating,
                        listeningRelation = itemVM.listeningRelation
                )
            else
                itemVM
        }
        is PlaylistModuleVM -> {
            // The check compares exact classes, so an instance of a subclass of
            // DefaultPlaylistMetaVM does not count. Without such an item, the module-level button
            // is updated here. With one, the button is on the meta item and is handled in the
            // second pass.
            if (itemVM.items.none { item -> item.javaClass == DefaultPlaylistMetaVM::class.java }) {
                // Only a playlist whose listening relation equals the state's gets the toggle
                // handler. Any other playlist keeps its existing handler and only gets the new
                // button state.
                return if (itemVM.listeningRelation == state.listeningRelation) {
                    itemVM.copy(
                            playBtnState = state.relationButtonState(itemVM.listeningRelation),
                            playClickHandler = {
                                togglePlayback?.invoke() ?: false
                            })
                } else {
                    itemVM.copy(
                            playBtnState = state.relationButtonState(itemVM.listeningRelation))
                }
            } else itemVM
        }
        else -> {
            itemVM
        }
    }
    // Modules that hold no item list are finished after the first pass.
    if (stateUpdatedVM !is CollectionModuleVM<*>) {
        return stateUpdatedVM
    } else {
        @Suppress("ReplaceManualRangeWithIndicesCalls")
        val items = stateUpdatedVM.items.map {
            // DefaultPlaylistMetaVM is tested before StatefulVM, so an item that matched both
            // checks would take the first branch.
            when (val itemVM = it) {
                is DefaultPlaylistMetaVM -> {
                    // The same relation rule as at module level applies here, with playAction
                    // taking the place of playClickHandler.
                    if(itemVM.listeningRelation == state.listeningRelation) {
                        itemVM.copy(playBtnState = state.relationButtonState(itemVM.listeningRelation),
                                playAction = { togglePlayback?.invoke() ?: false })
                    } else {
                        itemVM.copy(playBtnState = state.relationButtonState(itemVM.listeningRelation))
                    }
                }
                is StatefulVM -> {
                    // A stateful item is restyled only when both its uid and its listening
                    // relation match the state. A uid match with a different relation leaves the
                    // item as it is.
                    if (itemVM.uid == state.uid) {
                        if (itemVM.listeningRelation == state.listeningRelation) {
                            // Logs at warning level once for every matching item on every update.
                            Log.w("STATEFUL", "Item is stateful for uid: ${itemVM.uid} listening relation: ${state.listeningRelation}")
                            // Only EpisodeVM, LiveRadioVM and LiveCoverageVM are handled. Any
                            // other StatefulVM that matches throws, which aborts the whole update.
                            when (itemVM) {
                                is EpisodeVM ->
                                    itemVM.copy(state = state.playingButtonState)
                                is LiveRadioVM ->
                                    LiveRadioVM(
                                            programMetaLiveData = itemVM.programMetaLiveData,
                                            rec = itemVM.rec,
                                            state = state.playingButtonState,
                                            playClickHandler = itemVM.playClickHandler,
                                            pendRating = itemVM.pendRating,
                                            applyFirstItemPadding = itemVM.applyFirstItemPadding,
                                            listeningRelation = itemVM.listeningRelation
                                    )
                                is LiveCoverageVM ->
                                    LiveCoverageVM(
                                            rec = itemVM.rec,
                                            state = state.playingButtonState,
                                            playClickHandler = itemVM.playClickHandler,
                                            pendRating = itemVM.pendRating,
                                            applyFirstItemPadding = itemVM.applyFirstItemPadding,
                                            listeningRelation = itemVM.listeningRelation
                                    )
                                else ->
                                    throw Exception("Unknown StatefulVM type, add to inline function in ContainerItemVM $itemVM")
                            }
                        } else {
                            itemVM
                        }
                    } else {
                        // Among items that do not match, only episodes are touched: their progress
                        // bar is refreshed from the stored elapsed rating.
                        if (itemVM is EpisodeVM) {
                            val elapsed = itemVM.rec.rating.elapsed
                            // A null duration counts as 0, and multiplying by 1f turns the count
                            // into a Float for the division below.
                            val totalRunTime = 1f * (itemVM.rec.duration ?: 0)

                            // The range covers 0 and the smallest positive Float, so an item with
                            // no duration is returned unchanged and no division by zero takes
                            // place. Example: elapsed 30 with duration 120 gives percentComplete
                            // 0.25.
                            if ((0f..Float.MIN_VALUE).contains(totalRunTime)) {
                                itemVM
                            } else {
                                itemVM.copy(
                                        state = itemVM.state.copy(
                                                percentComplete = elapsed / totalRunTime
                                        )
                                )
                            }
                        } else {
                            itemVM
                        }
                    }
                }
                else -> itemVM
            }
        }

        // Each branch of the mapping returns an item of its input's class, so the element types
        // survive. Because of type erasure, the list cast is not checked at runtime.
        if (stateUpdatedVM is PodcastSecondaryVM) {
            return PodcastSecondaryVM(
                    uid = stateUpdatedVM.uid,
                    title = stateUpdatedVM.title,
                    subTitle = stateUpdatedVM.subTitle,
                    items = items as List<EpisodeVM>,
                    rating = stateUpdatedVM.rating,
                    ratingUrl = stateUpdatedVM.ratingUrl,
                    moreLink = stateUpdatedVM.moreLink,
                    moreClick = stateUpdatedVM.moreClick,
                    pendRating = stateUpdatedVM.pendRating
            )
        } else if (stateUpdatedVM is LiveRadioPrimaryVM) {
            // Every field is carried over from the old container, and only items is replaced by
            // the mapped list.
            return LiveRadioPrimaryVM(
                    uid = stateUpdatedVM.uid,
                    title = stateUpdatedVM.title,
                    logoUrl = stateUpdatedVM.logoUrl,
                    items = items as List<LiveRadioVM>,
                    showMoreString = stateUpdatedVM.showMoreString,
                    showLessString = stateUpdatedVM.showLessString,
                    moreLink = stateUpdatedVM.moreLink,
                    rating = stateUpdatedVM.rating,
                    ratingUrl = stateUpdatedVM.ratingUrl,
                    stationClick = stateUpdatedVM.stationClick,
                    moreClick = stateUpdatedVM.moreClick,
                    moreText = stateUpdatedVM.moreText,
                    pendRating = stateUpdatedVM.pendRating,
                    donateButtonText = stateUpdatedVM.donateButtonText,
                    changeStationButtonText = stateUpdatedVM.changeStationButtonText,
                    stationName = stateUpdatedVM.stationName,
                    stationLocation = stateUpdatedVM.stationLocation,
                    donateButtonUrl = stateUpdatedVM.donateButtonUrl,
                    changeStationButtonUrl = stateUpdatedVM.changeStationButtonUrl,
                    donateClickHandler = stateUpdatedVM.donateClickHandler,
                    changeStationClick = stateUpdatedVM.changeStationClick
            )
        } else if (stateUpdatedVM is LiveRadioSecondaryVM) {
            // Same rebuild as above, for the secondary radio layout, which has its own set of
            // fields.
            return LiveRadioSecondaryVM(
                    uid = stateUpdatedVM.uid,
                    title = stateUpdatedVM.title,
                    subTitle = stateUpdatedVM.subTitle,
                    showMoreString = stateUpdatedVM.showMoreString,
                    showLessString = stateUpdatedVM.showLessString,
                    logoUrl = stateUpdatedVM.logoUrl,
                    items = items as List<LiveRadioVM>,
                    moreLink = stateUpdatedVM.moreLink,
                    rating = stateUpdatedVM.rating,
                    ratingUrl = stateUpdatedVM.ratingUrl,
                    stationClick = stateUpdatedVM.stationClick,
                    pendRating = stateUpdatedVM.pendRating
            )
        } else if (stateUpdatedVM is LiveCoverageSecondaryVM) {
            // The coverage container carries only title, rating data and items, so only those are
            // copied.
            return LiveCoverageSecondaryVM(
                    uid = stateUpdatedVM.uid,
                    title = stateUpdatedVM.title,
                    items = items as List<LiveCoverageVM>,
                    rating = stateUpdatedVM.rating,
                    ratingUrl = stateUpdatedVM.ratingUrl,
                    pendRating = stateUpdatedVM.pendRating
            )
        } else if(stateUpdatedVM is PlaylistModuleVM) {
            // copy keeps every playlist field except items, whose meta item now holds the updated
            // button.
            return stateUpdatedVM.copy(items = items)
        }
        // Collection types not listed above are returned with their original items, and the mapped
        // list is dropped.
        return stateUpdatedVM
    }
}
