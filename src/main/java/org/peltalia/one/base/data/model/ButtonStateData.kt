package org.peltalia.one.base.data.model

import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.content.ContextCompat
import com.peltalia.rad.appGraph
import org.peltalia.R
import org.peltalia.one.base.view.PlayButtonState
import org.peltalia.one.listening.view.widgets.NPRButtonState

/**
 * Idle play button with no progress, built from the application context so no view context is
 * needed.
 */
fun defaultButtonState(): PlayButtonState {
    val context = appGraph().appCtx()
    return PlayButtonState(
        R.drawable.ic_stateful_play,
        ContextCompat.getColor(context, R.color.blue_background_dark),
        ContextCompat.getColor(context, R.color.stateful_progress),
        0f
    )
}

fun defaultRelationButtonState(): NPRButtonState {
    return NPRButtonState(
        text = "PLAY",
        drawable = R.drawable.ic_stateful_play,
        enabled = true
    )
}

/**
 * A null state means nothing is loaded, so the play glyph is shown.
 */
fun glyphForPlayBackState(playbackState:Int?, isLiveStream:Boolean):Int{
    return when(playbackState) {
        null -> R.drawable.ic_stateful_play
        PlaybackStateCompat.STATE_PLAYING -> {
            // A live stream cannot pause, so playing live shows stop instead of pause.
            if (isLiveStream){
                R.drawable.ic_stateful_stop
            }else{
                R.drawable.ic_stateful_pause
            }
        }
        // Buffering, every state from fast forwarding through buffering and every state from
        // connecting through skipping to a queue item share the buffering glyph, as in
        // PlayerViewModel.primaryButtonState; anything else falls back to play.
        PlaybackStateCompat.STATE_BUFFERING,
        in PlaybackStateCompat.STATE_FAST_FORWARDING..PlaybackStateCompat.STATE_BUFFERING,
        in PlaybackStateCompat.STATE_CONNECTING..PlaybackStateCompat.STATE_SKIPPING_TO_QUEUE_ITEM -> R.drawable.ic_stateful_buffering
        else -> R.drawable.ic_stateful_play
    }
}

val StateUid.playingButtonState: PlayButtonState get() {
    val context = appGraph().appCtx()
    return PlayButtonState(
        glyphForPlayBackState(state, isLiveStream),
        ContextCompat.getColor(context,R.color.blue_background_dark),
        ContextCompat.getColor(context,R.color.stateful_progress),
        percentComplete,
        isInFlow && state ==3
    )
}

fun StateUid.relationButtonState(currentRelationUID:String?): NPRButtonState {
    // uid is the current playing uid, currentRelationUID is the current compared.
    // if it's the same and is playing, then show pause. If it's the same and is buffering, show loading
    // otherwise show play
    val relation = listeningRelation
    val state = when {
        // No listening relation means nothing is playing against any relation, so the result falls
        // through to play below.
        relation == null -> null
        relation == currentRelationUID && state == PlaybackStateCompat.STATE_PLAYING -> {
            NPRButtonState(
                text = "PAUSE",
                drawable = R.drawable.ic_stateful_pause,
                enabled = true
            )
        }
        relation == currentRelationUID && state == PlaybackStateCompat.STATE_BUFFERING -> {
            NPRButtonState(
                text = "LOADING",
                drawable = R.drawable.ic_stateful_buffering,
                enabled = false)
        }
        else -> {
            NPRButtonState(
                text = "PLAY",
                drawable = R.drawable.ic_stateful_play,
                enabled = true)
        }
    }

    // Reached only when the relation is null; gives the same play state as the else branch.
    return state ?: NPRButtonState(
            text = "PLAY",
            drawable = R.drawable.ic_stateful_play,
            enabled = true)
}
