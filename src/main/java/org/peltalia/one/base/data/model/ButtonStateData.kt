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
        stringKey = "PLAY",
        iconResourceId = R.drawable.ic_stateful_play,
        showContent = true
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
        // Buffering and every state from fast forwarding through buffering share the buffering
        // glyph; anything else falls back to play.
        PlaybackStateCompat.STATE_BUFFERING,
        in PlaybackStateCompat.STATE_FAST_FORWARDING..PlaybackStateCompat.STATE_BUFFERING -> R.drawable.ic_stateful_buffering
        else -> R.drawable.ic_stateful_play
    }
}

fun playingButtonState(uid:StateUid): PlayButtonState {
    val context = appGraph().appCtx()
    return PlayButtonState(
        glyphForPlayBackState(uid.state, uid.isLiveStream),
        ContextCompat.getColor(context,R.color.blue_background_dark),
        ContextCompat.getColor(context,R.color.stateful_progress),
        uid.percentComplete,
        uid.isInFlow && uid.state ==3
    )
}

fun relationButtonState(uid:StateUid, currentRelationUID:String): NPRButtonState {
    // uid is the current playing uid, currentRelationUID is the current compared.
    // if it's the same and is playing, then show pause. If it's the same and is buffering, show loading
    // otherwise show play
    val relation = uid.listeningRelation
    val state = when {
        // No listening relation means nothing is playing against any relation, so the result falls
        // through to play below.
        relation == null -> null
        relation == currentRelationUID && uid.state == PlaybackStateCompat.STATE_PLAYING -> {
            NPRButtonState(
                stringKey = "PAUSE",
                iconResourceId = R.drawable.ic_stateful_pause,
                showContent = true
            )
        }
        relation == currentRelationUID && uid.state == PlaybackStateCompat.STATE_BUFFERING -> {
            NPRButtonState(
                stringKey = "LOADING",
                iconResourceId = R.drawable.ic_stateful_buffering,
                showContent = false)
        }
        else -> {
            NPRButtonState(
                stringKey = "PLAY",
                iconResourceId = R.drawable.ic_stateful_play,
                showContent = true)
        }
    }

    // Reached only when the relation is null; gives the same play state as the else branch.
    return state ?: NPRButtonState(
            stringKey = "PLAY",
            iconResourceId = R.drawable.ic_stateful_play,
            showContent = true)
}
