/*
 * Turns clicks on Rec items into transport commands on the media controller. It mirrors the
 * controller's metadata and playback state into _playerState, which the click logic compares
 * against to choose between pausing, resuming and starting a new item; base-class polling
 * refreshes that state every five seconds during playback.
 */
package org.peltalia.one.base.viewmodel

import android.app.Application
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import kotlinx.coroutines.flow.MutableStateFlow
import org.peltalia.listening.data.model.Rec
import org.peltalia.modules.data.repo.ModuleRating
import org.peltalia.one.base.data.model.StateUid
import org.peltalia.one.player.play

open class MediaBrowserViewModel(application: Application) :
    BaseMediaBrowserViewModel(application) {
  /**
   * Starts at state 0 (STATE_NONE) with no relation until updateState publishes real controller
   * data.
   */
  val _playerState = MutableStateFlow(StateUid(0, null, listeningRelation = null))
  val handlePlaybackClick: (Rec, ((ModuleRating?) -> Unit)?) -> Boolean =
    handlePlaybackClick@{ rec: Rec, cb: ((ModuleRating?) -> Unit)? ->
      Log.d("CLICK", "ViewModel received click event for ${rec.uid}")
      cb?.invoke(null)
      // When both the current state and the clicked item are in flow, any click pauses if playing
      // or buffering, otherwise plays. Items with a listening relation must match uid and
      // relation, and others only uid, before toggling.
      val wasPlaying = if (_playerState.value.isInFlow && rec.inFlow) {
        when (mediaController.playbackState.state) {
          PlaybackStateCompat.STATE_PLAYING, PlaybackStateCompat.STATE_BUFFERING -> {
            mediaController.transportControls.pause()
            false
          }
          else -> {
            playRec(rec)
            true
          }
        }
      } else if (rec.listeningRelation != null) {
        if (rec.isEquivalent(_playerState.value)) {
          togglePlayback()
        } else {
          playRec(rec)
          true
        }
      } else {
        if (this@MediaBrowserViewModel._playerState.value.uid == rec.uid) {
          togglePlayback()
        } else {
          playRec(rec)
          true
        }
      }
      // Returns true when playback was requested to start and false when it was paused.
      wasPlaying
    }

  fun Rec.isEquivalent(uidState: StateUid): Boolean {
    return this.uid == uidState.uid && this.listeningRelation == uidState.listeningRelation
  }

  fun playRec(rec: Rec) {
    if (rec.isEquivalent(_playerState.value)) {
      mediaController.transportControls.play()
    } else {
      rec.play(getApplication(), true)
    }
  }

  override fun pollRateMs(): Long? = 5000

  /**
   * Only STATE_PLAYING pauses; buffering, paused or stopped all request play.
   */
  fun togglePlayback(): Boolean = if (mediaController.playbackState.state == PlaybackStateCompat.STATE_PLAYING) {
    mediaController.transportControls.pause()
    false
  } else {
    mediaController.transportControls.play()
    true
  }

  override fun updateState() {
    // Does nothing while metadata is null, leaving the previous state in place.
    mediaController.metadata?.let {
      val ps = mediaController.playbackState
      // canStop is true when the ACTION_STOP bit is set in the available actions.
      val canStop = (ps.actions and PlaybackStateCompat.ACTION_STOP) != 0L
      // Progress is only tracked when the item cannot be stopped
      val progress = when (canStop) {
        true -> 0f
        false -> {
          val duration = it.getLong(MediaMetadataCompat.METADATA_KEY_DURATION).toFloat()
          // For example, position 30000 and duration 120000 give 0.25; a duration from 0 up to
          // Float.MIN_VALUE yields 0 instead of being divided by.
          if (duration in 0f..Float.MIN_VALUE) 0f else ps.position / duration
        }
      }
      _playerState.value = StateUid(
          ps.state,
          it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI),
          canStop,
          it.getLong("MetaIsInFlow") == 1L,
          progress,
          it.getString("MetaListeningRelation")
      )
    }
  }
}
