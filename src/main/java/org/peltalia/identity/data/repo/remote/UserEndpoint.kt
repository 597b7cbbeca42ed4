package org.peltalia.identity.data.repo.remote

import kotlinx.serialization.KSerializer
import okhttp3.RequestBody
import org.peltalia.base.data.repo.remote.Endpoint2
import org.peltalia.base.data.repo.remote.RequestType
import org.peltalia.identity.data.model.UserDocument

/**
 * Reads the user (GET, no body) or changes it (a JSON body with PUT or POST); every call answers
 * with the whole updated user document.
 */
class UserEndpoint(
    url: String,
    serializer: KSerializer<UserDocument>,
    override val body: RequestBody? = null,
    override val requestType: RequestType = RequestType.GET,
) : Endpoint2<UserDocument>(url, serializer)
