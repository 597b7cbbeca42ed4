/*
 * Opens the aggregation detail screen for a recommendation after pending a null rating when a
 * callback is given. Only an Activity context continues, and the logo and detail URLs go into the
 * bundle only when non-empty. A logo view that is not GONE adds a shared-element transition under
 * two names. That same view supplies the NavController, so a null logo view means no navigation.
 */
package org.peltalia.one.base.data.model

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.navigation.findNavController
import androidx.navigation.fragment.FragmentNavigatorExtras
import org.peltalia.R
import org.peltalia.listening.data.model.Rec
import org.peltalia.modules.data.repo.ModuleRating

object ShowClickHandler: Function5<Rec, Context, View?, ImageView?, ((ModuleRating?) -> Unit)?, Unit> {
    override fun invoke(
        rec: Rec,
        ctx: Context,
        view: View?,
        logoView: ImageView?,
        applyRating: ((ModuleRating?) -> Unit)?
    ) {
        applyRating?.invoke(null)
        (ctx as? Activity)?.let { activity ->
            val aggBundle = Bundle().apply {
                // Null or empty URLs are left out, so the destination finds the key missing rather
                // than empty.
                if (!rec.logoUrl.isNullOrEmpty()) putString("KeyLogoURL", rec.logoUrl)
                if (!rec.upLinkUrl.isNullOrEmpty()) putString("KeyDetailUrl", rec.upLinkUrl)
            }

            // skip the shared-element animation if the logo is hidden
            val extras = if (logoView?.visibility != View.GONE && logoView != null) {
                // AnimationOn is set only on this path, so when the flag is absent, no
                // shared-element transition was requested.
                aggBundle.putBoolean("AnimationOn", true)
                FragmentNavigatorExtras(logoView to "ProgramLogo", logoView to "stub_background_transition_name")
            } else {
                null
            }

            logoView?.let {
                Log.d("AggDetail", "navigating from source")
                // The NavController is found from the logo view's own hierarchy.
                it.findNavController()
                    .navigate(R.id.dest_agg_detail, aggBundle, null, extras)
            }
        }
    }
}
