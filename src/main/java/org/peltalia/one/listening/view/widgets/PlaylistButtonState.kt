/*
 * Immutable button state with an optional icon, label text, tint colors and an optional progress
 * value.
 */
package org.peltalia.one.listening.view.widgets

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import org.peltalia.one.base.view.ButtonState

data class PlaylistButtonState(
    val drawable: Drawable?,
    val text: String,
    val tint: ColorStateList,
    val progress: Int?
) : ButtonState()
