/*
 * Wires Android media routing and Cast playback into the app graph, running coroutine work in the
 * caller's scope. Creating the inner router wrapper subscribes to remote-playback routes on the
 * shared MediaRouter, and its callbacks report the playback location to analytics. When the
 * scope's job completes, the init handler tears that subscription down.
 */
package org.peltalia.one.player.cast

import android.content.Context
import android.support.v4.media.session.MediaSessionCompat
import android.util.Log
import androidx.mediarouter.media.MediaControlIntent
import androidx.mediarouter.media.MediaRouteSelector
import androidx.mediarouter.media.MediaRouter
import com.peltalia.rad.appGraph
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.peltalia.one.di.Analytics
import org.peltalia.one.di.CastGraph
import org.peltalia.one.di.CastMediaRouter
import org.peltalia.one.di.CastSessionManager
import org.peltalia.one.player.playback.CastPlayback2
import org.peltalia.one.player.playback.IPlayback
import kotlin.coroutines.CoroutineContext

class CastGraphInstance(
    val ctx: Context,
    val scope: CoroutineScope,
    val sessionManager: CastSessionManager
) : CastGraph, CoroutineScope {

    /**
     * Because this borrows the supplied scope's context, every launch in this class and its inner
     * router is cancelled along with that scope.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    init {
        // Release the media router once the owning scope's job finishes
        coroutineContext[Job]?.let {
            it.invokeOnCompletion {
                Log.w("COROUTINE", "Context completed")
                mediaRouter.tearDown()
            }
        }
    }

    inner class MediaRouterImpl : CastMediaRouter {
        private val callback = object : MediaRouter.Callback() {
            override fun onRouteChanged(router: MediaRouter, route: MediaRouter.RouteInfo) {
                launch(Dispatchers.Main) {
                    super.onRouteChanged(router, route)
                }
                // A route list of exactly one is reported as playback on the built-in speaker; any
                // other count reports nothing here.
                router?.routes?.run {
                    if (size == 1) {
                        appGraph().analytics.playbackLocation(Analytics.PlaybackLocation.BuiltInSpeaker)
                    }
                }
            }
            override fun onRouteRemoved(router: MediaRouter, route: MediaRouter.RouteInfo) {
                launch(Dispatchers.Main) {
                    super.onRouteRemoved(router, route)
                }
                // Records in shared preferences that a cast route has been seen, then reports
                // Chromecast as the playback location.
                ctx.applicationContext.getSharedPreferences("NPROnePreferences", Context.MODE_MULTI_PROCESS).edit().also {
                    it.putBoolean("Has_Cast", true)
                    it.apply()
                }
                appGraph().analytics.playbackLocation(Analytics.PlaybackLocation.ChromeCast)
            }
        }

        /**
         * Subscribes to routes offering the remote-playback control category as soon as the
         * wrapper is created, with no extra callback flags.
         */
        private val mr = MediaRouter.getInstance(ctx.applicationContext).also {
            val routeCats = arrayListOf(
                MediaControlIntent.CATEGORY_REMOTE_PLAYBACK
            )
            val builder = MediaRouteSelector.Builder()
            for (category in routeCats) builder.addControlCategory(category)
            it.addCallback(builder.build(), callback, 0)
        }
        override fun setMediaSessionCompat(mediaSession: MediaSessionCompat?) {
            launch(Dispatchers.Main) {
                mr.setMediaSessionCompat(mediaSession)
            }
        }

        override fun tearDown() {
            // This is reached from the completion handler after the owning job has finished, when
            // a launch in that scope would be cancelled at once, so removal runs in a fresh
            // main-thread scope.
            CoroutineScope(Dispatchers.Main).launch {
                mr.removeCallback(callback)
            }
        }
    }

    override val mediaRouter = MediaRouterImpl()

    /**
     * Each call builds a new playback object that shares this graph's coroutine context.
     */
    override fun castPlayback(): IPlayback = CastPlayback2(ctx, coroutineContext)
}
