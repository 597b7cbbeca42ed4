package org.peltalia.testing

import okhttp3.mockwebserver.MockWebServer
import org.peltalia.stubs.webapi.routeAppHttp

/**
 * Sends every request of the app's HttpClient, whatever its https host, to this server on the local
 * machine instead; the host asked for is kept in the X-Original-Host header. Each call replaces the
 * route of the one before.
 */
fun MockWebServer.routeHttpClientHere() = routeAppHttp(hostName, port)
