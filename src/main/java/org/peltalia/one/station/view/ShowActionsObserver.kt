/*
 * Holds the view, the button and the sheet passed at construction and reads the sheet's playlist
 * button afresh on each change, so that button must already exist when a value arrives. Example:
 * true gives INVISIBLE, VISIBLE, VISIBLE; false or null gives GONE for all three.
 */
package org.peltalia.one.station.view

import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.lifecycle.Observer
import org.peltalia.one.listening.view.RecDetailBottomSheet

/**
 * Observer that shows or hides the given view, the button and the sheet's playlist button together
 * from a single flag.
 */
class ShowActionsObserver(private val view: View,
                          private val button: AppCompatImageButton,
                          private val sheet: RecDetailBottomSheet) : Observer<Boolean?> {

    override fun onChanged(b: Boolean?) {
        // A null value is treated as false, which hides all three.
        val visible = b ?: false
        // When visible is true this view becomes INVISIBLE, keeping its space, while the two
        // buttons are shown.
        view.visibility = if (visible) View.INVISIBLE else View.GONE
        button.visibility = if (visible) View.VISIBLE else View.GONE
        sheet.materialPlaylistBtn.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
