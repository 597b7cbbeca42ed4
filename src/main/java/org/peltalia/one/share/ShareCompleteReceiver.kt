/*
 * Logs a share_complete analytics event when the system reports which app the user picked for a
 * share. The story id and type are read from extras on the broadcast intent.
 */
package org.peltalia.one.share

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import org.peltalia.one.aggregation.view.logEvent
import org.peltalia.util.StoryType

/**
 * Handles an intent send by the system after this app shares an item to another app.
 */
class ShareCompleteReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val shareId = intent.getStringExtra("story_id")
        // A missing type falls back to audio. Any other value must match a StoryType constant name
        // exactly, because valueOf throws otherwise.
        val shareType = intent.getStringExtra("story_type") ?: "audio"
        // No event is logged when the chosen-component extra is absent.
        intent.getParcelableExtra<ComponentName>("android.intent.extra.CHOSEN_COMPONENT")?.let { target ->
            // Analytics for sharing
            val storyType = StoryType.valueOf(shareType)
            val bundle = Bundle()
            bundle.putString("share_type", target.packageName)
            bundle.putString("story_type", storyType.name)
            // The id is stored as uid for audio and as url for webview. Other types are logged
            // without an id.
            when (storyType) {

                StoryType.audio -> bundle.putString("uid", shareId)
                StoryType.webview -> bundle.putString("url", shareId)
                else -> Unit
            }
            logEvent("share_complete", bundle)
        }
    }

}
