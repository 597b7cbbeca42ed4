/*
 * OkHttp interceptor that puts userAgent on each outgoing request. header() replaces any existing
 * User-Agent value rather than adding a second one.
 */
package org.peltalia.base.data.repo.remote

import okhttp3.Interceptor
import okhttp3.Response

internal class UserAgentInterceptor(var userAgent: String) : Interceptor {
    @Throws(java.io.IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()

        return chain.proceed(
            originalRequest.newBuilder().run {
                header("User-Agent", userAgent)
                build()
            }
        )
    }
}
