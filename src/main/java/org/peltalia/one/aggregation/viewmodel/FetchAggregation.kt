/*
 * Loads one page of an aggregation and merges it into the view model. The first page becomes the
 * aggregation, and later pages add their recs to it.
 */
package org.peltalia.one.aggregation.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.peltalia.base.data.repo.remote.Failure
import org.peltalia.base.data.repo.remote.Success
import org.peltalia.listening.data.model.Agg
import org.peltalia.listening.data.model.AggregationAudioItemListDocument
import org.peltalia.listening.data.model.toAppModel
import org.peltalia.listening.data.repo.remote.ListeningService

internal suspend fun AggregationDetailViewModel.fetchAggregation(url: String) {
    val networkResp =
        ListeningService.aggregationWithUrl(url)
    when (networkResp) {
        is Success -> {
            val loadedAgg = (networkResp.data as AggregationAudioItemListDocument).toAppModel()
            var existingAgg: Agg?
            existingAgg = aggregation.value
            existingAgg?.let { existing ->
                withContext(Dispatchers.Main) {
                    // Appending and re-setting happen on Main so observers see the grown list. An
                    // empty page clears moreLink; otherwise the page's link replaces it.
                    existing.recs.addAll(loadedAgg.recs)
                    if (loadedAgg.recs.isEmpty()) {
                        existing.moreLink = null
                    } else if (!loadedAgg.recs.isEmpty()) {
                        existing.moreLink = loadedAgg.moreLink
                    }

                    aggregation.value = existing
                }
            }
            // With nothing loaded yet, the page is posted as it is.
            if (existingAgg == null) {
                aggregation.postValue(loadedAgg)
            }
        }
        is Failure -> {
            // On failure an already loaded aggregation gets its moreLink cleared and is posted
            // again; with none loaded nothing is posted.
            aggregation.value?.let { existing ->
                existing.moreLink = null
                aggregation.postValue(existing)
            }
        }
    }
}
