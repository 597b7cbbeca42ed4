/*
 * Part of the stand-in for the app's web API (see WebApiStandIn): sends the app's HTTP to a server
 * on this machine.
 */
package org.peltalia.stubs.webapi

import java.net.URL
import java.net.URLConnection
import java.net.URLStreamHandler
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

private const val ROUTE = "org.peltalia.testing.https.route"

/**
 * Sends every https URLConnection of the process (Volley's HurlStack in the older code), whatever
 * its host, to host:port on the local machine as plain http. The JVM takes one handler factory,
 * so it is set once and reads the current server from a system property that every Robolectric
 * sandbox shares; with no server set, an https connection fails instead of reaching the internet.
 */
fun routeUrlConnections(host: String, port: Int) {
    synchronized(URL::class.java) {
        if (System.getProperty(ROUTE) == null) {
            URL.setURLStreamHandlerFactory { protocol -> if (protocol == "https") LocalHandler() else null }
        }
        System.setProperty(ROUTE, "$host:$port")
    }
}

private class LocalHandler : URLStreamHandler() {
    override fun openConnection(u: URL): URLConnection {
        val (host, port) = System.getProperty(ROUTE).split(":")
        return URL("http", host, port.toInt(), u.file).openConnection()
    }
}
