/*
 * Marks a view that owns a PopupMenu for its Rec actions.
 */
package org.peltalia.one.listening.recactionsmenu.view

import androidx.appcompat.widget.PopupMenu

interface HasRecActionsMenu {
    val popupMenu: PopupMenu
}
