/*
 * Declares the endpoint type for aggregated audio item lists, which is fetched at a URL the caller
 * supplies and decoded with the given serializer.
 */
package org.peltalia.listening.data.repo.remote

import kotlinx.serialization.KSerializer
import org.peltalia.base.data.repo.remote.Endpoint2
import org.peltalia.listening.data.model.AggregationAudioItemListDocument

class AggregationWithUrlEndpoint(url: String, serializer: KSerializer<AggregationAudioItemListDocument>) :
    Endpoint2<AggregationAudioItemListDocument>(url, serializer)
