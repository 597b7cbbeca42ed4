/*
 * Builds the list for a notification-preferences screen from stored topic statuses. followedTopics
 * exposes a live database query. refreshTopicList reads a one-off snapshot on the IO dispatcher,
 * keeps topics that are followed or subscribed, and publishes them, or an EmptyHeader, through the
 * state flow. updateTopicStatus then rewrites entries of that published list, so a call made
 * before any refresh has completed only maps the empty initial list.
 */
package org.peltalia.one.notificationprefs.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope

import com.peltalia.rad.appGraph

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

import org.peltalia.identity.data.models.EmptyHeader
import org.peltalia.identity.data.models.NotificationPrefVM
import org.peltalia.identity.data.models.TopicStatusEntity

class FollowedTopicsViewModel(application: Application) : AndroidViewModel(application) {

  val followedTopics: LiveData<List<TopicStatusEntity>> =
    appGraph().identityAuthGraph.identityRepo.identityDb.userDao.observeTopicStatuses()

  private val _notificationPrefVMs = MutableStateFlow<List<NotificationPrefVM>>(emptyList())
  val notificationPrefVMs: StateFlow<List<NotificationPrefVM>> = _notificationPrefVMs

  /**
   * Appends to the caller's list rather than replacing it, so entries already in it stay ahead of
   * the topics; that same mutable list instance becomes the flow value.
   */
  fun refreshTopicList(notificationPrefVMS: MutableList<NotificationPrefVM>) {
    viewModelScope.launch(Dispatchers.IO) {
      val refreshedTopics = appGraph().identityAuthGraph.identityRepo.identityDb.userDao.getTopicStatuses()

      // Either flag is enough: a topic with isSubscribed false and following true is kept.
      val followedTopics = refreshedTopics.filter { it.isSubscribed || it.following }

      // Show a placeholder header when nothing is followed or subscribed
      if (followedTopics.isEmpty()) {
        notificationPrefVMS.add(EmptyHeader())
      } else {
        notificationPrefVMS.addAll(followedTopics)
      }
      _notificationPrefVMs.value = notificationPrefVMS
    }
  }

  /**
   * Emits the list again with the topic's new subscription state, so every row is rebound.
   */
  fun updateTopicStatus(topic: TopicStatusEntity, isSubscribed: Boolean) {
    _notificationPrefVMs.value = _notificationPrefVMs.value.map {
      // Only TopicStatusEntity rows whose topicId matches are replaced by a copy; headers and
      // other rows pass through unchanged.
      if (it is TopicStatusEntity && it.topicId == topic.topicId) it.copy(isSubscribed = isSubscribed) else it
    }
  }
}
