/*
 * Chooses the sponsorship button label: explicit buttonText first, otherwise "Listen now" for a
 * listening deep link, otherwise "Learn more", which is also used when parsing throws.
 */
package org.peltalia.util.data

import android.net.Uri
import org.peltalia.listening.data.model.Rec
import org.peltalia.one.base.util.isListeningDeepLink

fun Rec.sponsorshipCtaButton(): String {
    return buttonText ?: try {
        val uri = Uri.parse(sponsorshipRelatedUrl)
        if (uri.isListeningDeepLink()) "Listen now" else "Learn more"
    } catch (e: Exception) {
        "Learn more"
    }
}
