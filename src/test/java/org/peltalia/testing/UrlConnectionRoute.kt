package org.peltalia.testing

import okhttp3.mockwebserver.MockWebServer
import org.peltalia.stubs.webapi.routeUrlConnections

/**
 * Sends every https URLConnection of the process (Volley's HurlStack in the older code), whatever
 * its host, to this server on the local machine as plain http.
 */
fun MockWebServer.routeUrlConnectionsHere() = routeUrlConnections(hostName, port)
