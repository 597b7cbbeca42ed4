/*
 * Character span with a mutable color field, which updateDrawState reads at draw time, so changing
 * color recolours text the span already covers on the next draw.
 */
package org.peltalia.one.listening.view.widgets

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance

class AnimatedForegroundColorSpan(var color:Int): CharacterStyle(), UpdateAppearance {
  override fun updateDrawState(paint: TextPaint?) {
    paint?.style = Paint.Style.FILL
    paint?.color = color
  }
}
