package org.peltalia.authorization.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An OAuth token response; a response without a refresh token decodes with refreshToken null.
 */
@Serializable
data class AccessTokenData(
    @SerialName("access_token") val accessToken: String,
    @SerialName("token_type") val tokenType: String,
    @SerialName("expires_in") val expiresIn: Int,
    @SerialName("refresh_token") val refreshToken: String? = null,
)
