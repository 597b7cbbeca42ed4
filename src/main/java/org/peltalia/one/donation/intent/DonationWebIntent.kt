/*
 * Opens a donation link in an app that handles web links, and falls back to the stations page when
 * the link is missing or fails to open.
 */
package org.peltalia.one.donation.intent

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.core.net.toUri

import com.peltalia.rad.appGraph

fun Context.donateWeb(uri: String?) {
    val ctx = this
    val implicitIntent = Intent(Intent.ACTION_VIEW)
    // A null uri goes straight to the stations page.
    implicitIntent.data = uri?.toUri() ?: "https://radio.example/stations".toUri()
    // NEW_TASK lets this start an activity from a Context that is not an activity.
    implicitIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        ctx.startActivity(implicitIntent)
    } catch (e: Exception) {
        appGraph().crashReporter.logException(e)

        // Fall back to the default stations page
        implicitIntent.data = Uri.parse("https://radio.example/stations")
        ctx.startActivity(implicitIntent)
    }
}
