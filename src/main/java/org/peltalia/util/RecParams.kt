package org.peltalia.util

/**
 * The rec uid of a recommendation query such as "sharedMediaId=123&origin=r" is the value of its
 * sharedMediaId parameter; null when the query has none.
 */
fun String.parseRecUid(): String? =
    split("&")
        .firstOrNull { it.startsWith("sharedMediaId=") }
        ?.substringAfter("=")
