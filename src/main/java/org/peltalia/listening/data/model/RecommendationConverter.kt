/*
 * Converts audio item documents into Rec values by picking URLs and image links out of typed link
 * lists, and converts rating data both ways between its API and app forms. The lookup helpers take
 * several candidate types or rels and return the first link that matches the earliest candidate,
 * so the order of the arguments sets each field's fallback order. toBingeRec makes a copy of an
 * existing Rec with only its recommendations URL replaced.
 */
package org.peltalia.listening.data.model

import java.text.SimpleDateFormat
import java.util.Locale

import org.peltalia.base.data.model.OtherLink

@Suppress("LongMethod")
fun AudioItemDocument.toAppModel(dateFormat: SimpleDateFormat) : Rec {
    val recType = Converters.toCardType(attributes.type)

    val jsonUrl = links.program?.findByType("application/json")?.href
        ?: links.up?.findByType("application/json")?.href

    // Audio formats are tried in this preference order: AAC, then MP4, then MP3, then HLS. The
    // conversion fails with an exception if an item has none of them.
    val audio = listOf("audio/aac", "audio/mp4", "audio/mp3", "application/vnd.apple.mpegurl").firstNotNullOfOrNull { type ->
        links.audio.findByType(type)
    } ?: throw Exception("Did not find an expected type")

    val recommendationsUrl = links.recommendations?.findByType("application/json")?.href

    val hlsUrl = links.audio.findByType("application/vnd.apple.mpegurl")?.href
    val providerHref = links.provider?.firstOrNull()?.href
    // The first onramp link wins. If there is no onramps list, or it is empty, the first web link
    // is used instead.
    val onrampUrl = links.onramps?.firstOrNull()?.href ?: links.web?.firstOrNull()?.href

    val programMetaUrl = links.programMetaLink?.firstOrNull()?.href
    // The poll interval comes from the same first program meta link as programMetaUrl, so both are
    // null together when that list is absent or empty.
    val refreshInterval = links.programMetaLink?.firstOrNull()?.pollInterval

    // Image for cue card
    val wideImage = when(recType) {
        CardType.SponsorContent -> links.image?.findByRel("logo")?.href
        else -> links.image?.findByRel("wide")?.href
    }
    // The producer and the provider are always read from the "wide" image, even for sponsor
    // content, where wideImage itself comes from "logo".
    val producer = links.image?.findByRel("wide")?.producer
    val provider = links.image?.findByRel("wide")?.provider
    // Square icon on cue card
    val squareImage = links.image?.findByRel(
        when {
            recType == CardType.SponsorContent -> "logo"
            recType == CardType.Exchange -> "logo"
            else -> "square"
        }
    )?.href

    // Square icon on station picker
    val squareLogo = when (recType) {
        CardType.NewsArticle,
        CardType.DailyAtc,
        CardType.LocalAtc,
        CardType.TopStories,
        CardType.WeatherAcute,
        CardType.WeatherDaily-> links.image?.findByRel("logo_square")?.href
        // For unknown card types, "icon" is a fallback that is used only when no "logo_square"
        // image exists. Card types not listed here get no station-picker logo.
        CardType.UNKNOWN -> {
            links.image?.findByRel("logo_square", "icon")?.href
        }
        else -> {
            null
        }
    }
    val crown = links.image?.findByRel("station_square_logo")?.href
    val popupSquareLogo = links.image?.findByRel("logo_square")?.href

    val stationLogo = links.image?.findByRel("station_logo")?.href
    val glyph = links.image?.findByRel("glyph")?.href

    val phoneImage = links.image?.find { it.formFactor == "phone" }?.href

    val actionUrl = (links.action?.findByType("application/x-nprone", "application/json", "text/html"))?.href
    val relatedUrl = links.related?.find { it.formFactor == "phone" }?.href
    val relatedImpressionUrl = links.relatedImpression?.filter {
        it.formFactor == "phone"
    }?.map {
        it.href
    }?.firstOrNull()
    // These lists are null when there are no impression links, and empty when links exist but none
    // has this form factor.
    val impressionAudioUrls = links.impression?.filter {
        it.formFactor == "audio"
    }?.map {
        it.href
    }
    val impressionPhoneUrls = links.impression?.filter {
        it.formFactor == "phone"
    }?.map {
        it.href
    }

    val rating = attributes.rating.toAppModel()
    // dateFormat.parse throws ParseException when the start of the text does not match the
    // supplied pattern.
    val date = attributes.date?.let { dateString ->
        dateFormat.parse(dateString)
    }

    // For the listed rating origins, and for newscast titles that have a date, the slug becomes
    // the hour of the date. For example, 15:20 formats with "ha" in the US locale as "3PM".
    val slug = if (attributes.rating.origin in listOf("LOCALNC", "LOCALNCHT", "REGNC") ||
        attributes.rating.origin in listOf("HRNC", "NATCASTHT") || (attributes.title.contains("Newscast") && date != null)) {
        SimpleDateFormat("ha", Locale.US).format(date)
    } else {
        attributes.slug
    }

    val buildout = links.web?.firstOrNull { it.rel == "buildout" }
    val transcript = links.web?.firstOrNull { it.rel == "transcript" }
    val donate = links.donateLink?.firstOrNull()

    // Arguments are passed by position, so this order must match Rec's constructor parameters
    // exactly.
    return Rec(
        recType,
        attributes.uid,
        attributes.inFlow,
        attributes.title,
        attributes.skippable,
        attributes.rationale,
        rating,
        attributes.button,
        slug,
        attributes.provider,
        attributes.description,
        attributes.duration,
        date,
        attributes.program,
        jsonUrl,
        audio.contentType,
        audio.href,
        recommendationsUrl,
        hlsUrl,
        providerHref,
        onrampUrl,
        wideImage,
        squareImage,
        squareLogo,
        popupSquareLogo,
        glyph,
        actionUrl,
        phoneImage,
        relatedUrl,
        relatedImpressionUrl,
        impressionAudioUrls,
        impressionPhoneUrls,
        buildout?.href,
        buildout?.linkText,
        programMetaUrl,
        refreshInterval,
        attributes.bingeAggId,
        stationLogo,
        producer,
        provider,
        attributes.label,
        transcript?.href,
        transcript?.linkText,
        donate?.href,
        donate?.linkText,
        attributes.listeningContext,
        crown,
        attributes.listeningRelation,
    )
}

