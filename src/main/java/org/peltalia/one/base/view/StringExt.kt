/*
 * Sets one query parameter on a URL string and returns the string unchanged when the key already
 * has that value.
 */
package org.peltalia.one.base.view

import android.net.Uri

fun addQueryParameter(url: String, key: String, queryValue: String): String {
    var updatedUrl = url
    val currentUri: Uri = Uri.parse(url)
    val existingValue: String? = currentUri.getQueryParameter(key)
    if (existingValue != queryValue) {
        if (existingValue != null) {
            // The query is rebuilt name by name, so the other parameters keep their order and the
            // key keeps its place; a repeated name keeps only its first value.
            val newUriBuilder: Uri.Builder = currentUri.buildUpon().clearQuery()
            currentUri.queryParameterNames.forEach { param: String ->
                if (param == key) {
                    newUriBuilder.appendQueryParameter(param, queryValue)
                } else {
                    newUriBuilder.appendQueryParameter(param, currentUri.getQueryParameter(param))
                }
            }
            val updatedUri: Uri = newUriBuilder.build()
            updatedUrl = updatedUri.toString()
        } else {
            // A missing key goes at the end, so a?b=1 with c=2 becomes a?b=1&c=2.
            updatedUrl = currentUri.buildUpon().appendQueryParameter(key, queryValue).toString()
        }
    }
    return updatedUrl
}
