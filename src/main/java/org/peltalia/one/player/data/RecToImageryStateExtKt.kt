/*
 * Builds the 13sp caption shown above a Rec as an AnnotatedString. It picks the first case that
 * applies, in this order: a non-empty listening context in medium weight, followed by " •
 * rationale" when a rationale exists; then the title for sponsorship cards; then the rationale
 * alone; and otherwise a single space.
 */
package org.peltalia.one.player.data

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import org.peltalia.R
import org.peltalia.listening.data.model.CardType
import org.peltalia.listening.data.model.Rec

@JvmField
val DEFAULT_LOGO = R.drawable.ic_podcast_default

fun Rec.toUpperText(): AnnotatedString {
    return buildAnnotatedString {
        // Listening Context
        if (this@toUpperText.listeningContext.isNullOrEmpty().not()) {
            val boldBoldStyle = SpanStyle(
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
                fontStyle = FontStyle.Normal,
            )
            withStyle(boldBoldStyle) {
                // The !! cannot fail here, because the check above rules out null.
                append(this@toUpperText.listeningContext!!)
            }
            // Rationale and dot
            if(this@toUpperText.rationale.isNotEmpty()) {
                val regularStyle = SpanStyle(
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Normal,
                    fontStyle = FontStyle.Normal,
                )
                withStyle(regularStyle) {
                    // For example, context "Morning" and rationale "Daily news" give "Morning •
                    // Daily news", with "Morning" in medium weight and the rest in normal weight.
                    append(" • " + this@toUpperText.rationale)
                }
            }
        }
        // Sponsorship title
        else if( this@toUpperText.type == CardType.SPONSORSHIP) {
            val boldBoldStyle = SpanStyle(
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
                fontStyle = FontStyle.Normal,
            )
            withStyle(boldBoldStyle) {
                append(this@toUpperText.title)
            }
        } else if( this@toUpperText.rationale.isNotEmpty()) {
            val regularStyle = SpanStyle(
                fontSize = 13.sp,
                fontWeight = FontWeight.Normal,
                fontStyle = FontStyle.Normal,
            )
            withStyle(regularStyle) {
                append(this@toUpperText.rationale)
            }
        } else {
            val regularStyle = SpanStyle(
                fontSize = 13.sp,
                fontWeight = FontWeight.Normal,
                fontStyle = FontStyle.Normal,
            )
            withStyle(regularStyle) {
                // In this fallback case the result is a single space and not an empty string.
                append(" ")
            }
        }
    }
}
