/*
 * Restores the notification button after a failed subscribe or unsubscribe by posting the look it
 * had before the loading state.
 */
package org.peltalia.one.aggregation.viewmodel

import com.google.android.gms.tasks.OnFailureListener
import org.peltalia.one.listening.view.widgets.NPRButtonState

class LoadingStateFailureListener(
    val model: AggregationDetailViewModel,
    private val state: NPRButtonState
) : OnFailureListener {
    override fun onFailure(error: Exception) {
        model.subscribingLoadingState.postValue(state)
    }
}
