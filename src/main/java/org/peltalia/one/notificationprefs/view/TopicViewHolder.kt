/*
 * Holds a topic row's switch, looked up once by id; it is null if the layout lacks it.
 */
package org.peltalia.one.notificationprefs.view

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import org.peltalia.R

class TopicViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var switch_: SwitchCompat? = view.findViewById(R.id.notif_topic_switch)
}
