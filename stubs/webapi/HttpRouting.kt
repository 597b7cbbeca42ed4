/*
 * Part of the stand-in for the app's web API (see WebApiStandIn): sends the app's HTTP to a server
 * on this machine.
 */
package org.peltalia.stubs.webapi

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import org.peltalia.base.data.repo.remote.HttpClient

/**
 * Rewrites each request to http://host:port on this machine, keeping path and query; the host asked
 * for goes in the X-Original-Host header.
 */
private class LocalRoute(private val host: String, private val port: Int) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val local = request.url.newBuilder().scheme("http").host(host).port(port).build()
        return chain.proceed(request.newBuilder().url(local).header("X-Original-Host", request.url.host).build())
    }
}

/**
 * Sends every request of the app's HttpClient (defaultClient and noRedirectClient), whatever its
 * host, to host:port instead. Each call replaces the route of the one before.
 */
fun routeAppHttp(host: String, port: Int) {
    fun OkHttpClient.routed() = newBuilder().apply {
        interceptors().removeAll { it is LocalRoute }
        interceptors().add(LocalRoute(host, port))
    }.build()
    HttpClient.defaultClient = HttpClient.defaultClient.routed()
    HttpClient.noRedirectClient = HttpClient.noRedirectClient.routed()
}
