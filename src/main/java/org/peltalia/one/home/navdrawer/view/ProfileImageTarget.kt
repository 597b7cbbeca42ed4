/*
 * Glide target that, once a profile bitmap and its palette load, shows the bitmap cropped to a
 * circle in the holder's profile image and colours the separator from that palette.
 */
package org.peltalia.one.home.navdrawer.view

import android.widget.ImageView

import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory

import com.bumptech.glide.request.transition.Transition

import org.peltalia.one.base.view.palette.PaletteBitmap
import org.peltalia.one.base.view.palette.PaletteBitmapViewTarget

internal class ProfileImageTarget(val holder: ProfileViewHolder, private val
                                  state: ProfileState, view: ImageView)
    : PaletteBitmapViewTarget(view) {
    override fun onResourceReady(resource: PaletteBitmap, transition: Transition<in PaletteBitmap>?) {
        super.onResourceReady(resource, transition)

        val drawable = RoundedBitmapDrawableFactory.create(holder.itemView.context.resources, resource.bitmap)
        drawable.isCircular = true
        holder.profileImage.setImageDrawable(drawable)

        val vibrant = resource.palette.vibrantSwatch
        val darkVibrant = resource.palette.darkVibrantSwatch
        // The vibrant and dark vibrant swatches are compared by pixel population, with a missing
        // swatch counting as 0. Populations of 120 and 80 pick the vibrant colour. A tie,
        // including both swatches being absent, falls back to the state's accent colour.
        val bgColor = if (vibrant?.population ?: 0 > darkVibrant?.population ?: 0) {
            vibrant!!.rgb
        } else if (darkVibrant?.population ?: 0 > vibrant?.population ?: 0) {
            darkVibrant!!.rgb
        } else {
            state.accentColor
        }
        holder.separator.setBackgroundColor(bgColor)
    }
}
