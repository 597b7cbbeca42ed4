/*
 * Runs when a topic call succeeds, which toggleSubscribed uses for unsubscribing: it records the
 * new flag on the entity, and updateTopicStatus republishes and saves it.
 */
package org.peltalia.one.aggregation.viewmodel

import com.google.android.gms.tasks.OnSuccessListener
import org.peltalia.identity.data.models.TopicStatusEntity

class SubscribeSuccessListener(
    private val entity: TopicStatusEntity,
    private val isSubscribed: Boolean,
    private val model: AggregationDetailViewModel
) : OnSuccessListener<Void?> {
    override fun onSuccess(unused: Void?) {
        entity.isSubscribed = isSubscribed
        model.updateTopicStatus(entity)
    }
}
