/*
 * Three Robolectric shadows join MediaSession and MediaController the way the system service
 * would. Sessions, published metadata keyed by token, and controllers are kept in companion
 * collections shared by every instance. LinkedMediaController adds itself to them when constructed
 * and reads metadata from the map. LinkedTransportControls finds its controller's session by token
 * and calls the session's callback stub by reflection. A controller made before metadata is
 * published gets it as a callback; one made after reads it through getMetadata.
 */
package org.peltalia.testing

import android.content.Context
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.PlaybackState
import android.os.Bundle
import android.os.Process
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowMediaController
import org.robolectric.shadows.ShadowMediaSession

/**
 * Stands in for the system's media session service, which Robolectric lacks: the metadata a
 * session publishes reaches the controllers made from its token, as their value and as a callback,
 * and their transport controls reach the session's callback. (Playback state already reaches
 * compat controllers through the session's own binder.)
 */
@Implements(MediaSession::class)
class LinkedMediaSession : ShadowMediaSession() {
    @RealObject
    private lateinit var session: MediaSession

    // Compat controllers read the state through the session's own binder; this only makes the
    // session known before it publishes metadata.
    @Implementation
    protected fun setPlaybackState(state: PlaybackState?) {
        // Registers the session at most once, so transport controls can find it by token even
        // before any metadata is set.
        if (session !in sessions) sessions += session
    }

    @Implementation
    protected fun setMetadata(metadata: MediaMetadata?) {
        if (session !in sessions) sessions += session
        // The entry is stored even when the metadata is null, so getMetadata then returns null
        // rather than older metadata.
        published[session.sessionToken] = metadata
        // Only controllers that already exist for this token get the callback; later ones read the
        // map instead.
        controllers.filter { it.token == session.sessionToken }.forEach { it.executeOnMetadataChanged(metadata) }
    }

    companion object {
        val sessions = mutableListOf<MediaSession>()
        val published = mutableMapOf<MediaSession.Token, MediaMetadata?>()
        val controllers = mutableListOf<LinkedMediaController>()
    }
}

@Implements(MediaController::class)
class LinkedMediaController : ShadowMediaController() {
    /**
     * Stays null until the constructor runs, and while it is null getMetadata finds nothing.
     */
    var token: MediaSession.Token? = null

    override fun __constructor__(context: Context, sessionToken: MediaSession.Token) {
        super.__constructor__(context, sessionToken)
        // The token is recorded after Robolectric's own constructor has run, then the controller
        // joins the shared list that setMetadata notifies.
        token = sessionToken
        LinkedMediaSession.controllers += this
    }

    @Implementation
    override fun getMetadata(): MediaMetadata? = LinkedMediaSession.published[token]
}

/** A controller's transport controls, delivered to its session as the system would deliver them. */
@Implements(MediaController.TransportControls::class)
class LinkedTransportControls {
    @RealObject
    private lateinit var controls: MediaController.TransportControls

    private fun dispatch(name: String, vararg args: Any?) {
        // TransportControls is an inner class of MediaController, so its enclosing controller is
        // read from the field that refers to it; the controller's shadow then gives the token.
        val controller = controls.javaClass.getDeclaredField("this$0").apply { isAccessible = true }.get(controls)
        val token = Shadow.extract<LinkedMediaController>(controller).token
        // first throws NoSuchElementException when no session with this token has yet set playback
        // state or metadata.
        val session = LinkedMediaSession.sessions.first { it.sessionToken == token }
        // mCbStub is the session's callback stub. The method is picked by name and by parameter
        // count: three caller arguments (a fixed package name, this process's pid and its uid)
        // plus the call's own arguments.
        val stub = MediaSession::class.java.getDeclaredField("mCbStub").apply { isAccessible = true }.get(session)
        stub.javaClass.methods.first { it.name == name && it.parameterCount == 3 + args.size }
            .invoke(stub, "org.peltalia.one", Process.myPid(), Process.myUid(), *args)
    }

    @Implementation fun play() = dispatch("onPlay")
    @Implementation fun pause() = dispatch("onPause")
    @Implementation fun stop() = dispatch("onStop")
    /**
     * For example, seekTo(1000) invokes onSeekTo with the three caller arguments followed by 1000.
     */
    @Implementation fun seekTo(pos: Long) = dispatch("onSeekTo", pos)
    @Implementation fun fastForward() = dispatch("onFastForward")
    @Implementation fun rewind() = dispatch("onRewind")
    @Implementation fun skipToNext() = dispatch("onNext")
    @Implementation fun skipToPrevious() = dispatch("onPrevious")
    @Implementation fun playFromMediaId(id: String, extras: Bundle?) = dispatch("onPlayFromMediaId", id, extras)
    @Implementation fun sendCustomAction(action: String, args: Bundle?) = dispatch("onCustomAction", action, args)
}
