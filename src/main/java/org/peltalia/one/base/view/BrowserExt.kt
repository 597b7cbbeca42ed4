/*
 * Builds a browser intent for links that this app also claims.
 */
package org.peltalia.one.base.view

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * A VIEW intent for uri aimed at another app that opens it (a browser), so that a link this app
 * handles itself does not come back here; null when no other app opens it.
 */
fun forwardToBrowser(uri: Uri, ctx: Context): Intent? {
    val intent = Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    // Takes the first matching activity outside this package, in the package manager's order.
    val target = ctx.packageManager.queryIntentActivities(intent, 0)
        .firstOrNull { it.activityInfo.packageName != ctx.packageName } ?: return null
    // Pinning the package makes the system skip both the chooser and this app.
    return intent.setPackage(target.activityInfo.packageName)
}
