/*
 * Opens the aggregate detail screen by starting HomeActivity with extras for the destination id,
 * the record's logo and detail URLs, and the expanded-player context.
 */
package org.peltalia.one.player.data

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import org.peltalia.R
import org.peltalia.listening.data.model.Rec
import org.peltalia.one.home.view.HomeActivity

class OpenAggDetailAction(
    val ctx: Context,
    val rec: Rec,
) : () -> Unit {
    override fun invoke() {
        ContextCompat.startActivity(
            ctx,
            Intent(ctx, HomeActivity::class.java)
                .apply {
                    putExtra("navigation_destination", R.id.dest_agg_detail)
                    putExtra("KeyLogoURL", rec.logoUrl)
                    // upLinkUrl is asserted non-null, so invoking this for a record without one
                    // throws.
                    putExtra("KeyDetailUrl", rec.upLinkUrl!!)
                    putExtra("context", "expanded_player")
                    // Required when ctx is not an Activity context.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                },
            null
        )
    }
}
