/*
 * Handles a tap on a headline in the widget. It reads the url and uid that the list item attached,
 * and records a read interaction for the headlines-widget context. It then opens that url with a
 * view intent aimed at the org.peltalia.one package.
 */
package org.peltalia.widget.headlines.ui.state

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.ContextCompat
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import org.peltalia.one.analytics.data.Interaction
import org.peltalia.one.analytics.data.InteractionCtx
import org.peltalia.util.trackStoryInteraction

class HeadlineClickAction : ActionCallback {

    override suspend fun onAction(context: Context, glanceId: GlanceId, parameters: ActionParameters) {
        val url = parameters[urlParameter]
        val uid = parameters[uidParameter]
        trackStoryInteraction(
            Interaction.read,
            InteractionCtx.HeadlinesWidget,
            uid,
            url
        )
        // Limited to the org.peltalia.one package so the link opens in that app and not in any browser.
        val intent = Intent().apply {
            setPackage("org.peltalia.one")
            action = Intent.ACTION_VIEW
            data = Uri.parse(parameters[urlParameter])
            // The callback's context is not an Activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }

        ContextCompat.startActivity(context, intent, null)
    }
}
