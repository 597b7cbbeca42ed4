/*
 * Connects to PlayerService through a media browser and turns its playback state changes into
 * bridge message strings, posted on payloadLiveData for a web page. Presses from the page reach
 * the handle methods: they toggle play or pause on the active recommendation, or start a new one.
 * A page-loaded event re-sends the current state only if the page lists the playing uri. The
 * controller exists only after the browser connects, so the handlers check that it is initialized
 * before using it.
 */
package org.peltalia.one.reading.viewmodel

import android.app.Application
import android.content.ComponentName
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import kotlinx.serialization.json.Json
import org.peltalia.jsbridge.AudioPressedRoute
import org.peltalia.jsbridge.BridgeObject
import org.peltalia.jsbridge.BridgePayload
import org.peltalia.jsbridge.PageLoadedRoute
import org.peltalia.jsbridge.PlayAllPressedRoute
import org.peltalia.jsbridge.audioLoading
import org.peltalia.jsbridge.audioPlaying
import org.peltalia.jsbridge.wrapBridgeMessage
import org.peltalia.one.OneAppBase
import org.peltalia.one.analytics.data.Interaction
import org.peltalia.one.analytics.data.InteractionCtx
import org.peltalia.one.listening.data.repo.ActiveRecRepo
import org.peltalia.one.player.PlayerService
import org.peltalia.one.player.playRecommendationForParams
import org.peltalia.util.trackStoryInteraction

class WebViewPlayerViewModel(application: Application) : AndroidViewModel(application), AudioPressedRoute, PlayAllPressedRoute, PageLoadedRoute {
  /**
   * Set only in onConnected, so code outside the controller callback checks isInitialized before
   * reading it.
   */
  private lateinit var mediaController: MediaControllerCompat
  private val mediaBrowser: MediaBrowserCompat
  /**
   * Holds wrapped bridge message strings; writes use postValue, so the callbacks may post from any
   * thread.
   */
  val payloadLiveData = MediatorLiveData<String>()
  private val controllerCallback: MediaControllerCompat.Callback

  init {
    val app = getApplication<OneAppBase>()
    // The browser binds to PlayerService, and the controller is built from the session token once
    // the connection succeeds.
    mediaBrowser = MediaBrowserCompat(
      app, ComponentName(app, PlayerService::class.java),
      object : MediaBrowserCompat.ConnectionCallback() {
        override fun onConnected() {
          try {
            val token = mediaBrowser.sessionToken
            mediaController = MediaControllerCompat(app, token)
            // Registering here means state callbacks arrive only after mediaController is
            // assigned, so the callback reads it without a check.
            mediaController.registerCallback(controllerCallback)
          } catch (e: Exception) {
            // On failure mediaController stays uninitialized, so the handlers return early and the
            // page gets no playback state.
            Log.e("WebViewPlayerViewModel", "Error creating controller $e")
          }
        }
      },
      null // optional Bundle
    )
    mediaBrowser.connect()
    controllerCallback = object : MediaControllerCompat.Callback() {
      override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
        // A state change with no media uri in the metadata is dropped, since every message must
        // name a uri.
        val uri = mediaController.metadata?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI) ?: return
        when (state?.state) {
          PlaybackStateCompat.STATE_PLAYING -> payloadLiveData.postValue(audioPlaying(uri))
          PlaybackStateCompat.STATE_BUFFERING -> payloadLiveData.postValue(audioLoading(uri))
          // Paused and stopped both become "audioStopped"; any other state, such as none or error,
          // posts nothing.
          PlaybackStateCompat.STATE_PAUSED, PlaybackStateCompat.STATE_STOPPED -> {
            val bridgeObject = BridgeObject("audioStopped", BridgePayload.AudioStopped(uri))
            val json = Json.encodeToString(BridgeObject.serializer(), bridgeObject)
            payloadLiveData.postValue(wrapBridgeMessage(json))
          }
        }
      }
    }
  }

  override fun onCleared() {
    // Unregisters only if onConnected got as far as building the controller; otherwise reading the
    // lateinit would throw.
    if (::mediaController.isInitialized) mediaController.unregisterCallback(controllerCallback)
    mediaBrowser.disconnect()
  }

  override fun handle(payload: BridgePayload.PageLoadedPayload) {
    // Before a connection exists, nothing is known about playback, so nothing is sent.
    if (!::mediaController.isInitialized) return
    val uri = mediaController.metadata?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI)
    // Only a page that shows the current item gets a message. For example, uids ["a","b"] with "b"
    // playing posts audioPlaying("b").
    if (uri != null && payload.uids.contains(uri)) {
      when (mediaController.playbackState?.state) {
        PlaybackStateCompat.STATE_PLAYING -> payloadLiveData.postValue(audioPlaying(uri))
        // Paused sends nothing here, unlike the controller callback, which sends audioStopped;
        // stopped and other states also send nothing.
        PlaybackStateCompat.STATE_PAUSED -> Unit
        PlaybackStateCompat.STATE_BUFFERING -> payloadLiveData.postValue(audioLoading(uri))
      }
    }
  }

  /**
   * Toggles playback when uid is the active recommendation and otherwise starts uid through
   * playRecommendationForParams. It tracks "play" unless it issued a pause.
   */
  private fun handlePayload(uid: String) {
    var interaction = Interaction.play
    val app = getApplication<OneAppBase>()
    if (ActiveRecRepo.getInstance(app).activeRecFlow.value?.uid == uid) {
      // Returning here also skips the analytics tracking below.
      if (!::mediaController.isInitialized) return
      // Any state other than playing, including buffering, stopped or a null state, leads to
      // play().
      if (mediaController.playbackState != null && mediaController.playbackState.state == PlaybackStateCompat.STATE_PLAYING) {
        interaction = Interaction.pause
        mediaController.transportControls.pause()
      } else {
        mediaController.transportControls.play()
      }
    } else {
      app.playRecommendationForParams("sharedMediaId=$uid")
    }
    trackStoryInteraction(interaction, InteractionCtx.StoryView, uid)
  }

  override fun handle(payload: BridgePayload.AudioPressedPayload) {
    handlePayload(payload.uid)
  }

  override fun handle(payload: BridgePayload.PlayAllPressedPayload) {
    // Only the first uid is acted on, and an empty list does nothing.
    payload.uids.firstOrNull()?.let { handlePayload(it) }
  }
}
