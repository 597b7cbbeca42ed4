/*
 * State bound by NPRButton.bind. Each nullable visual field defaults to null, which makes the
 * button keep its current value, while text and enabled are always applied.
 */
package org.peltalia.one.listening.view.widgets

import android.content.res.ColorStateList
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import org.peltalia.one.base.view.ButtonState

data class NPRButtonState(val text:String?,
                           @DrawableRes val drawable:Int?,
                           val backgroundTint:ColorStateList? = null,
                           val rippleColor:ColorStateList? = null,
                           @ColorInt val strokeColor:Int? = null,
                           @ColorInt val iconTint:Int? = null,
                           val enabled:Boolean = true) : ButtonState()
