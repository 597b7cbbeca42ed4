/*
 * Holds what the drawer's profile header shows. The adapter also reads isEnabled to decide whether
 * the sign-out row is visible.
 */
package org.peltalia.one.home.navdrawer.view

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import org.peltalia.R

data class ProfileState(
    val profileImageUrl: String?,
    val name: String?,
    val secondary: String?,
    @ColorInt val accentColor: Int,
    @ColorRes val textColor: Int = R.color.light_theme_primary_text,
    @DrawableRes val imagePlaceholder: Int = R.drawable.ic_contact_picture,
    val isEnabled: Boolean = true
)
