/*
 * Values a StatefulPlayButton is bound with: icon, two tints and progress, where 1 means complete.
 */
package org.peltalia.one.base.view

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

data class PlayButtonState(
        @DrawableRes val drawable: Int,
        @ColorInt val primaryTint: Int,
        @ColorInt val secondaryTint: Int,
        val percentComplete: Float,
        val isPlayingFlow: Boolean = false
) : ButtonState()
