/*
 * Builds the User-Agent string, falling back to a generic product name when clientId is blank.
 */
@file:JvmName("HttpClientKt")

package org.peltalia.base.data.repo.remote

fun HttpConfig.userAgent(): String = if (clientId.isBlank()) {
    "mobile-api-core/" + clientBuild
} else {
    clientId + "/" + clientBuild + "/OSv:" + osVersion
}
