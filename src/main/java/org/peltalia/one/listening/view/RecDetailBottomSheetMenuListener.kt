/*
 * Popup-menu item listener that keeps a sheet and a context but handles no item, always returning
 * false so clicks stay unconsumed.
 */
package org.peltalia.one.listening.view

import android.content.Context
import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu

class RecDetailBottomSheetMenuListener(private val sheet: RecDetailBottomSheet,
                                       private val context: Context
) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        return false
    }

}
