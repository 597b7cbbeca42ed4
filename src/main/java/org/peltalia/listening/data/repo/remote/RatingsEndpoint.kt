/*
 * Sends a list of RatingData as a JSON POST body and decodes the response as an audio item list
 * document.
 */
package org.peltalia.listening.data.repo.remote

import kotlinx.serialization.KSerializer
import kotlinx.serialization.encodeToString
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.peltalia.base.data.model.JsonConfig
import org.peltalia.base.data.repo.remote.Endpoint2
import org.peltalia.base.data.repo.remote.HttpClient
import org.peltalia.base.data.repo.remote.RequestType
import org.peltalia.listening.data.model.AudioItemListDocument
import org.peltalia.listening.data.model.RatingData

class RatingsEndpoint(
    private val ratingDatas: List<RatingData>,
    url: String,
    serializer: KSerializer<AudioItemListDocument>,
) : Endpoint2<AudioItemListDocument>(url, serializer) {
    override val requestType: RequestType = RequestType.POST
    /**
     * The body is serialized when the endpoint is constructed, so changes to the list after that
     * are not sent; an empty list posts [].
     */
    override val body: RequestBody =
        JsonConfig.unstrict.encodeToString(ratingDatas).toRequestBody(HttpClient.JSON)
}
