/*
 * Callback from a topic row to whatever handles a user's subscription change.
 */
package org.peltalia.one.notificationprefs.view

import org.peltalia.identity.data.models.TopicStatusEntity

interface TopicToggleListener {
    fun onTopicToggled(topic: TopicStatusEntity, isSubscribed: Boolean)
}
