/*
 * Decides whether a client rule level matches: zero and positive levels, and negatives other than
 * -1, never match.
 */
package org.peltalia.one.inappmessaging.repo

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import com.peltalia.rad.appGraph

// -1 matches when the system has restricted this app's background work
internal val clientRules: (Int) -> Boolean = { level ->
    when (level) {
        in 0..Int.MAX_VALUE -> false
        -1 -> when {
            // isBackgroundRestricted exists only from API 28, so older devices report no match.
            Build.VERSION.SDK_INT < 28 -> false
            else -> (appGraph().appCtx().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).isBackgroundRestricted
        }
        else -> false
    }
}
