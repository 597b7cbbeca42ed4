/*
 * Turns a map of OAuth fields into the POST body of a token-style call, with the app's client id
 * and secret placed first; the url and serializer go to ClientAuthenticatedEndpoint2.
 */
package org.peltalia.authorization.data.repo.remote

import kotlinx.serialization.KSerializer
import org.peltalia.authorization.data.model.AccessTokenData
import okhttp3.FormBody
import okhttp3.RequestBody
import org.peltalia.base.data.repo.remote.ClientAuthenticatedEndpoint2
import org.peltalia.base.data.repo.remote.HttpClient
import org.peltalia.base.data.repo.remote.RequestType

/**
 * Posts an OAuth form (application/x-www-form-urlencoded) carrying the app's client id and secret
 * beside the given fields.
 */
class TokenEndpoint(
    private val fields: Map<String, String>,
    url: String,
    serializer: KSerializer<AccessTokenData>,
) : ClientAuthenticatedEndpoint2<AccessTokenData>(url, serializer) {
    override val requestType: RequestType = RequestType.POST
    override val body: RequestBody = FormBody.Builder().apply {
        add("client_id", HttpClient.config.clientId)
        add("client_secret", HttpClient.config.clientSecret)
        // Added after the credentials, in the map's own order. FormBody.Builder.add appends, so a
        // field named client_id would be sent a second time rather than replace the first.
        fields.forEach { (name, value) -> add(name, value) }
    }.build()
}
