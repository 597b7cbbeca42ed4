/*
 * Connects the Cast framework's session manager to callbacks supplied by the caller, and ties its
 * lifetime to a coroutine scope. The listener forwards session lifecycle events to those lambdas,
 * attaching a message channel when a session starts. Registration happens at construction, and
 * when the scope's job completes the current session is ended and the listener removed.
 */
package org.peltalia.one.player.cast

import android.content.Context
import android.util.Log
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManager
import com.google.android.gms.cast.framework.SessionManagerListener
import com.peltalia.rad.appGraph
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.peltalia.one.di.CastSessionManager

class CastSessionManagerInstance(
    val ctx: Context,
    val scope: CoroutineScope,
    val onSessionStarting: () -> Unit,
    val onSessionStarted: () -> Unit,
    val onSessionResumed: () -> Unit,
    val onSessionEnding: () -> Unit,
    val onSessionEnded: () -> Unit,
    val onSessionSuspended: () -> Unit
) : CastSessionManager {

    /**
     * Null when the shared Cast context cannot be obtained; the exception is logged and every
     * later use checks for null, so the class then does nothing.
     */
    val sessionMan: SessionManager? = try {
        CastContext.getSharedInstance(ctx).sessionManager
    } catch (e: Exception) {
        appGraph().crashReporter.logException(e)
        null
    }

    val sessionManagerListener = object: SessionManagerListener<CastSession> {
        // The zero-argument calls in these overrides resolve to the constructor lambdas, not to
        // the overrides themselves, which take parameters.
        override fun onSessionEnded(session: CastSession, error: Int) {
            onSessionEnded()
        }
        override fun onSessionEnding(session: CastSession) {
            onSessionEnding()
        }
        // Resume-failed, resuming and start-failed events are ignored and reach no callback.
        override fun onSessionResumeFailed(session: CastSession, error: Int) {
        }
        override fun onSessionResumed(session: CastSession, wasSuspended: Boolean) {
            onSessionResumed()
        }
        override fun onSessionResuming(session: CastSession, sessionId: String) {
        }
        override fun onSessionStartFailed(session: CastSession, error: Int) {
        }
        override fun onSessionStarted(session: CastSession, sessionId: String) {
            try {
                // A new channel is created for each started session; if this fails the exception
                // is logged and onSessionStarted is still called.
                val castChannel = NPROneCastChannel(ctx, scope)
                session?.setMessageReceivedCallbacks("urn:x-cast:org.peltalia.one.cast", castChannel)
            } catch (e: Exception) {
                appGraph().crashReporter.logException(e)
            }
            onSessionStarted()
        }
        override fun onSessionStarting(session: CastSession) {
            onSessionStarting()
        }
        override fun onSessionSuspended(session: CastSession, reason: Int) {
            onSessionSuspended()
        }
    }

    init {
        sessionMan?.addSessionManagerListener(sessionManagerListener, CastSession::class.java)

        // End the cast session and unregister once the owning scope's job finishes
        scope.coroutineContext[Job]?.let {
            it.invokeOnCompletion {
                Log.w("COROUTINE", "Context completed (SessionMan)")
                // The owning scope has finished, so the cleanup runs on a fresh main-thread scope.
                CoroutineScope(Dispatchers.Main).launch {
                    sessionMan ?: return@launch
                    // Passing true also stops casting on the receiver rather than only
                    // disconnecting from it.
                    sessionMan.endCurrentSession(true)
                    sessionMan.removeSessionManagerListener(sessionManagerListener, CastSession::class.java)
                }
            }
        }
    }
}
