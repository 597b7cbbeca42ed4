/*
 * Header row with the breaking-news switch. The switch is read once at creation from
 * BreakingNewsStatus in the NPROnePreferences shared preferences, with false when the flag is
 * absent, and later changes are handed to BnaToggleListener.
 */
package org.peltalia.one.notificationprefs.view

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.switchmaterial.SwitchMaterial
import org.peltalia.R
import org.peltalia.one.home.navdrawer.viewmodel.BnaToggleListener

class TopicsHeaderViewHolder(view: View): RecyclerView.ViewHolder(view) {
    init {
        val preferences = view.findViewById<SwitchMaterial>(R.id.breakingToggle)
        val prefs = preferences.context.applicationContext.getSharedPreferences("NPROnePreferences", Context.MODE_MULTI_PROCESS)
        // The checked state is set before the listener is attached, so loading the stored value
        // does not fire a toggle.
        preferences.isChecked = prefs.getBoolean("BreakingNewsStatus", false)
        // The app's breaking-news topic, through the pair that also stores the shown status.
        preferences.setOnCheckedChangeListener(BnaToggleListener(preferences))
    }
}
