/*
 * Makes followTopic match an affiliation. A stored topic, found by the notifFollowing value, is
 * republished with the affiliation's following flag; without one, a new entity is built from
 * notifFollowing, title and href and sent through updateTopicStatus.
 */
package org.peltalia.one.aggregation.viewmodel

import com.peltalia.rad.appGraph
import org.peltalia.base.data.model.AffiliationMeta
import org.peltalia.identity.data.models.TopicStatusEntity

internal suspend fun AggregationDetailViewModel.syncFollowTopicStatus(
    source: String,
    aff: AffiliationMeta
) {
    val topicEntity =
        appGraph()
            .identityAuthGraph
            .identityRepo
            .identityDb
            .userDao
            .getTopicStatusForAgg(source)
    topicEntity?.let {
        updateTopicStatus(topicEntity.copy(following = aff.following))
    }

    if (topicEntity == null) {
        val isFollowed = aff.following
        // The early returns skip creating the entity when notifFollowing or title is null.
        updateTopicStatus(
            TopicStatusEntity(
                aff.notifFollowing ?: return,
                aff.title ?: return,
                aff.href,
                1,
                isFollowed
            )
        )
    }
}
