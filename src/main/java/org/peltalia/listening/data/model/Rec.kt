/*
 * Holds one recommendation as a parcelable value that Room also stores column by column, and works
 * out what kind of card it is from type and rating.origin. isAudio and isStream test only the card
 * type. isNewscast checks the origin against the two lists in the companion object. isPodcast
 * builds on both, so a newscast with an upLinkUrl is still not a podcast. The list checks compare
 * exact strings, so an origin written in another case matches neither list.
 */
package org.peltalia.listening.data.model

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Embedded
import java.util.Date
import kotlinx.parcelize.Parcelize
import org.peltalia.home.data.model.ContentModuleItem

/**
 * One recommendation as the app keeps it: built from an AudioItemDocument by toAppModel and
 * stored, column for column, in the activerec, flowrec, listenlaterrec and playlistrec tables.
 * The constructor order is the order RecommendationConverter and the DAO readers pass values in.
 */
@Parcelize
data class Rec(
    val type: CardType,
    val uid: String,
    val inFlow: Boolean,
    val title: String,
    val skippable: Boolean,
    val rationale: String,
    @Embedded(prefix = "rating_") val rating: Rating,
    val buttonText: String?,
    val slug: String?,
    val provider: String?,
    val description: String?,
    val duration: Int?,
    val date: Date?,
    val program: String?,
    val upLinkUrl: String?,
    val audioType: String?,
    val bestAudioUrl: String,
    val recommendationsUrl: String?,
    val hlsUrl: String?,
    val providerLink: String?,
    val preferredShareLink: String?,
    val storyImageUrl: String?,
    val lockscreenImageUrl: String?,
    val featureCardImageUrl: String?,
    val logoUrl: String?,
    val glyphUrl: String?,
    val actionUrl: String?,
    val sponsorshipImageUrl: String?,
    val sponsorshipRelatedUrl: String?,
    val sponsorshipClickUrl: String?,
    val sponsorshipRelatedImpAudioUrls: List<String>?,
    val sponsorshipRelatedImpPhoneUrls: List<String>?,
    @ColumnInfo(name = "webUrl") val readStoryUrl: String?,
    @ColumnInfo(name = "webButtonText") val readStoryButtonText: String?,
    val programMetaLink: String?,
    val pollingInterval: Int?,
    val bingeAggId: String?,
    val stationImageUrl: String?,
    val storyImageProducer: String?,
    val storyImageProvider: String?,
    val label: String?,
    val readTranscriptUrl: String?,
    val readTranscriptButtonText: String?,
    val donationUrl: String?,
    val donationText: String?,
    val listeningContext: String?,
    val stationSquareLogoUrl: String?,
    val listeningRelation: String?,
) : ContentModuleItem, Parcelable {

    // Only CardType.AUDIO counts; a stream or any other card type gives false.
    fun isAudio(): Boolean = type == CardType.AUDIO

    /**
     * Local (LOCALNC, LOCALNCHT, REGNC) and national (HRNC, NATCASTHT) newscast origins, the same
     * lists toAppModel gives an hour slug.
     */
    fun isNewscast(): Boolean = isLocalNewscast(this) || rating.origin in NATIONAL_NEWSCAST_ORIGINS

    /**
     * An audio episode that links up to the program it belongs to.
     */
    val isPodcast: Boolean
        get() = isAudio() && upLinkUrl != null && !isNewscast()

    // Shared by isNewscast and the top-level isLocalNewscast, so adding an origin here also
    // changes which audio recs isPodcast accepts.
    companion object {
        val LOCAL_NEWSCAST_ORIGINS = listOf("LOCALNC", "LOCALNCHT", "REGNC")
        val NATIONAL_NEWSCAST_ORIGINS = listOf("HRNC", "NATCASTHT")
    }
}

/**
 * True only for CardType.STREAM, so a stream is never audio and never a podcast.
 */
fun Rec.isStream(): Boolean = type == CardType.STREAM

/**
 * Takes the rec as an argument instead of being an extension; isNewscast calls it for the local
 * half of its test. For example, origin "REGNC" gives true here and therefore true from
 * isNewscast.
 */
fun isLocalNewscast(rec: Rec): Boolean = rec.rating.origin in Rec.LOCAL_NEWSCAST_ORIGINS

/**
 * The rating, share, more-episodes and read-story actions belong to audio stories; every other
 * card (sponsorship, station id, feature cards, streams) shows none.
 */
fun Rec.hideActions(): Boolean = type != CardType.AUDIO

/**
 * The image a nested episode tile shows: the program logo, else the story image.
 */
fun Rec.nestedDisplayImageUrl(): String? = logoUrl ?: storyImageUrl
