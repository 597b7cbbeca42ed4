/*
 * One nav drawer row: its type, icon, label and content description.
 */
package org.peltalia.one.home.navdrawer.viewmodel

import androidx.annotation.DrawableRes

internal data class DrawerItem(
    val type: Int,
    @DrawableRes val iconRes: Int,
    val label: String,
    val cd: String
)
