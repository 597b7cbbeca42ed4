/*
 * Client settings that HttpClient reads once, when it initializes. The identity fields feed the
 * user-agent and advertising-id interceptors, and timeout with timeoutUnit sets the connect
 * timeout of both clients.
 */
package org.peltalia.base.data.repo.remote

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

data class HttpConfig(
    val advertisingId: String = "",
    val clientId: String = "",
    val clientSecret: String = "",
    val clientBuild: String = "1.0.1",
    val environmentPrefix: String? = null,
    val osVersion: String = "",
    val timeout: Long = 30L,
    val timeoutUnit: TimeUnit = TimeUnit.SECONDS,
    val clientBearerAuth: String = "",
    val dateFormatter: SimpleDateFormat = SimpleDateFormat(
        "EEE, dd MMM yyyy HH:mm:ss z",
        Locale.US
    )
)
