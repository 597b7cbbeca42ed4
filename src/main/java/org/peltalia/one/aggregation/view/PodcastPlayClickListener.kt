/*
 * Starts playback of one episode row's rec when its play button is clicked.
 */
package org.peltalia.one.aggregation.view

import android.view.View
import org.peltalia.one.listening.view.ContentNestedEpisodeView
import org.peltalia.one.listening.viewmodel.AggEpisodeVM
import org.peltalia.one.player.play

/**
 * An episode row's play button hands the episode to the player, which plays it at once.
 */
class PodcastPlayClickListener(
    private val episode: AggEpisodeVM,
    private val view: ContentNestedEpisodeView
) : View.OnClickListener {
    override fun onClick(v: View) {
        // A row whose rec is still null ignores the click; the row's view supplies the context.
        episode.rec?.play(view.context, true)
    }
}
