/*
 * Opens the privacy policy URL from resources when its span in the terms text is tapped.
 */
package org.peltalia.one.onboard.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.style.ClickableSpan
import android.view.View
import org.peltalia.R

/**
 * The privacy policy link in the onboarding terms text; opens the policy in the browser.
 */
class PrivacyPolicySpan(private val context: Context) : ClickableSpan() {
    override fun onClick(widget: View) {
        // The URL comes from R.string.privacy_url; the tapped widget is not used.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.privacy_url))))
    }
}
