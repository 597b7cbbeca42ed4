/*
 * Seek handler made for one seekbar snapshot: given a fraction of the track, it logs the jump when
 * a rec is known and then seeks the media controller there.
 */
package org.peltalia.one.player.viewmodel

import android.app.Application
import android.os.Bundle
import android.util.Log
import com.peltalia.rad.appGraph
import org.peltalia.listening.data.model.Rec
import org.peltalia.one.base.viewmodel.BaseMediaBrowserViewModel
import org.peltalia.util.Tracking

@Suppress("detekt.StringShouldBeRawString", "detekt.StringLiteralDuplication")
class SeekBarScrubAction(
    private val duration: Long,
    private val rec: Rec?,
    private val viewModel: BaseMediaBrowserViewModel,
    private val application: Application,
    private val elapsed: Float
) : (Float) -> Unit {
    override fun invoke(fraction: Float) {
        // duration is in seconds, so a fraction of 0.5 on 240 gives 120 seconds, and msecs becomes
        // 120000.
        val elapsedSecs = duration * fraction
        val msecs = (elapsedSecs * 1000).toLong()
        Log.w("FLOW", "Seek by $fraction to $msecs")

        // Analytics
        rec?.let {
            val tracking = Tracking.instance(application)
            val bundle = Bundle()
            bundle.putString("story_id", tracking.truncateValue(it.uid, true))
            // elapsed is the position captured when this action was built, not the live position.
            // Both values are truncated to whole seconds.
            bundle.putInt("scrub_from", elapsed.toInt())
            bundle.putInt("scrub_to", elapsedSecs.toInt())
            appGraph().analytics.event("audio_scrub", bundle, false)
        }

        // The seek happens whether or not rec is null, after any analytics event.
        viewModel.mediaController.transportControls.seekTo(msecs)
    }
}
