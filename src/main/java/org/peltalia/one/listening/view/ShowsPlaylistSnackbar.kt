/*
 * Connects playlist results to snackbars and opens the playlist screen from one.
 */
package org.peltalia.one.listening.view

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavOptions
import org.peltalia.R
import org.peltalia.one.listening.listenlater.viewmodel.PlaylistResultProvider
import org.peltalia.util.data.CombinedLiveDataObserver
import org.peltalia.util.navigate

/**
 * Supplies the root view that playlist snackbars are shown in.
 */
interface ShowsPlaylistSnackbar {
    val snackbarRoot: View
}

/**
 * Observes on the fragment's view lifecycle, so updates stop when the view is destroyed, and this
 * must be called only while the fragment has a view.
 */
fun <T> bindPlaylistSnackbar(fragment: T, provider: PlaylistResultProvider) where T : Fragment, T : LifecycleOwner, T : ShowsPlaylistSnackbar {
  provider.snackbarData
    .observe(fragment.viewLifecycleOwner, CombinedLiveDataObserver(fragment))

}

/**
 * Navigates from any context to the playlist destination, fading in on entry and fading out when
 * popped.
 */
fun snackbarLaunchPlaylist(context: Context) {
  val navOptions = NavOptions.Builder().setEnterAnim(android.R.anim.fade_in)
    .setPopExitAnim(android.R.anim.fade_out).build()
  context.navigate(R.id.dest_playlist, null, navOptions)
}
