/*
 * Matches in-app listening links by exact, case-sensitive scheme and host.
 */
package org.peltalia.one.base.util

import android.net.Uri

/**
 * True for nprone://listen links, which play a recommendation in the app.
 */
fun Uri.isListeningDeepLink(): Boolean = scheme == "nprone" && host == "listen"

fun String.isListeningDeepLink(): Boolean = Uri.parse(this).isListeningDeepLink()
