/*
 * Each value replaces the title text, and null clears it, since a TextView shows nothing for null
 * text.
 */
package org.peltalia.one.waze.view

import androidx.lifecycle.Observer
import org.peltalia.one.listening.view.RecDetailBottomSheet

/**
 * Shows the detail sheet's title.
 */
class OneWazeBarObserver(private val sheet: RecDetailBottomSheet) : Observer<String?> {
    override fun onChanged(value: String?) {
        sheet.episodeTitle.text = value
    }
}
