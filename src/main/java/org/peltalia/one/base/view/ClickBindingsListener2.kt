/*
 * Opens the detail sheet's popup menu, whose entries DeepLinkFragmentObserver configures.
 */
package org.peltalia.one.base.view

import android.view.View
import org.peltalia.one.listening.view.RecDetailBottomSheet

/**
 * The detail sheet's overflow button: shows its popup menu.
 */
class ClickBindingsListener2(private val sheet: RecDetailBottomSheet) : View.OnClickListener {
    override fun onClick(view: View) {
        sheet.detailPopupMenu.show()
    }
}
