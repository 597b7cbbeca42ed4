/*
 * Builds the playlist screen's single module from three inputs: the fetched episodes, the stored
 * playlist uids with their header text, and connectivity. It then overlays the current player
 * state on that module. While online, the module holds an empty-state or playlist header followed
 * by one row per episode. While offline, it holds only an offline header. Loading starts
 * automatically whenever the episode list comes back empty, and callers page further with
 * `loadMore`. Removing an item goes through the uid repository, reporting failure via a snackbar
 * and success via tracking.
 */
package org.peltalia.one.listening.playlist.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.peltalia.rad.appGraph

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.launch

import org.peltalia.R
import org.peltalia.base.data.StatefulResult
import org.peltalia.one.analytics.data.InteractionCtx
import org.peltalia.one.base.data.model.DeeplinkClickHandler
import org.peltalia.one.base.data.model.NPRItemVM
import org.peltalia.one.base.data.model.defaultRelationButtonState
import org.peltalia.one.base.view.BaseBrowseViewModel
import org.peltalia.one.listening.listenlater.data.model.PlaylistResult
import org.peltalia.one.listening.listenlater.data.model.SnackbarData
import org.peltalia.one.listening.listenlater.viewmodel.PlaylistResultProvider
import org.peltalia.one.listening.listenlater.viewmodel.snackbarErrorData
import org.peltalia.one.listening.playlist.view.DefaultPlaylistMetaVM
import org.peltalia.one.listening.playlist.view.OfflinePlaylistMetaVM
import org.peltalia.one.listening.viewmodel.PodcastVM
import org.peltalia.one.modules.data.model.toEpisodeVM
import org.peltalia.one.modules.module.CollectionModuleVM
import org.peltalia.one.modules.module.EmptyItemVM
import org.peltalia.one.modules.module.PlaylistModuleVM
import org.peltalia.one.modules.viewmodel.updateStates
import org.peltalia.one.search.data.repo.NetworkState
import org.peltalia.util.Tracking
import org.peltalia.util.data.SingleLiveEvent

class PlaylistViewModel(application: Application) : BaseBrowseViewModel(application), PlaylistResultProvider {
    /**
     * Built once from string resources at construction and reused as the header whenever the
     * device is connected and the uid list is empty.
     */
    val emptyVM = EmptyItemVM(
        "https://media.audio-app.example/documents/images/playlist_icon_filled.png",
        application.resources.getString(R.string.playlist_empty_header),
        application.resources.getString(R.string.playlist_empty_body),
        DeeplinkClickHandler,
        "https://listening.audio-app.example/v2/modules/audioList/module?hash=dd2bd4b",
        application.resources.getString(R.string.playlist_empty_button),
        "emptyPlaylistVM",
        null
    )

    val playlistRepo = appGraph().listeningGraph.playlistRepo
    val playlistUidsRepo = appGraph().listeningGraph.playlistUidsRepo

    val loadStatus: StateFlow<NetworkState> = playlistRepo.fetchStatus
    override val snackbarData = SingleLiveEvent<SnackbarData>()
    override val playlistResult = MutableLiveData<PlaylistResult>()

    /**
     * Hidden when offline or when no uids are stored; for example, connected with 3 uids gives
     * false, so the button shows.
     */
    val hideClearButton: Flow<Boolean> = combine(playlistUidsRepo.flow, isConnected) { uids, isConnected ->
        !isConnected || uids.uids.isEmpty()
    }

    /**
     * Re-runs whenever any of the three flows emits and emits exactly one module per run. The
     * header reflects the uid repository, while the rows come from the fetched episodes, so the
     * two can briefly disagree.
     */
    private val _moduleFlow = combineTransform(
        playlistRepo.playlistFlow,
        playlistUidsRepo.flow,
        isConnected
    ) { plylst, uids, connected ->
        val components = mutableListOf<NPRItemVM>()

        // Online: empty or playlist header plus the episodes; offline: only the offline header.
        if (connected) {
            val filteredHeader = if (uids.uids.isEmpty()) {
                emptyVM
            } else {
                // The header's play action targets the first fetched episode; with no episodes
                // loaded yet it is null, so the header offers no playback click.
                DefaultPlaylistMetaVM(
                    "defaultPlaylistMeta",
                    null,
                    null,
                    uids.headerText,
                    defaultRelationButtonState(),
                    plylst.firstOrNull()?.let { episode ->
                        { handlePlaybackClick(episode, null) }
                    },
                    uids.listeningRelation
                )
            }

            components.add(filteredHeader)
            components.addAll(plylst.map {
                // Newscasts show their date instead of the program name
                val subtitle = if (it.isNewscast()) {
                    // A newscast without a date gets a null subtitle.
                    it.date?.let { date -> PodcastVM.formatDisplayDate(date) }
                } else {
                    it.program
                }
                it.toEpisodeVM(false, subtitle, shortDf, fullDf, handlePlaybackClick)
            })
        } else {
            // Offline, episode rows are left out entirely, even if episodes were already fetched.
            val offlineVM = OfflinePlaylistMetaVM(
                "offlinePlaylistMeta",
                null,
                application.resources.getString(R.string.playlist_offline_header),
                uids.headerText,
                application.resources.getString(R.string.playlist_offline_title),
                null
            )
            components.add(offlineVM)
        }
        emit(
            PlaylistModuleVM(
                "playlist",
                "My Playlist",
                null,
                components,
                null,
                null,
                null,
                null,
                null,
                null,
                defaultRelationButtonState(),
                null,
                uids.listeningRelation
            )
        )
    }

    /**
     * Re-applies the latest player state to the latest module on every emission of either flow, so
     * row playback indicators update without rebuilding the module. The cast restores the element
     * type that `updateStates` returns loosely.
     */
    override val moduleVmFlow: Flow<CollectionModuleVM<NPRItemVM>?> =
        _moduleFlow.combine(_playerState) { vm, nprPlayer ->
            vm?.updateStates(nprPlayer) {
                togglePlayback()
            } as CollectionModuleVM<NPRItemVM>?
        }

    init {
        // Collects for the ViewModel's whole lifetime on the IO dispatcher. Every emission of an
        // empty list triggers a fetch from position 0, not just the first one.
        viewModelScope.launch(Dispatchers.IO) {
            playlistRepo.playlistFlow.collect {
                if (it.isEmpty()) {
                    playlistRepo.fetchPlaylist(0)
                }
            }
        }
    }

    /**
     * The position is handed straight to the repository as the fetch start; this launch uses the
     * scope's default dispatcher rather than IO.
     */
    fun loadMore(position: Int) {
        viewModelScope.launch {
            playlistRepo.fetchPlaylist(position)
        }
    }

    /** CRUD  */
    suspend fun removeItem(itemUid: String): Boolean {
        // Any result other than Failure counts as a successful removal.
        val long = playlistUidsRepo.removeUid(itemUid)
        if (long is StatefulResult.Failure) {
            // `postValue` lets this suspend function report the error from whatever thread it runs
            // on.
            snackbarData.postValue(snackbarErrorData())
            return false
        } else {
            // Tracking happens only after a successful removal, never after a failure.
            Tracking.instance(getApplication()).trackPlaylistDelete(
                itemUid,
                null,
                false,
                InteractionCtx.Playlist
            )
            return true
        }
    }
}
