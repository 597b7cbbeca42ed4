/*
 * Handles a successful topic subscribe. It posts the snackbar event, stores the flag on the entity
 * and passes it to updateTopicStatus, then follows the program through setFollowStatus when
 * affiliationMeta says it is not followed; a missing meta leaves following alone.
 */
package org.peltalia.one.aggregation.viewmodel

import com.google.android.gms.tasks.OnSuccessListener
import org.peltalia.identity.data.models.TopicStatusEntity

class FollowSuccessListener(
    private val model: AggregationDetailViewModel,
    private val entity: TopicStatusEntity,
    private val isSubscribed: Boolean
) : OnSuccessListener<Void?> {
    override fun onSuccess(unused: Void?) {
        model.showSnackBar.postValue(true)
        entity.isSubscribed = isSubscribed
        model.updateTopicStatus(entity)
        val following = model.affiliationMeta.value?.following
        if (following != null && !following) {
            // Follow the aggregation as well if it is not followed yet
            model.setFollowStatus(true)
        }
    }
}
