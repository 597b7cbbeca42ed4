package org.peltalia.testing

import java.net.URL
import java.net.URLConnection
import java.net.URLStreamHandler
import okhttp3.mockwebserver.MockWebServer

private const val ROUTE = "org.peltalia.testing.https.route"

/**
 * Sends every https URLConnection of the process (Volley's HurlStack in the older code), whatever
 * its host, to this server on the local machine as plain http. The JVM takes one handler factory,
 * so it is set once and reads the current server from a system property that every Robolectric
 * sandbox shares; with no server set, an https connection fails instead of reaching the internet.
 */
fun MockWebServer.routeUrlConnectionsHere() {
    synchronized(URL::class.java) {
        if (System.getProperty(ROUTE) == null) {
            URL.setURLStreamHandlerFactory { protocol -> if (protocol == "https") LocalHandler() else null }
        }
        System.setProperty(ROUTE, "$hostName:$port")
    }
}

private class LocalHandler : URLStreamHandler() {
    override fun openConnection(u: URL): URLConnection {
        val (host, port) = System.getProperty(ROUTE).split(":")
        return URL("http", host, port.toInt(), u.file).openConnection()
    }
}
