package org.peltalia.testing

import android.content.Context
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowMediaController
import org.robolectric.shadows.ShadowMediaSession

/**
 * Stands in for the system's media session service, which Robolectric lacks: the metadata a
 * session publishes reaches the controllers made from its token, as their value and as a callback.
 * (Playback state already reaches compat controllers through the session's own binder.)
 */
@Implements(MediaSession::class)
class LinkedMediaSession : ShadowMediaSession() {
    @RealObject
    private lateinit var session: MediaSession

    @Implementation
    protected fun setMetadata(metadata: MediaMetadata?) {
        published[session.sessionToken] = metadata
        controllers.filter { it.token == session.sessionToken }.forEach { it.executeOnMetadataChanged(metadata) }
    }

    companion object {
        val published = mutableMapOf<MediaSession.Token, MediaMetadata?>()
        val controllers = mutableListOf<LinkedMediaController>()
    }
}

@Implements(MediaController::class)
class LinkedMediaController : ShadowMediaController() {
    var token: MediaSession.Token? = null

    override fun __constructor__(context: Context, sessionToken: MediaSession.Token) {
        super.__constructor__(context, sessionToken)
        token = sessionToken
        LinkedMediaSession.controllers += this
    }

    @Implementation
    override fun getMetadata(): MediaMetadata? = LinkedMediaSession.published[token]
}
