/*
 * Opens a rec's story or transcript link. Links that isNprDomain accepts go to the in-app
 * read-story destination with the URL as contentLink; any other link goes to an external viewer
 * through an ACTION_VIEW intent. A failed start is sent to the crash reporter instead of being
 * thrown. The two functions track differently: readStory records a read interaction, while
 * readTranscript logs an analytics page_view.
 */
package org.peltalia.one.player.data

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf

import com.peltalia.rad.appGraph

import org.peltalia.R
import org.peltalia.listening.data.model.Rec
import org.peltalia.one.analytics.data.Interaction
import org.peltalia.one.analytics.data.InteractionCtx
import org.peltalia.one.base.data.model.isNprDomain
import org.peltalia.util.PlayerButtonType
import org.peltalia.util.navigate
import org.peltalia.util.trackStoryInteraction

/**
 * ctx1 is the interaction context passed on to tracking; ctx must be able to navigate or start
 * activities.
 */
fun Rec.readStory(ctx: Context, ctx1: InteractionCtx?) {
    // Nothing happens, not even tracking, when the story has no read URL.
    readStoryUrl?.let { url ->
        trackStoryInteraction(Interaction.read, ctx1, uid, url)
        // Links on the NPR domain open in the app's read-story screen, and all other links go to
        // an external viewer.
        if (url.isNprDomain()) {
            ctx.navigate(
                R.id.dest_readStory, bundleOf(
                    "contentLink" to url
                )
            )
        } else {
            // Other links are handed to an external viewer
            try {
                Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                    // NEW_TASK is required because ctx may not be an Activity context.
                    this.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }.also {
                    ContextCompat.startActivity(ctx, it, null)
                }
            } catch (e: Exception) {
                // Failures such as having no app to handle the link are reported rather than
                // crashing the caller.
                appGraph().crashReporter.logException(e)
            }
        }
    }
}

/**
 * Does nothing when readTranscriptUrl is null; otherwise it logs a page_view and then opens the
 * link the same way readStory does.
 */
fun Rec.readTranscript(ctx: Context, ctx1: InteractionCtx?) {
    readTranscriptUrl?.let { link ->
        val nowPlaying = (ctx1 == InteractionCtx.NowPlaying)
        // A null ctx1 becomes the string "null" in the analytics parameters.
        val trackingContext = ctx1.toString()
        val uid = this.uid

        // The analytics bundle carries the context, uid and link, with button_type set only from
        // Now Playing.
        val params = Bundle().apply {
            putString("context", trackingContext)
            putString("uid", uid)
            putString("page_location", link)
            // button_type is set only when the transcript is opened from Now Playing; otherwise it
            // is stored as null.
            putString("button_type", if (nowPlaying) PlayerButtonType.PLAYER.name else null)
            // dacs_story is always true for transcript page views.
            putBoolean("dacs_story", true)
        }
        // The page view is logged before navigation, whichever way the link is opened.
        appGraph().analytics.event("page_view", params)
        // The same domain test as readStory chooses in-app reading or an external app.
        if (link.isNprDomain()) {
            ctx.navigate(
                R.id.dest_readStory, bundleOf(
                    "contentLink" to link
                )
            )
        } else {
            // Other links are handed to an external viewer
            try {
                Intent(Intent.ACTION_VIEW, Uri.parse(link)).apply {
                    this.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }.also {
                    ContextCompat.startActivity(ctx, it, null)
                }
            } catch (e: Exception) {
                // Failures, for example no app to show the link, are only reported to the crash
                // reporter.
                appGraph().crashReporter.logException(e)
            }
        }
    }
}