/**
 * Candidates are checked in argument order, not list order. For example, with links [html, json],
 * findByType("application/json", "text/html") returns the json link. An empty list or no match
 * returns null.
 */
fun List<OtherLink>.findByType(vararg type: String) : OtherLink? {
    for (contentType in type) {
        val link = firstOrNull { it.contentType == contentType }
        if (link != null) {
            return link
        }
    }

    return null
}

/**
 * A null rel matches links whose rel is null.
 */
fun List<OtherLink>.findByRel(rel: String?) : OtherLink? {
    return firstOrNull { it.rel ==  rel }
}

fun List<ImageLink>.findByRel(vararg rel: String) : ImageLink? {
    for (rel2 in rel) {
        val link = firstOrNull { it.rel == rel2 }
        if (link != null) {
            return link
        }
    }

    return null
}

/**
 * hostPrefix is placed directly in front of the host name with no separator, and a null hostPrefix
 * adds nothing. params is appended as given after the "?".
 */
fun Rec.toBingeRec(params: String, hostPrefix: String?) : Rec {
    return this.copy(
        recommendationsUrl = "https://" + hostPrefix.orEmpty() + "listening.api.peltalia.org/v2/ratings?" + params
    )
}

fun RatingData.toAppModel() : Rating {
    return Rating(
        mediaId,
        origin,
        rating,
        elapsed,
        duration,
        affiliations,
        channel,
        timestamp,
        cohort,
        playlist
    )
}

/**
 * These are positional arguments. Here timestamp comes before affiliations, unlike the order in
 * RatingData.toAppModel, so each list must follow its own class's constructor order.
 */
fun Rating.toApiModel() : RatingData {
    return RatingData(
        mediaId,
        origin,
        rating,
        elapsed,
        duration,
        timestamp,
        affiliations,
        channel,
        cohort,
        playlist
    )
}
