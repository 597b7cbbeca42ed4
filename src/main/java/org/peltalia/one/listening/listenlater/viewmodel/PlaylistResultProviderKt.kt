/*
 * Adds a rec to the saved playlist or removes it from any AndroidViewModel that also implements
 * PlaylistResultProvider. The toggle first publishes LOADING on the main thread and reads the
 * stored uid set. It then adds or removes the uid, depending on whether the uid is already
 * present. The outcome goes out through playlistResult and snackbarData. A suspend helper looks up
 * a rec by uid and passes it to the same toggle.
 */
package org.peltalia.one.listening.listenlater.viewmodel

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.peltalia.rad.appGraph
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import org.peltalia.R
import org.peltalia.base.data.StatefulResult
import org.peltalia.listening.data.model.Rec
import org.peltalia.one.OneAppBase
import org.peltalia.one.analytics.data.InteractionCtx
import org.peltalia.one.listening.data.repo.RecRepo
import org.peltalia.one.listening.listenlater.data.model.PlaylistResult
import org.peltalia.one.listening.listenlater.data.model.SnackbarData
import org.peltalia.one.listening.listenlater.data.repo.RecStorageResult
import org.peltalia.one.listening.playlist.data.repo.PlaylistFullException
import org.peltalia.util.Tracking
import org.peltalia.util.addToPlaylist

/**
 * Launches in viewModelScope and returns at once, so callers must observe playlistResult and
 * snackbarData for the outcome.
 */
fun <T> T.addoOrRemovePlaylistRec(
    rec: Rec,
    interactionCtx: InteractionCtx,
    pendingAction: MutableStateFlow<(() -> Unit)?>?
) where T : AndroidViewModel, T : PlaylistResultProvider {
    val app = getApplication<OneAppBase>()
    viewModelScope.launch(Dispatchers.IO) {
        // The value is set synchronously on Main, so observers see LOADING before any later
        // postValue from the IO thread.
        withContext(Dispatchers.Main) {
            playlistResult.value = PlaylistResult(rec, RecStorageResult.LOADING)
        }

        val repo = appGraph().listeningGraph.playlistUidsRepo

        // If the stored uid set is unavailable, the coroutine stops here silently, with
        // playlistResult left at LOADING and no snackbar.
        val uids = repo.get() ?: return@launch

        val beforeSize = uids.uids.size
        // Membership picks the direction: a present uid is removed, and an absent one is added.
        val isAlreadyPlaylisted = uids.uids.contains(rec.uid)

        if (!isAlreadyPlaylisted) {
            when (val r = appGraph().listeningGraph.playlistUidsRepo.addUid(rec.uid)) {
                is StatefulResult.Success -> {
                    snackbarData.postValue(
                        SnackbarData(
                            getApplication<OneAppBase>().getString(R.string.playlist_snackbar_added),
                            "View List",
                            pendingAction
                        )
                    )
                    Tracking.instance(app).addToPlaylist(rec, interactionCtx)
                    playlistResult.postValue(
                        PlaylistResult(
                            rec,
                            RecStorageResult.ADDED
                        )
                    )
                }

                is StatefulResult.Failure -> {
                    // A full playlist gets its own message but keeps the View List label and
                    // pendingAction. Any other failure shows the generic error, which has no
                    // action.
                    when (r.exception) {
                        // Playlist full
                        is PlaylistFullException -> {
                            snackbarData.postValue(
                                SnackbarData(
                                    getApplication<OneAppBase>().getString(R.string.playlist_snackbar_full),
                                    "View List",
                                    pendingAction
                                )
                            )
                        }
                        else -> {
                            snackbarData.postValue(snackbarErrorData())
                        }
                    }
                    // After a failed add, the rec is reported as REMOVED, which matches the
                    // unchanged store where the uid is still absent.
                    playlistResult.postValue(PlaylistResult(rec, RecStorageResult.REMOVED))
                }
                else -> {}
            }
        } else {
            when (val r = appGraph().listeningGraph.playlistUidsRepo.removeUid(rec.uid)) {
                is StatefulResult.Success -> {
                    snackbarData.postValue(
                        SnackbarData(
                            getApplication<OneAppBase>().getString(R.string.playlist_snackbar_removed),
                            "View List",
                            pendingAction
                        )
                    )
                    Tracking.instance(app).trackPlaylistDelete(
                        rec.uid,
                        rec.title,
                        rec.isPodcast,
                        interactionCtx
                    )

                    playlistResult.postValue(
                        PlaylistResult(
                            rec,
                            RecStorageResult.REMOVED
                        )
                    )
                }
                is StatefulResult.Failure -> {
                    // After a failed removal, the rec is reported as ADDED because the uid is
                    // still stored. Unlike the add path, the result is posted here before the
                    // snackbar.
                    playlistResult.postValue(PlaylistResult(rec, RecStorageResult.ADDED))
                    snackbarData.postValue(snackbarErrorData())
                }
                else -> {}
            }
        }
    }
}

/**
 * Used for failures other than a full playlist: the message comes with a null action label and a
 * null pending action.
 */
fun <T> T.snackbarErrorData(): SnackbarData
        where T : AndroidViewModel, T : PlaylistResultProvider =
    SnackbarData(
        getApplication<OneAppBase>().getString(R.string.playlist_snackbar_network_error),
        null,
        null
    )

/**
 * Resolves the uid through RecRepo with a fixed source tag, then toggles the rec. If no rec is
 * found, nothing is posted, not even LOADING. Only the lookup suspends, because the toggle
 * launches its own coroutine.
 */
suspend fun <T> addoOrRemovePlaylistRecByUid(
    app: OneAppBase,
    uid: String,
    viewModel: T,
    interactionCtx: InteractionCtx,
    pendingAction: MutableStateFlow<(() -> Unit)?>?
) where T : AndroidViewModel, T : PlaylistResultProvider {
    RecRepo(app).getRecommendationById(uid, "WEBVIEW")?.let {
        viewModel.addoOrRemovePlaylistRec(it, interactionCtx, pendingAction)
    }
}
