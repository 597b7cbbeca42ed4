/*
 * Connects to PlayerService through a MediaBrowserCompat when constructed. On connection it builds
 * a MediaControllerCompat from the session token, publishes it through LiveData and registers a
 * callback. Each state or metadata change calls the subclass's updateState, then
 * pollUpdatesIfNeeded, which keeps a background refresh loop alive only during active playback.
 * onCleared cancels polling, unregisters the callback and disconnects.
 */
package org.peltalia.one.base.viewmodel

import android.app.Application
import android.content.ComponentName
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.peltalia.one.OneAppBase
import org.peltalia.one.player.PlayerService

abstract class BaseMediaBrowserViewModel(application: Application) :
    AndroidViewModel(application) {
  val _mediaControllerLiveData = MutableLiveData<MediaControllerCompat>()
  val mediaBrowser: MediaBrowserCompat
  var pollRefresh: Job? = null
  lateinit var mediaController: MediaControllerCompat
  private var controllerCallback: MediaControllerCompat.Callback? = null

  init {
    val mApplication = getApplication<OneAppBase>()
    mediaBrowser = MediaBrowserCompat(
        mApplication,
        ComponentName(mApplication, PlayerService::class.java),
        object : MediaBrowserCompat.ConnectionCallback() {

          override fun onConnected() {
            // Get the token for the MediaSession
            try {
              // The controller, its LiveData value and the callback are set up only here, so
              // mediaController stays uninitialized until the service connection succeeds.
              mediaBrowser.sessionToken.also { token ->
                // Create a MediaControllerCompat
                mediaController = MediaControllerCompat(
                    mApplication, // Context
                    token
                )
                _mediaControllerLiveData.postValue(mediaController)

                val mediaControllerCallback = object : MediaControllerCompat.Callback() {
                  override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
                    updateState()
                    pollUpdatesIfNeeded()
                  }

                  override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
                    updateState()
                    pollUpdatesIfNeeded()
                  }
                }
                // Kept so onCleared can unregister it; the first updateState and poll check cover
                // the state present before any callback fires.
                mediaController.registerCallback(mediaControllerCallback)
                controllerCallback = mediaControllerCallback
                updateState()
                pollUpdatesIfNeeded()
              }
            } catch (e: Exception) {
              Log.e("WebViewPlayerViewModel", "Error creating controller $e")
            }
          }
        },
        null
    )
    mediaBrowser.connect()
  }

  /**
   * Callers should check this before touching mediaController, since reading the lateinit property
   * earlier throws.
   */
  fun isMediaControllerInitialized(): Boolean = ::mediaController.isInitialized

  abstract fun updateState()

  abstract fun pollRateMs(): Long?

  public override fun onCleared() {
    pollRefresh?.cancel("ViewModel Cleared")
    // controllerCallback is set only after mediaController is assigned, so a non-null callback
    // also means the controller exists.
    controllerCallback?.let { mediaController.unregisterCallback(it) }
    controllerCallback = null
    mediaBrowser.disconnect()
  }

  fun pollUpdatesIfNeeded() {
    // Starts a job only when none exists and the state is playing or above but not error, e.g.
    // PLAYING (3) or BUFFERING (6). NONE, STOPPED or PAUSED (0 to 2) cancel and clear the job, and
    // any other state, such as ERROR, keeps the current job.
    pollRefresh = if (pollRefresh == null && mediaController.playbackState.state >= PlaybackStateCompat.STATE_PLAYING && mediaController.playbackState.state != PlaybackStateCompat.STATE_ERROR) {
      updateState()
      viewModelScope.launch(Dispatchers.Default) { refreshPolling() }
    } else if (mediaController.playbackState.state < PlaybackStateCompat.STATE_PLAYING &&
        mediaController.playbackState.state >= PlaybackStateCompat.STATE_NONE
    ) {
      pollRefresh?.cancel()
      null
    } else {
      pollRefresh
    }
  }

  private suspend fun refreshPolling() {
    // A null rate returns at once, yet pollRefresh stays non-null, so no new loop starts until
    // playback drops below playing.
    val rateMs = pollRateMs() ?: return
    while (true) {
      delay(rateMs)
      updateState()
    }
  }
}
