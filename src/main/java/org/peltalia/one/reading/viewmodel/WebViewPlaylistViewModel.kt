/*
 * Keeps a web page told which stories are in the user's playlist. Results of a press arrive
 * through playlistResult, which this view model exposes as a PlaylistResultProvider and passes to
 * addoOrRemovePlaylistRecByUid. They are mapped to added or removed bridge messages and forwarded
 * to payloadLiveData. A page-loaded event gets one added or removed message per uid, checked
 * against the stored playlist uids. A press first posts a loading message, then tracks the
 * interaction and starts the add or remove.
 */
package org.peltalia.one.reading.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.peltalia.rad.appGraph
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.peltalia.jsbridge.BridgePayload
import org.peltalia.jsbridge.PageLoadedRoute
import org.peltalia.jsbridge.PlaylistPressedRoute
import org.peltalia.jsbridge.playlistAdded
import org.peltalia.jsbridge.playlistLoading
import org.peltalia.jsbridge.playlistRemoved
import org.peltalia.one.OneAppBase
import org.peltalia.one.analytics.data.Interaction
import org.peltalia.one.analytics.data.InteractionCtx
import org.peltalia.one.listening.listenlater.data.model.PlaylistResult
import org.peltalia.one.listening.listenlater.data.model.SnackbarData
import org.peltalia.one.listening.listenlater.data.repo.RecStorageResult
import org.peltalia.one.listening.listenlater.viewmodel.PlaylistResultProvider
import org.peltalia.one.listening.listenlater.viewmodel.addoOrRemovePlaylistRecByUid
import org.peltalia.util.trackStoryInteraction
import org.peltalia.util.data.SingleLiveEvent

class WebViewPlaylistViewModel(ctx: Application) : AndroidViewModel(ctx),
    PlaylistPressedRoute, PageLoadedRoute,
    PlaylistResultProvider {

  override val playlistResult = MutableLiveData<PlaylistResult>()
  override val snackbarData = SingleLiveEvent<SnackbarData>()

  val payloadLiveData = MediatorLiveData<String?>()

  init {
    // Storage results other than added or removed map to null, and that null is still posted, so
    // observers of payloadLiveData must accept null.
    val listenLaterStatus: LiveData<String?> = playlistResult.map { result: PlaylistResult ->
      when (result.storageResult) {
        RecStorageResult.ADDED -> playlistAdded(result.rec.uid)
        RecStorageResult.REMOVED -> {
          playlistRemoved(result.rec.uid)
        }
        else -> null
      }
    }
    // MediatorLiveData observes its sources only while it has active observers, so the mapping
    // runs only while someone watches payloadLiveData.
    payloadLiveData.addSource(listenLaterStatus) { s -> payloadLiveData.postValue(s) }
  }

  override fun handle(payload: BridgePayload.PageLoadedPayload) {
    // Reads the repository on the IO dispatcher once per uid. A null result or null uids list
    // counts as "not contained", so that uid gets a removed message.
    viewModelScope.launch(Dispatchers.IO) {
      for (uid in payload.uids) {
        val contains = appGraph().listeningGraph.playlistUidsRepo.get()?.uids?.contains(uid)
        if (contains == true) {
          payloadLiveData.postValue(playlistAdded(uid))
        } else {
          payloadLiveData.postValue(playlistRemoved(uid))
        }
      }
    }
  }

  override fun handle(payload: BridgePayload.PlaylistPressedPayload) {
    // Loading is posted first, so the page shows progress until playlistResult delivers added or
    // removed.
    payloadLiveData.postValue(playlistLoading(payload.uid))
    val interaction = Interaction.playlist
    val ctx = InteractionCtx.StoryView
    trackStoryInteraction(interaction, ctx, payload.uid)
    val app = getApplication<OneAppBase>()
    viewModelScope.launch { addoOrRemovePlaylistRecByUid(app, payload.uid, this@WebViewPlaylistViewModel, ctx, null) }
  }
}
