/*
 * Packs three different click behaviours into one listener type. Each constructor stores its three
 * arguments in first, second and third and fixes kind; onClick switches on kind and casts the
 * fields back to the types that constructor took. The episode-logo case forwards the rec and views
 * to a five-argument handler. The URL case opens program detail with tracking. The snackbar case
 * launches the playlist now or defers it, tracks the view and may dismiss the host sheet. The
 * casts only hold because kind and the stored types are always set together.
 */
package org.peltalia.one.modules.module

import android.view.View

import androidx.core.view.ViewCompat

import com.google.android.material.snackbar.Snackbar

import kotlin.jvm.functions.Function5

import org.peltalia.one.listening.data.model.launchProgramDetailFromUrl
import org.peltalia.one.listening.listenlater.data.model.SnackbarData
import org.peltalia.one.listening.view.ContentNestedPodcastView
import org.peltalia.one.listening.view.RecDetailBottomSheet
import org.peltalia.one.listening.view.ShowsPlaylistSnackbar
import org.peltalia.one.listening.view.snackbarLaunchPlaylist
import org.peltalia.one.listening.viewmodel.PodcastEpisodeNestedVM
import org.peltalia.util.Tracking

// Shared click listener; [kind] selects which captured values are used.
class LargeEpisodeViewClickListener : View.OnClickListener {
    /**
     * 0 is the episode logo click, 1 opens program detail from a URL, and any other value is the
     * snackbar playlist action.
     */
    val kind: Int
    /**
     * Holds the first constructor argument; kind says which type to cast it back to.
     */
    val first: Any
    /**
     * Holds the second constructor argument: the handler, the URL or the snackbar, depending on
     * kind.
     */
    val second: Any
    /**
     * Holds the third constructor argument; kind says which type to cast it back to.
     */
    val third: Any

    /**
     * The episode logo click (kind 0).
     */
    constructor(largeEpisodeView: LargeEpisodeView, clickHandler: Function5<*, *, *, *, *, *>, episodeVM: EpisodeVM) {
        this.kind = 0
        this.first = largeEpisodeView
        this.second = clickHandler
        this.third = episodeVM
    }

    /**
     * The program detail click from a URL (kind 1).
     */
    constructor(contentNestedPodcastView: ContentNestedPodcastView, url: String, podcastEpisodeNestedVM: PodcastEpisodeNestedVM) {
        this.kind = 1
        this.first = contentNestedPodcastView
        this.second = url
        this.third = podcastEpisodeNestedVM
    }

    /**
     * The snackbar playlist action; it sets kind to 2, which onClick handles in its else branch.
     */
    constructor(snackbarData: SnackbarData, snackbar: Snackbar, showsPlaylistSnackbar: ShowsPlaylistSnackbar) {
        this.kind = 2
        this.first = snackbarData
        // The Snackbar is stored but never read in onClick.
        this.second = snackbar
        this.third = showsPlaylistSnackbar
    }

    @Suppress("UNCHECKED_CAST")
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val episodeView = first as LargeEpisodeView
                // The handler is called with five arguments and its result is ignored, so its
                // parameter types are erased to Any?.
                val clickHandler = second as Function5<Any?, Any?, Any?, Any?, Any?, Any?>
                val episodeVM = third as EpisodeVM
                // The logo gets the transition name "ProgramLogo" before the handler runs, so the
                // name is already set on the view the handler receives.
                ViewCompat.setTransitionName(episodeView.episodeLogo, "ProgramLogo")
                clickHandler.invoke(
                    episodeVM.rec,
                    view.context,
                    episodeView,
                    episodeView.episodeLogo,
                    episodeVM.pendRating
                )
            }
            1 -> {
                val podcastView = first as ContentNestedPodcastView
                val url = second as String
                val podcastVM = third as PodcastEpisodeNestedVM
                // A missing tracking channel is reported as "unknown" rather than null.
                val channel = podcastVM.trackingChannel?.toString() ?: "unknown"
                podcastView.launchProgramDetailFromUrl(url, podcastVM.logoUrl, channel)
            }
            else -> {
                val snackbarData = first as SnackbarData
                val playlistSnackbar = third as ShowsPlaylistSnackbar
                val context = view.context
                val pendingAction = snackbarData.pendingAction
                // When a pending action holder exists, the playlist launch is stored there to run
                // later instead of starting now.
                if (pendingAction != null) {
                    // The lambda captures the tapped view's context, so the deferred launch uses
                    // that context whenever it runs.
                    pendingAction.value = { snackbarLaunchPlaylist(context) }
                } else {
                    snackbarLaunchPlaylist(context)
                }
                // The playlist view is tracked on both paths, even when the launch is only
                // deferred.
                Tracking.instance(context).trackViewPlaylist("snack bar")
                // Only a bottom sheet is dismissed after the launch; other snackbar hosts stay as
                // they are.
                if (playlistSnackbar is RecDetailBottomSheet) {
                    playlistSnackbar.dismiss()
                }
            }
        }
    }
}
