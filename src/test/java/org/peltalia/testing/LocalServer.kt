package org.peltalia.testing

import okhttp3.mockwebserver.MockWebServer
import org.peltalia.base.data.repo.remote.HttpClient

private val appClient = HttpClient.defaultClient

/**
 * Sends every request of the app's HttpClient, whatever its https host, to this server on the local
 * machine instead; the host asked for is kept in the X-Original-Host header. Each call replaces the
 * route of the one before.
 */
fun MockWebServer.routeHttpClientHere() {
    val server = this
    HttpClient.defaultClient = appClient.newBuilder().addInterceptor { chain ->
        val request = chain.request()
        val local = request.url.newBuilder().scheme("http").host(server.hostName).port(server.port).build()
        chain.proceed(request.newBuilder().url(local).header("X-Original-Host", request.url.host).build())
    }.build()
}
