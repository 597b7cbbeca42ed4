/*
 * Sets up the player service and the main-thread choreographer that the home screen's tests rely
 * on; prepareHome calls bindPlayerService only after frames are paused.
 */
package org.peltalia.testing

import android.content.ComponentName
import android.content.Intent
import android.view.Choreographer
import org.peltalia.one.player.PlayerService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/** Creates the player service and has Android bind it for media browsers, as a device does. */
fun bindPlayerService(): PlayerService {
    val app = RuntimeEnvironment.getApplication()
    val bind = Intent("android.media.browse.MediaBrowserService")
    // The same media browser intent builds the service and asks it for its binder, so onBind sees
    // the media browser action.
    val service = Robolectric.buildService(PlayerService::class.java, bind).create().get()
    // Registers that binder for the service's component, so a bindService call for PlayerService
    // is answered with this instance's binder.
    shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, PlayerService::class.java), service.onBind(bind))
    return service
}

/**
 * Readies the sandbox for HomeActivity. Home's flow module scrolls its images for as long as it
 * shows, so frames wait for the clock (awaitUntil moves it on) instead of running on every idle.
 * Robolectric then hands each frame to the first choreographer made, and the player's ExoPlayer
 * makes one of its own: the main thread's is made first. The player sheet's media browser binds
 * the player service.
 */
fun prepareHome(): PlayerService {
    Choreographer.getInstance()
    ShadowChoreographer.setPaused(true)
    return bindPlayerService()
}
