package org.peltalia.one.notificationprefs.view

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.firebase.messaging.FirebaseMessaging
import org.peltalia.R

class TopicsHeaderViewHolder(view: View): RecyclerView.ViewHolder(view) {
    init {
        val preferences = view.findViewById<SwitchMaterial>(R.id.breakingToggle)
        // The shown state comes from the stored "BreakingNewsStatus" flag, defaulting to off.
        val prefs = preferences.context.applicationContext.getSharedPreferences("NPROnePreferences", Context.MODE_MULTI_PROCESS)
        preferences.isChecked = prefs.getBoolean("BreakingNewsStatus", false)
        // Toggling only changes the FCM subscription; this code never writes the stored flag back.
        preferences.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                FirebaseMessaging.getInstance()
                    .subscribeToTopic("BreakingNews")
            } else {
                FirebaseMessaging.getInstance()
                    .unsubscribeFromTopic("BreakingNews")
            }
        }
    }
}
