package org.peltalia.one.player

import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log

import com.peltalia.rad.appGraph

import kotlinx.coroutines.flow.FlowCollector

import org.peltalia.listening.data.model.Rec
import org.peltalia.one.player.playback.Exo2Playback

/**
 * Starts or primes playback whenever a new non-null rec is emitted; null values are ignored.
 */
class PlayerServiceOnCreateRecCollector(private val service: PlayerService): FlowCollector<Rec?> {
  override suspend fun emit(value: Rec?) {
    value?.let { rec ->
      Log.d("FlowDebug", "ActiveRec active ${appGraph().listeningGraph.shouldPlay}, ${service.onDemandUid}, ${rec.title}")

      // A pending play request that matches this rec (or any rec, when no on-demand uid is set)
      // is consumed here and playback is started.
      if (appGraph().listeningGraph.shouldPlay && (service.onDemandUid == null || service.onDemandUid == rec.uid)) {
        // Both flags are cleared before playback starts so a later emission cannot start the same
        // request twice.
        appGraph().listeningGraph.shouldPlay = false
        service.onDemandUid = null

        // Only non-Exo playbacks are put into the buffering state up front
        if (service.playbackMan._playback !is Exo2Playback) {
          service.playbackMan._playback.state = PlaybackStateCompat.STATE_BUFFERING
        }

        // Runs only when a pending play request is set and the on-demand uid is unset or equals
        // this rec's uid.
        service.playbackMan.handlePlayRequest()
      } else {
        // Otherwise the Exo playback is handed the current active rec without starting playback
        if (service.playbackMan._playback is Exo2Playback) {
          // Reads the repo's current active rec rather than the emitted value; false loads it
          // without starting playback.
          service.playbackMan.activeRepo.activeRecFlow.value?.let { activeRec ->
            service.playbackMan._playback.play(activeRec, false)
          }
        }
      }
    }
  }
}
