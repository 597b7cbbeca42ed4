/*
 * Feeds the notification-preferences RecyclerView, choosing each row's type from its item's class:
 * topics header, empty message, or topic switch. The owner replaces notificationPrefVMs and must
 * notify the adapter itself. getItemViewType and onCreateViewHolder must agree on the numbers 0, 1
 * and 2. Switch changes go to toggleListener.
 */
package org.peltalia.one.notificationprefs.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.peltalia.R
import org.peltalia.identity.data.models.EmptyHeader
import org.peltalia.identity.data.models.NotificationPrefVM
import org.peltalia.identity.data.models.TopicStatusEntity
import org.peltalia.identity.data.models.TopicsHeader

class NotificationPrefAdapter(val toggleListener: TopicToggleListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var notificationPrefVMs: List<NotificationPrefVM> = listOf()

    override fun getItemCount(): Int {
        return notificationPrefVMs.size
    }

    /**
     * Stable ids: the two header kinds get the fixed ids 1 and 2, and out-of-range positions get
     * -1. Any other item is cast to TopicStatusEntity and gets the hash of its topicId.
     */
    override fun getItemId(position: Int): Long {
        return when {
            position < 0 || position >= notificationPrefVMs.size -> -1
            else -> when (notificationPrefVMs[position]) {
                is TopicsHeader -> 1L
                is EmptyHeader -> 2L
                else -> (notificationPrefVMs[position] as TopicStatusEntity).topicId.hashCode().toLong()
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (notificationPrefVMs[position]) {
            is TopicsHeader -> 1
            is EmptyHeader -> 2
            else -> 0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> TopicViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.recycler_item_notif_topic, parent, false))
            1 -> TopicsHeaderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.recycler_item_breaking_news, parent, false))
            else -> EmptyPodcastViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.recycler_item_empty_topics, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is TopicViewHolder -> {
                // The safe cast skips any non-topic item bound to a topic holder.
                val topic = notificationPrefVMs?.get(position) as? TopicStatusEntity
                topic?.let {
                    // The switch is re-enabled on every bind, undoing the disable done when the
                    // user toggled it.
                    holder.switch_?.isEnabled = true
                    holder.switch_?.text = it.name
                    // The old listener is cleared before isChecked is set, so rebinding a recycled
                    // row does not report a toggle.
                    holder.switch_?.setOnCheckedChangeListener(null)
                    holder.switch_?.isChecked = it.isSubscribed
                    // On a user change, the switch is disabled until the next bind, and then the
                    // listener is told.
                    holder.switch_?.setOnCheckedChangeListener { view, isChecked ->
                        holder.switch_?.isEnabled = false
                        toggleListener.onTopicToggled(it, isChecked)
                    }
                }
            }
        }
    }
}
