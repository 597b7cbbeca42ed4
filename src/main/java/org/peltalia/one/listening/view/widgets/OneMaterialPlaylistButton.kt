/*
 * Binds playlist state to a MaterialButton. The icon and text are updated inside
 * animateBoundsStateChange, then one animated tint is applied to the icon, ripple and text
 * together. Any state other than PlaylistButtonState fails the cast on entry.
 */
package org.peltalia.one.listening.view.widgets

import android.content.Context
import android.util.AttributeSet
import org.peltalia.one.base.animation.animateBoundsStateChange
import org.peltalia.one.base.animation.animateTint
import com.google.android.material.button.MaterialButton
import org.peltalia.one.base.view.BindsState
import org.peltalia.one.base.view.ButtonState
import org.peltalia.one.listening.offline.view.DownloadProgressDrawable

class OneMaterialPlaylistButton(context: Context, attr: AttributeSet?) : MaterialButton(context, attr),
  BindsState<ButtonState> {

  override fun bind(state: ButtonState) {
    state as PlaylistButtonState
    animateBoundsStateChange {
      // When both the shown icon and the incoming one are progress drawables, the shown one is
      // kept and animated to the new progress, so the incoming drawable instance is never
      // installed.
      if (icon is DownloadProgressDrawable &&
          state.drawable is DownloadProgressDrawable &&
          state.progress != null) {
        val existingProgressDrawable = icon as DownloadProgressDrawable
        existingProgressDrawable.animateProgressTo(state.progress)
      } else if (state.drawable is DownloadProgressDrawable &&
                 state.progress != null) {
        icon = state.drawable
        val existingProgressDrawable = state.drawable as DownloadProgressDrawable
        existingProgressDrawable.animateProgressTo(state.progress)
      } else {
        icon = state.drawable
      }

      text = state.text
    }

    animateTint(iconTint, state.tint) { tint ->
      iconTint = tint
      rippleColor = tint
      setTextColor(tint)
    }

  }

}
