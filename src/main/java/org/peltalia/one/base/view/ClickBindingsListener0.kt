/*
 * Toggles the sheet's rec in the playlist, tagging the action with the detail view's analytics
 * context.
 */
package org.peltalia.one.base.view

import android.view.View
import org.peltalia.one.analytics.data.InteractionCtx
import org.peltalia.one.listening.listenlater.viewmodel.addoOrRemovePlaylistRec
import org.peltalia.one.listening.view.RecDetailBottomSheet

/**
 * The detail sheet's playlist button: adds the sheet's rec to the playlist, or removes it.
 */
class ClickBindingsListener0(private val sheet: RecDetailBottomSheet) : View.OnClickListener {
    override fun onClick(view: View) {
        // Nothing happens while the sheet has no rec yet.
        sheet.vm.rec.value?.let {
            sheet.vm.addoOrRemovePlaylistRec(it, InteractionCtx.DetailView(sheet.analyticsContext), null)
        }
    }
}
