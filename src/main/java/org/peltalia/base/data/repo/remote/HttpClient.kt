/*
 * Shared holder for the OkHttp clients and the access-token channel. The interceptors are created
 * from config while the object initializes, and then the init block replaces both clients.
 * defaultClient gets the user-agent and advertising-id interceptors. noRedirectClient gets only
 * the advertising-id interceptor and follows no redirects. Assigning config later rebuilds neither
 * the clients nor the interceptors.
 */
@file:Suppress("DEPRECATION_ERROR") // ConflatedBroadcastChannel, still present in current coroutines

package org.peltalia.base.data.repo.remote

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient

object HttpClient : AccessTokenChannelReader {

    private val timeout = 30L

    var defaultClient = OkHttpClient.Builder()
        .connectTimeout(timeout, TimeUnit.SECONDS)
        .followSslRedirects(true)
        .build()

    var noRedirectClient =
        OkHttpClient().newBuilder()
            .followRedirects(false)
            .followSslRedirects(false)
            .connectTimeout(timeout, TimeUnit.SECONDS)
            .build()

    val JSON = "application/json; charset=utf-8".toMediaTypeOrNull()!!
    var config = HttpConfig()
    /**
     * Conflated, so a reader sees only the latest token, which may be null.
     */
    override val accessTokenChannel = ConflatedBroadcastChannel<String?>()

    /**
     * Declared above init so it is already set when init builds the clients; moving it below would
     * leave it unset there.
     */
    private val userAgentInterceptor = UserAgentInterceptor(config.userAgent())

    private val advertisingIdInterceptor = AdvertisingIdInterceptor(
        config.advertisingId
    )

    // Rebuild the clients with the configured timeout and interceptors
    init {
        defaultClient = OkHttpClient.Builder()
            .connectTimeout(config.timeout, config.timeoutUnit)
            .apply {
                interceptors().add(userAgentInterceptor)
                interceptors().add(advertisingIdInterceptor)
            }
            .build()

        noRedirectClient =
            OkHttpClient().newBuilder()
                .followRedirects(false)
                .followSslRedirects(false)
                .apply {
                    interceptors().add(advertisingIdInterceptor)
                    connectTimeout(config.timeout, config.timeoutUnit)
                }
                .build()
    }
}
