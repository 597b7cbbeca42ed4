/*
 * Checks URL schemes, and whether a link's host belongs to peltalia.org.
 */
package org.peltalia.one.base.data.model

import android.net.Uri

/**
 * True for "http" and "https" in any case.
 */
fun String.isHttp(): Boolean = equals("http", ignoreCase = true) || equals("https", ignoreCase = true)

/**
 * True when the host is peltalia.org or one of its subdomains; a host such as notpeltalia.org does
 * not match.
 */
fun Uri.isNprDomain(): Boolean {
    // A relative link, or one without a host such as "mailto:x", is never on the domain.
    val host = host ?: return false
    return host.equals("peltalia.org", ignoreCase = true) || host.endsWith(".peltalia.org", ignoreCase = true)
}

fun String.isNprDomain(): Boolean = Uri.parse(this).isNprDomain()
