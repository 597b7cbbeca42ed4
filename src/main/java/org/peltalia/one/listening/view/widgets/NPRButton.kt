/*
 * Applies an NPRButtonState to a MaterialButton. The icon and text change inside
 * animateBoundsStateChange, and colours are animated from their current values with animateTint. A
 * null icon or colour field leaves the current value in place, while text and the enabled flag are
 * always assigned.
 */
package org.peltalia.one.listening.view.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import org.peltalia.one.base.animation.animateBoundsStateChange
import org.peltalia.one.base.animation.animateTint
import androidx.core.graphics.drawable.DrawableCompat
import com.google.android.material.button.MaterialButton
import org.peltalia.one.base.view.BindsState

class NPRButton(context: Context, attr:AttributeSet?) : MaterialButton(context, attr), BindsState<NPRButtonState> {
  override fun bind(state: NPRButtonState) {
    animateBoundsStateChange {
      state.drawable?.let { setIconResource(it) }
      text = state.text
    }
    state.backgroundTint?.let { backgroundTintList = it }
    // Without a current ripple colour there is nothing to animate from, so the new one is set
    // directly.
    state.rippleColor?.let { rippleColor ->
      this.rippleColor?.let { current -> animateTint(current, rippleColor) { setRippleColor(it) } } ?: setRippleColor(rippleColor)
    }
    state.strokeColor?.let { strokeColor ->
      animateTint(this.strokeColor, ColorStateList.valueOf(strokeColor)) {
        setStrokeColor(it)
        setTextColor(it)
      }
    }
    state.iconTint?.let { tintColor -> DrawableCompat.setTint(icon, tintColor) }
    isEnabled = state.enabled
  }
}
