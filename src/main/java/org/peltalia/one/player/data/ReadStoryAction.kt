/*
 * A callback that opens the record's story via readStory, tagged with the now-playing interaction
 * context rather than the expanded player.
 */
package org.peltalia.one.player.data

import android.content.Context
import org.peltalia.listening.data.model.Rec
import org.peltalia.one.analytics.data.InteractionCtx

class ReadStoryAction(
    val rec: Rec,
    val ctx: Context,
) : () -> Unit {
    override fun invoke() {
        rec.readStory(ctx, InteractionCtx.NowPlaying)
    }
}
