/*
 * Shows a story in a bridged web view and adds a share action to its toolbar. setupToolbar
 * inflates the share menu and routes its clicks into onOptionsItemSelected. That method records
 * the share start and opens a system chooser carrying the page title and URL. Email apps get a
 * subject and a templated body through replacement extras, and the chooser reports the picked
 * target by broadcasting to ShareCompleteReceiver.
 */
package org.peltalia.one.reading.view

import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.graphics.drawable.DrawableCompat
import org.peltalia.R
import org.peltalia.one.analytics.data.InteractionCtx
import org.peltalia.one.base.view.BridgedWebViewFragment
import org.peltalia.one.share.ShareCompleteReceiver
import org.peltalia.util.StoryType
import org.peltalia.util.trackShareInitiate

class StoryFragment : BridgedWebViewFragment() {
    override val iamEventKey: String = "readStory"

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.shareButton -> {
                trackShareInitiate(InteractionCtx.StoryView, StoryType.text, webUrl)

                // The page's own title, with the trailing suffix resource stripped, is used both
                // as the share text prefix and as the email subject.
                val shareableTitle = this.webView.title?.removeSuffix(getString(R.string.share_title_trailing))
                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                    this.putExtra(Intent.EXTRA_TITLE, getString(R.string.share_story))
                    this.putExtra(Intent.EXTRA_TEXT, "$shareableTitle $webUrl")
                    this.type = "text/plain"
                }

                val subjectBundle = Bundle()
                // This intent only finds the installed apps that handle email and is never
                // launched itself.
                val subjectIntent = Intent(Intent.ACTION_SEND).setType("message/rfc822")
                val resInfo = this.requireActivity().packageManager.queryIntentActivities(subjectIntent, 0)

                for (resolveInfo in resInfo) {
                    val bundle = bundleOf()
                            .apply {
                                putString(Intent.EXTRA_SUBJECT, shareableTitle)
                                putString(
                                        Intent.EXTRA_TEXT,
                                        resources.getString(R.string.share_email_template, shareableTitle, webUrl))
                            }
                    // Keyed by package name, as EXTRA_REPLACEMENT_EXTRAS expects, so only those
                    // apps get the subject and the email template filled with the title and URL.
                    subjectBundle.putBundle(resolveInfo.activityInfo.packageName, bundle)
                }

                val shareCompleteIntent = Intent(requireActivity(), ShareCompleteReceiver::class.java)

                shareCompleteIntent.putExtra("story_id", webUrl)
                shareCompleteIntent.putExtra("story_type", "text")

                // Request code 0 with update-current means each share reuses one broadcast and
                // refreshes its story extras. Mutable, so the system can fill in the chosen component.
                val pendingIntent = PendingIntent.getBroadcast(
                        this.requireContext(),
                        0,
                        shareCompleteIntent,
                        PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

                // Passing the IntentSender makes the system fire the ShareCompleteReceiver
                // broadcast after the user picks a target.
                val chooserIntent = Intent.createChooser(shareIntent, "Share story to", pendingIntent.intentSender)
                        .apply { putExtra(Intent.EXTRA_REPLACEMENT_EXTRAS, subjectBundle) }

                this.startActivity(chooserIntent)
            }
        }
        // False is returned for every item, including after the chooser starts; setupToolbar hands
        // this value back as the click listener's result.
        return false
    }

    override fun setupToolbar(toolbar: Toolbar) {
        super.setupToolbar(toolbar)

        toolbar.inflateMenu(R.menu.share_menu)
        toolbar.setOnMenuItemClickListener {
            return@setOnMenuItemClickListener onOptionsItemSelected(it)
        }

        toolbar.menu.findItem(R.id.shareButton)?.let { shareItem ->
            shareItem.icon?.let { DrawableCompat.setTint(it, ContextCompat.getColor(this.requireContext(), R.color.gray_20)) }
        }
    }
}
