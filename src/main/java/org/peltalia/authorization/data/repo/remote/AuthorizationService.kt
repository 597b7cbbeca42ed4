/*
 * Builds the app's OAuth calls, each posted as a form through TokenEndpoint. The three token
 * grants go through the private token helper, which posts to the token path without a user token.
 * revokeToken posts to the revoke path and passes the caller's token to authorize the call. Every
 * result decodes as AccessTokenData.
 */
package org.peltalia.authorization.data.repo.remote

import org.peltalia.authorization.data.model.AccessTokenData
import org.peltalia.base.data.repo.remote.ApiService2

/**
 * The OAuth authorization server: its url ends in "/", so "authorize", "token" and "revoke" are
 * appended directly. Token calls authenticate the app by its client id and secret, not by a user
 * token.
 */
object AuthorizationService : ApiService2 {
    override val baseUrl = "authorization.api.peltalia.org/v2/"

    /**
     * Sent with the authorization code; the server accepts the exchange only when this is the same
     * uri the authorize page redirected to.
     */
    private const val REDIRECT_URI = "nprone://complete_login_callback"

    /**
     * The identity provider whose token socialSignIn exchanges for one of ours.
     */
    enum class SocialLogin(val provider: String) {
        /**
         * The provider string is sent as the "provider" form field, for example "google".
         */
        Google("google")
    }

    /**
     * A token for a listener who has not signed in.
     */
    suspend fun nonPermanentToken() = token(
        mapOf("grant_type" to "client_credentials")
    )

    /**
     * Exchanges the code that the authorize page sent to the redirect uri.
     */
    suspend fun tokenByCode(code: String) = token(
        mapOf(
            "grant_type" to "authorization_code",
            "code" to code,
            "redirect_uri" to REDIRECT_URI,
        )
    )

    /**
     * Exchanges an id token from an identity provider for one of ours; provider.provider names the
     * token's issuer in the form.
     */
    suspend fun socialSignIn(token: String, provider: SocialLogin) = token(
        mapOf(
            "grant_type" to "urn:ietf:params:oauth:grant-type:token-exchange",
            "subject_token" to token,
            "subject_token_type" to "urn:ietf:params:oauth:token-type:id_token",
            "provider" to provider.provider,
        )
    )

    /**
     * token is the header form "type value" (e.g. "Bearer abc"); it authorizes the call and its
     * value is the token revoked.
     */
    suspend fun revokeToken(token: String) = TokenEndpoint(
        mapOf("token" to token.substringAfter(' '), "token_type_hint" to "access_token"),
        "${url}revoke",
        AccessTokenData.serializer(),
    ).result(token)

    /**
     * Passing null means no user token goes with the call, so only the client id and secret in the
     * form identify the caller.
     */
    private suspend fun token(fields: Map<String, String>) =
        TokenEndpoint(fields, "${url}token", AccessTokenData.serializer()).result(null)
}
