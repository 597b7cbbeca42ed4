/*
 * Declares the endpoint that recommendations and recommendationsWithUrl use, which decodes
 * responses as audio item lists.
 */
package org.peltalia.listening.data.repo.remote

import kotlinx.serialization.KSerializer
import org.peltalia.base.data.repo.remote.Endpoint2
import org.peltalia.listening.data.model.AudioItemListDocument

class RecommendationsWithUrlEndpoint(url: String, serializer: KSerializer<AudioItemListDocument>) :
    Endpoint2<AudioItemListDocument>(url, serializer)
