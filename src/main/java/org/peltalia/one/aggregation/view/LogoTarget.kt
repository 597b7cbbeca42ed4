/*
 * Receives the loaded program logo with its palette and resumes the fragment's postponed enter
 * transition. It then derives a tint that recolors the description's read-more text, the episode
 * adapter and the binge button. On a failed load it only resumes the transition, so the tint stays
 * as it was.
 */
package org.peltalia.one.aggregation.view

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.palette.graphics.Palette.Swatch
import com.bumptech.glide.request.transition.Transition
import org.peltalia.R
import org.peltalia.one.base.view.palette.PaletteBitmap
import org.peltalia.one.base.view.palette.PaletteBitmapViewTarget
import org.peltalia.one.search.view.AggDescriptionClickListener
import org.peltalia.one.util.ellipsizeReadMore

class LogoTarget(private val fragment: AggDetailFragment, view: ImageView) : PaletteBitmapViewTarget(view) {
  override fun onResourceReady(
    resource: PaletteBitmap,
    transition: Transition<in PaletteBitmap?>?
  ) {
    super.onResourceReady(resource, transition)
    fragment.startPostponedEnterTransition()
    val p = resource.palette
    // A detached fragment has no context, so none of the tint work runs.
    fragment.context?.let {
      var paletteSwatch = p.vibrantSwatch
      val darkSwatch = p.darkVibrantSwatch
      // With no vibrant swatch, the dark blue color resource with population 16 is used. Otherwise
      // the dark vibrant swatch wins only if it covers more pixels; for example, vibrant 120
      // against dark 300 picks dark.
      paletteSwatch = if (paletteSwatch == null) {
        Swatch(
          ContextCompat.getColor(it, R.color.blue_background_dark),
          16
        )
      } else {
        if (darkSwatch != null && paletteSwatch!!.population < darkSwatch.population) darkSwatch else paletteSwatch
      }
      fragment.tint = paletteSwatch!!.rgb
      val tint = fragment.tint

      val tvShowDescription = fragment.tvShowDescription
      if (tvShowDescription != null) {
        tvShowDescription.ellipsizeReadMore(fragment.description, tint)
        tvShowDescription.setOnClickListener(AggDescriptionClickListener(fragment, tvShowDescription))
      }

      fragment.updateAdapter()

      fragment.bingeBtn.setBackgroundTintList(ColorStateList.valueOf(fragment.tint))

      fragment.requireActivity().window.statusBarColor = Color.WHITE
    }
  }

  override fun onLoadFailed(errorDrawable: Drawable?) {
    super.onLoadFailed(errorDrawable)
    fragment.startPostponedEnterTransition()
  }
}
