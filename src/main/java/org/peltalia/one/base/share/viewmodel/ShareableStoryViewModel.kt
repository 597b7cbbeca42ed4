/*
 * Builds a share chooser for a story and delivers it through shareableIntents. getShareableStory
 * runs on a background coroutine, asks the repo for extra initial intents, and fills a plain-text
 * ACTION_SEND from the rec's title and share link. It wraps that intent in a chooser that reports
 * completion to ShareCompleteReceiver through a PendingIntent. A value is posted only when a
 * non-null rec has a non-null share link.
 */
package org.peltalia.one.base.share.viewmodel

import android.app.Application
import android.app.PendingIntent
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.peltalia.R
import org.peltalia.listening.data.model.Rec
import org.peltalia.one.base.share.repo.ShareableStoryRepo
import org.peltalia.one.share.ShareCompleteReceiver

class ShareableStoryViewModel(application: Application, val repo: ShareableStoryRepo) : AndroidViewModel(application)
{
    /**
     * Set with postValue from the Default dispatcher, so observers receive the chooser on the main
     * thread.
     */
    val shareableIntents = MediatorLiveData<Intent>()

    fun getShareableStory(rec: Rec?)
    {
        viewModelScope.launch(Dispatchers.Default) {
            // Stays null when rec is null, in which case the chooser gets no
            // EXTRA_INITIAL_INTENTS.
            val intents = rec?.let { repo.createShareableStoryIntent(getApplication<Application>(), it) }

            val i = Intent(Intent.ACTION_SEND)
            i.type = "text/plain"

            var title: String? = null
            var permalink: String? = null
            var subject: String? = null

            if (rec != null)
            {
                permalink = rec.preferredShareLink
                subject = getApplication<Application>().getString(R.string.share_listen_to) + " " + rec.title
                title = getApplication<Application>().getString(R.string.share_story)
            }

            // permalink is assigned only inside the rec != null branch, so rec!! below cannot
            // fail. A rec with a null preferredShareLink posts nothing.
            if (permalink != null)
            {
                val shareIntent = Intent(getApplication<Application>(), ShareCompleteReceiver::class.java)
                shareIntent.putExtra("story_id", rec!!.uid)
                shareIntent.putExtra("story_type", "audio")
                // Request code 0 with update-current means each share replaces the extras of the
                // previous pending broadcast rather than creating a new one. Mutable, so the system
                // can fill in the chosen component.
                val pendingShareIntent = PendingIntent.getBroadcast(getApplication<Application>(), 0, shareIntent,
                        PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

                // For a title "Morning" and link "L", the text is the share_listen_to string, a
                // space, "Morning", " - ", then "L".
                i.putExtra(Intent.EXTRA_TEXT, "$subject - $permalink")
                i.putExtra(Intent.EXTRA_TITLE, title)
                i.putExtra(Intent.EXTRA_SUBJECT, subject)

                val shareChooserIntent =
                        Intent.createChooser(i, "Open in...", pendingShareIntent.intentSender)

                if (intents != null)
                {
                    shareChooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents)
                }
                shareableIntents.postValue(shareChooserIntent)
            }
        }
    }
}
