/*
 * Sends the user from a rec card to the rec's external page.
 */
package org.peltalia.one.listening.view

import android.content.Context
import android.net.Uri
import org.peltalia.listening.data.model.Rec
import org.peltalia.one.base.view.forwardToBrowser
import org.peltalia.util.ClickMethod
import org.peltalia.util.trackOpenExternalLink

/**
 * Opens the rec's action link in a browser app after logging the tap; with no link, or no other
 * app to open it, nothing opens.
 */
fun Rec.openExternalLink(ctx: Context) {
    val url = actionUrl ?: return
    // The tap is tracked with the "module" context before any browser is looked up, so it is
    // counted even when nothing then opens.
    trackOpenExternalLink("module", url, rating.origin, null, ClickMethod.button)
    // forwardToBrowser returning null skips startActivity.
    forwardToBrowser(Uri.parse(url), ctx)?.let { ctx.startActivity(it) }
}
