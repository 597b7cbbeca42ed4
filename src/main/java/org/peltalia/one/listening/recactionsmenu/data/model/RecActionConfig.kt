/*
 * Holds one menu action's id, visibility, label and optional icon.
 */
package org.peltalia.one.listening.recactionsmenu.data.model

import android.graphics.drawable.Drawable

data class RecActionConfig (
        val id: Int,
        val visible: Boolean,
        val text: CharSequence,
        val icon: Drawable?
)
