/*
 * Posts a new playlist order as a JSON array of uids under an If-Match header, then decodes the
 * reply as a playlist document.
 */
package org.peltalia.listening.data.repo.remote

import kotlinx.serialization.KSerializer
import kotlinx.serialization.encodeToString
import okhttp3.Headers
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.peltalia.base.data.model.JsonConfig
import org.peltalia.base.data.repo.remote.Endpoint2
import org.peltalia.base.data.repo.remote.HttpClient
import org.peltalia.base.data.repo.remote.RequestType
import org.peltalia.playlist.data.model.AudioPlaylistDocument

class PostPlaylistEndpoint(
    private val uids: List<String>,
    eTag: String,
    url: String,
    serializer: KSerializer<AudioPlaylistDocument>,
) : Endpoint2<AudioPlaylistDocument>(url, serializer) {
    override val requestType = RequestType.POST
    /**
     * The body is encoded once, when the endpoint is built: uids ["a","b"] becomes the JSON array
     * ["a","b"], and an empty list sends [].
     */
    override val body: RequestBody =
        JsonConfig.unstrict.encodeToString<List<String>>(uids).toRequestBody(HttpClient.JSON)
    /**
     * Under standard HTTP semantics, If-Match makes this POST conditional on the playlist still
     * having this ETag.
     */
    override val headers = Headers.Builder().add("If-Match", eTag).build()
}
