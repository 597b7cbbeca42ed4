/*
 * Watches connectivity changes and passes them to analytics and the crash reporter. The
 * NetworkMonitoring singleton acts as a NetworkCallback. Capability changes become a wifi, mobile
 * or none network type for analytics, plus an INTERNET_CAPABLE flag. Link-property changes record
 * the DNS servers and resolve the listening service host. A lost network clears the flag.
 * monitoringRequest builds a request for internet-capable, unrestricted, trusted networks to pair
 * with this callback.
 */
package org.peltalia.util.data

import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET
import android.net.NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED
import android.net.NetworkCapabilities.NET_CAPABILITY_TRUSTED
import android.net.NetworkCapabilities.TRANSPORT_BLUETOOTH
import android.net.NetworkCapabilities.TRANSPORT_CELLULAR
import android.net.NetworkCapabilities.TRANSPORT_ETHERNET
import android.net.NetworkCapabilities.TRANSPORT_WIFI
import android.net.NetworkRequest
import android.util.Log
import com.peltalia.rad.appGraph
import org.peltalia.one.di.Analytics.NetworkType.mobile
import org.peltalia.one.di.Analytics.NetworkType.none
import org.peltalia.one.di.Analytics.NetworkType.wifi

object NetworkMonitoring : ConnectivityManager.NetworkCallback() {
    /**
     * Resolved once, when the object is first accessed, and reused by every callback.
     */
    val cr = appGraph().crashReporter

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities)
        cr.log(Log.INFO, "NetworkMonitor", "onCapabilitiesChanged: $network, $networkCapabilities")

        // Internet capability is checked first, and without it the type is none whatever the
        // transport. Wi-Fi, Ethernet and Bluetooth all count as wifi. The order gives Wi-Fi
        // precedence, so a network with both Wi-Fi and cellular reports wifi.
        appGraph().analytics.networkType(when {
            networkCapabilities.hasCapability(NET_CAPABILITY_INTERNET) -> when {
                networkCapabilities.hasTransport(TRANSPORT_WIFI) -> wifi
                networkCapabilities.hasTransport(TRANSPORT_ETHERNET) -> wifi
                networkCapabilities.hasTransport(TRANSPORT_BLUETOOTH) -> wifi
                networkCapabilities.hasTransport(TRANSPORT_CELLULAR) -> mobile
                else -> none
            }
            else -> none
        })

        cr.bool("INTERNET_CAPABLE", networkCapabilities.hasCapability(NET_CAPABILITY_INTERNET))
    }

    override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
        super.onLinkPropertiesChanged(network, linkProperties)
        cr.log(Log.INFO, "NetworkMonitor", "onLinkPropertiesChanged: $network, $linkProperties")
        linkProperties.logDns()
        network.logListeningServiceIp()
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        cr.log(Log.INFO, "NetworkMonitor", "onLinkPropertiesChanged: $network")
        cr.bool("INTERNET_CAPABLE", false)
    }
}

fun Network.logListeningServiceIp(): Unit =
    try {
        // Resolves the host through this particular network rather than the default one. Any
        // failure, such as an unresolvable name, is sent to the crash reporter instead of being
        // thrown.
        val addresses = getAllByName("listening.api.example").joinToString(",") { it.hostAddress }
        appGraph().crashReporter.log(Log.WARN, "NetworkMonitor", "ListeningService IPs resolved to $addresses")
    } catch (t: Exception) {
        appGraph().crashReporter.logException(t)
    }

fun LinkProperties.logDns() {
    appGraph().crashReporter.string("DNS", dnsServers.joinToString(",") { it.hostAddress })
}

fun monitoringRequest(): NetworkRequest = NetworkRequest.Builder()
    .addCapability(NET_CAPABILITY_INTERNET)
    .addCapability(NET_CAPABILITY_NOT_RESTRICTED)
    .addCapability(NET_CAPABILITY_TRUSTED)
    .build()
