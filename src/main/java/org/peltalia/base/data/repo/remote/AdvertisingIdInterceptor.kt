/*
 * Tags every outgoing OkHttp request with the advertising ID header and passes the response back
 * unchanged.
 */
package org.peltalia.base.data.repo.remote

import okhttp3.Interceptor
import okhttp3.Response

class AdvertisingIdInterceptor(
  var advertisingId: String,
) : Interceptor {

  override fun intercept(chain: Interceptor.Chain): Response {
    val original = chain.request()

    val response = chain.proceed(
      original.newBuilder()
        .apply {
          // header() replaces any existing value, and the var is read on each request.
          header(HEADER_ADVERTISING_ID, advertisingId)
        }
        .build()
    )

    return response
  }

  companion object {
    private const val HEADER_ADVERTISING_ID = "x-advertising-id"
  }
}
