/*
 * Shows the launch-playlist snackbar for the held context when invoked.
 */
package org.peltalia.one.listening.view

import android.content.Context

class LaunchPlaylistAction(private val ctx: Context) : Function0<Unit> {
  override fun invoke() {
    snackbarLaunchPlaylist(ctx)
  }
}
