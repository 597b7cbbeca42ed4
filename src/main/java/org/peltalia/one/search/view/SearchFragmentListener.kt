/*
 * Bound to one sheet and one more-button config; only a Program target opens a page.
 */
package org.peltalia.one.search.view

import android.view.View
import org.peltalia.one.listening.data.model.launchProgramDetailFromUrl
import org.peltalia.one.listening.view.RecDetailBottomSheet
import org.peltalia.one.listening.viewmodel.EntityTarget
import org.peltalia.one.listening.viewmodel.MoreButtonConfig

/**
 * Opens the program page that the detail sheet's "more" target links to, then closes the sheet.
 */
class SearchFragmentListener(private val sheet: RecDetailBottomSheet, private val config: MoreButtonConfig) : View.OnClickListener {
    override fun onClick(view: View) {
        (config.target as? EntityTarget.Program)?.let {
            // The logo URL is read at tap time and passed along with the deep link.
            sheet.launchProgramDetailFromUrl(it.deepLink, sheet.vm.logoUrl.value)
        }
        // Outside let, so the sheet closes on every tap, even when nothing opened.
        sheet.dismiss()
    }
}
