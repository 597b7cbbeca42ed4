/*
 * Turns a Rec into display text and into MediaMetadataCompat for a media session. secondaryText
 * picks a subtitle by card type in a fixed order of precedence. toMediaMetadata uses that subtitle
 * for the subtitle, artist and album, and adds custom Meta keys, times in milliseconds and an
 * album art URI with a fallback.
 */
package org.peltalia.one.player.mediabrowser

import android.annotation.SuppressLint
import android.net.Uri
import android.support.v4.media.MediaMetadataCompat
import android.text.SpannableString
import android.text.SpannableStringBuilder

import java.util.Locale

import org.peltalia.hometab.ui.SpannableCache
import org.peltalia.listening.data.model.CardType
import org.peltalia.listening.data.model.Rec
import org.peltalia.listening.data.model.isStream
import org.peltalia.one.base.util.isListeningDeepLink

/** Returns a CharSequence indicating the secondary text for an Rec object */
fun Rec.secondaryText(channelSubtitle: String?, onAir: String): CharSequence? = when {
  // Card types are matched by their CardType ordinal
  type.ordinal == 1 -> null
  // A sponsorship card uses its button text if set. Otherwise the wording depends on whether
  // sponsorshipRelatedUrl parses to a listening deep link, and any exception while parsing counts
  // as no listen action.
  type == CardType.SPONSORSHIP -> {
    val btnText = this.buttonText
    if (btnText != null) {
      btnText
    } else {
      val hasListenAction = try {
        val uri = Uri.parse(this.sponsorshipRelatedUrl)
        uri.isListeningDeepLink()
      } catch (e: Exception) {
        false
      }
      when (hasListenAction) {
        true -> "Tap to listen now"
        false -> "Tap to learn more"
      }
    }
  }
  type == CardType.DONATION -> "Tap to donate"
  // Lowercasing with Locale.ROOT keeps the result the same on every device, so "Donate" becomes
  // "Tap to donate".
  type.ordinal == 6 || type.ordinal == 8 -> {
    "Tap to " + buttonText?.lowercase(Locale.ROOT)
  }
  // The branches are tested in order, so a Rec that is both a newscast and a stream gets the
  // provider.
  isNewscast() -> provider
  isStream() -> {
    SpannableStringBuilder().apply {
      val onAirText = SpannableString(onAir.uppercase())
      onAirText.setSpan(SpannableCache.onAirSpan, 0, onAir.length, 0)
      append(onAirText)
      if (channelSubtitle != null) {
        append(" • ")
        append(channelSubtitle)
      }
    }
  }
  program != null -> {
    this.program
  }
  else -> {
    this.provider
  }
}

@SuppressLint("WrongConstant")
fun Rec.toMediaMetadata(
  mediaId: String,
  positionMs: Long?,
  durationMs: Long?,
  channelSubtitle: String?
): MediaMetadataCompat {

  val title: String = this.title
  val onAir = "ON AIR"
  // toString drops the spans, so the metadata keeps the "ON AIR • subtitle" text without its
  // styling.
  val subtitle = this.secondaryText(channelSubtitle, onAir)?.toString()

  val meta = MediaMetadataCompat.Builder().run {

    putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId)
    putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, uid)
    putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, title)
    if (subtitle != null) {
      putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, subtitle)
      putString(MediaMetadataCompat.METADATA_KEY_ARTIST, subtitle)
      putString(MediaMetadataCompat.METADATA_KEY_ALBUM, subtitle)
    }

    //Non-standard metadata keys
    putLong("MetaIsInFlow", if (inFlow) 1 else 0)
    putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
    putLong("MetaSkippable", if (skippable) 1 else 0)
    putLong("MetaType", type.ordinal.toLong())
    // An explicit positionMs wins; otherwise rating.elapsed is scaled by 1000, so 42 becomes
    // 42000.
    putLong("MetaElapsed", positionMs ?: (rating.elapsed * 1000L))
    // Duration follows the same precedence, and a missing duration gives 0.
    putLong(MediaMetadataCompat.METADATA_KEY_DURATION, durationMs ?: ((duration ?: 0) * 1000L))
    // Sponsorship cards use only sponsorshipImageUrl. Other cards try the logo, then the station
    // square logo, then the feature image. A null result falls back to the bundled default
    // drawable URI.
    val logo = when (type) {
      CardType.SPONSORSHIP -> {
        this@toMediaMetadata.sponsorshipImageUrl
      }
      else -> {
        this@toMediaMetadata.logoUrl ?: this@toMediaMetadata.stationSquareLogoUrl ?: this@toMediaMetadata.featureCardImageUrl
      }
    } ?: "android.resource://org.peltalia.one/drawable/bg_podcast_logo_default"

    putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, logo)
    putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, logo)
    putString("MetaRating", rating.rating)
    putLong("MetaStream", if (isStream()) 1 else 0)
    putString("MetaListeningRelation", listeningRelation)

    build()
  }

  return meta
}
