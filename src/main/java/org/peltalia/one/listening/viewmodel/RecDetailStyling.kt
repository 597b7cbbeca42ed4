package org.peltalia.one.listening.viewmodel

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import org.peltalia.R

/**
 * The detail sheet's action icons: a copy of the drawable of its own (so tinting one menu's icon
 * leaves the shared drawable alone), in the content accent until a logo's colour tints it.
 */
fun Drawable.style(context: Context): Drawable =
    mutate().also { it.setTint(ContextCompat.getColor(context, R.color.content_accent)) }

/** Tints an action icon in the detail sheet's colour. */
fun Drawable.tint(color: Int) = setTint(color)

/** Colours the whole of an action's label in the detail sheet's colour. */
fun SpannableString.tint(color: Int, context: Context) =
    setSpan(ForegroundColorSpan(color), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
