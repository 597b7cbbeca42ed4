/*
 * Opens the terms of use URL from resources when its span in the terms text is tapped.
 */
package org.peltalia.one.onboard.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.style.ClickableSpan
import android.view.View
import org.peltalia.R

/**
 * The terms of use link in the onboarding terms text; opens the terms in the browser.
 */
class TermsOfUseSpan(private val context: Context) : ClickableSpan() {
    override fun onClick(widget: View) {
        // The URL comes from R.string.terms_url; the tapped widget is not used.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.terms_url))))
    }
}
