/*
 * A callback that opens the record's transcript via readTranscript, tagged with the now-playing
 * interaction context rather than the expanded player.
 */
package org.peltalia.one.player.data

import android.content.Context
import org.peltalia.listening.data.model.Rec
import org.peltalia.one.analytics.data.InteractionCtx

class ReadTranscriptAction(
    val rec: Rec,
    val ctx: Context,
) : () -> Unit {
    override fun invoke() {
        rec.readTranscript(ctx, InteractionCtx.NowPlaying)
    }
}
