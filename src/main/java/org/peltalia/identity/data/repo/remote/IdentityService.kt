/*
 * Wraps the identity service's user endpoints, each a UserEndpoint under url that decodes the
 * reply as a UserDocument and is sent through authenticatedResult. The read passes only a path;
 * the writes also encode a JSON body: a one-element array holding orgId, the serialized
 * affiliation, or an object with a policyVersion field.
 */
package org.peltalia.identity.data.repo.remote

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import okhttp3.RequestBody.Companion.toRequestBody
import org.peltalia.base.data.model.Affiliation
import org.peltalia.base.data.model.JsonConfig
import org.peltalia.base.data.repo.remote.ApiService2
import org.peltalia.base.data.repo.remote.HttpClient
import org.peltalia.base.data.repo.remote.RequestType
import org.peltalia.identity.data.model.UserDocument

/**
 * The signed-in user's profile. Every call is authenticated with the current access token and
 * returns the user as it stands after the call.
 */
object IdentityService : ApiService2 {
    /**
     * Holds the host and version path with no scheme; the endpoints build on url, not on this
     * value directly.
     */
    override val baseUrl = "identity.api.peltalia.org/v2"

    /**
     * Passes no body and no request type, unlike the writes below, so the request kind is whatever
     * UserEndpoint uses by default.
     */
    suspend fun user() = UserEndpoint("$url/user", UserDocument.serializer()).authenticatedResult()

    /**
     * Makes orgId the user's primary station; the server lists it first among the organizations.
     */
    suspend fun updatePrimaryOrg(orgId: String) = UserEndpoint(
        "$url/stations",
        UserDocument.serializer(),
        JsonConfig.unstrict.encodeToString(listOf(orgId)).toRequestBody(HttpClient.JSON),
        RequestType.PUT,
    ).authenticatedResult()

    /**
     * Posts the affiliation as it should stand, with its following flag set to follow or unfollow.
     */
    suspend fun following(affiliation: Affiliation) = UserEndpoint(
        "$url/following",
        UserDocument.serializer(),
        JsonConfig.unstrict.encodeToString(Affiliation.serializer(), affiliation).toRequestBody(HttpClient.JSON),
        RequestType.POST,
    ).authenticatedResult()

    /**
     * Records that the user approved GDPR policy version policyVersion.
     */
    suspend fun updateGdprPolicy(policyVersion: String) = UserEndpoint(
        "$url/gdpr",
        UserDocument.serializer(),
        buildJsonObject { put("policyVersion", policyVersion) }.toString().toRequestBody(HttpClient.JSON),
        RequestType.PUT,
    ).authenticatedResult()
}
