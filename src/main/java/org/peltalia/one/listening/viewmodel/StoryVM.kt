/*
 * StoryVM turns a SearchStory from search results into display-ready text and flags for one story,
 * and can be passed through a Parcel. newInstance formats the audio duration and display date,
 * flattens the image, org and slug data, and tags the result with origin "SEARCH". writeToParcel
 * and CREATOR.createFromParcel must read and write the twenty fields in the same order and with
 * the same types. equals, hashCode and toString each cover all twenty fields, as a data class
 * would.
 */
package org.peltalia.one.listening.viewmodel

import android.os.Parcel
import android.os.Parcelable
import java.text.ParseException
import org.peltalia.one.search.data.model.SearchStory

/**
 * Only the four image fields may be null; every other string is required, and origin is also
 * handed to ContentVM.
 */
class StoryVM(
    val audioDuration: String,
    val uid: String,
    val audioRestricted: String,
    val bodyText: String,
    val displayDate: String,
    val hasAudio: Boolean,
    val hasImage: Boolean,
    val hasVideo: Boolean,
    val imageCaption: String?,
    val imageCredit: String?,
    val imageRightsUrl: String?,
    val imageUrl: String?,
    override val origin: String,
    val orgId: Int,
    val orgName: String,
    val slugTagLink: String,
    val slugTagText: String,
    val slugTitle: String,
    val slugUrl: String,
    val title: String

) : ContentVM(origin) {

    /**
     * newInstance builds from search data, and CREATOR rebuilds from a Parcel; the two paths meet
     * only in the constructor.
     */
    companion object : ContentFormatter {
        /**
         * Any ParseException raised while formatting passes out to the caller and no StoryVM is
         * made; the annotation exposes it to Java callers.
         */
        @Throws(ParseException::class)
        fun newInstance(story: SearchStory): StoryVM {
            // The duration is turned into text once here, so views read audioDuration without
            // formatting again.
            val audioDuration = ContentVM.formatAudioDuration(story.audio.duration)
            val displayDate   = formatDisplayDate(story.displayDate.dateTime)
            // A story with no image yields null for all four image fields, not empty strings.
            val caption       = story.image?.caption
            val credit        = story.image?.credit
            val rightsUrl     = story.image?.rightsUrl
            val imageUrl      = story.image?.url
            // The key joins the story id and the audio id, so object 12 with audio 34 gives
            // "12:34".
            val uid           = "${story.objectId}:${story.audio.id}"

            // org and slug are read without null checks, so the search model must always supply
            // them.
            val org  = story.orgs
            val slug = story.slug

            // Arguments are positional and must follow the constructor order; swapping two
            // adjacent strings would still compile.
            return StoryVM(
                audioDuration,
                uid,
                story.audio.restricted,
                story.bodyText,
                displayDate,
                story.hasAudio,
                story.hasImage,
                story.hasVideo,
                caption,
                credit,
                rightsUrl,
                imageUrl,
                "SEARCH",
                org.id,
                org.name,
                slug.tagLink,
                slug.tagText,
                slug.title,
                slug.url,
                story.title
            )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<StoryVM> = object : Parcelable.Creator<StoryVM> {
            // Reads must follow writeToParcel field by field, and a required string read back as
            // null throws at its !!.
            override fun createFromParcel(p: Parcel): StoryVM = StoryVM(
                audioDuration = p.readString()!!,
                uid = p.readString()!!,
                audioRestricted = p.readString()!!,
                bodyText = p.readString()!!,
                displayDate = p.readString()!!,
                hasAudio = p.readInt() != 0,
                hasImage = p.readInt() != 0,
                hasVideo = p.readInt() != 0,
                imageCaption = p.readString(),
                imageCredit = p.readString(),
                imageRightsUrl = p.readString(),
                imageUrl = p.readString(),
                origin = p.readString()!!,
                orgId = p.readInt(),
                orgName = p.readString()!!,
                slugTagLink = p.readString()!!,
                slugTagText = p.readString()!!,
                slugTitle = p.readString()!!,
                slugUrl = p.readString()!!,
                title = p.readString()!!
            )
            // Parcelable arrays start empty; the framework fills the slots.
            override fun newArray(size: Int): Array<StoryVM?> = arrayOfNulls(size)
        }
    }

    /**
     * After the identity and type checks, fields are compared one by one, and the first difference
     * returns false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StoryVM) return false

        if (audioDuration != other.audioDuration) return false
        if (uid != other.uid) return false
        if (audioRestricted != other.audioRestricted) return false
        if (bodyText != other.bodyText) return false
        if (displayDate != other.displayDate) return false
        if (hasAudio != other.hasAudio) return false
        if (hasImage != other.hasImage) return false
        if (hasVideo != other.hasVideo) return false
        if (imageCaption != other.imageCaption) return false
        if (imageCredit != other.imageCredit) return false
        if (imageRightsUrl != other.imageRightsUrl) return false
        if (imageUrl != other.imageUrl) return false
        if (origin != other.origin) return false
        if (orgId != other.orgId) return false
        if (orgName != other.orgName) return false
        if (slugTagLink != other.slugTagLink) return false
        if (slugTagText != other.slugTagText) return false
        if (slugTitle != other.slugTitle) return false
        if (slugUrl != other.slugUrl) return false
        if (title != other.title) return false

        return true
    }

    /**
     * Each step multiplies by 31 and adds the next field, with true as 1, false as 0 and a null
     * string as 0; any field added to equals must be added here as well.
     */
    override fun hashCode(): Int {
        var result = audioDuration.hashCode()
        result = 31 * result + uid.hashCode()
        result = 31 * result + audioRestricted.hashCode()
        result = 31 * result + bodyText.hashCode()
        result = 31 * result + displayDate.hashCode()
        result = 31 * result + (if (hasAudio) 1 else 0)
        result = 31 * result + (if (hasImage) 1 else 0)
        result = 31 * result + (if (hasVideo) 1 else 0)
        result = 31 * result + (imageCaption?.hashCode() ?: 0)
        result = 31 * result + (imageCredit?.hashCode() ?: 0)
        result = 31 * result + (imageRightsUrl?.hashCode() ?: 0)
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        result = 31 * result + origin.hashCode()
        result = 31 * result + orgId
        result = 31 * result + orgName.hashCode()
        result = 31 * result + slugTagLink.hashCode()
        result = 31 * result + slugTagText.hashCode()
        result = 31 * result + slugTitle.hashCode()
        result = 31 * result + slugUrl.hashCode()
        result = 31 * result + title.hashCode()
        return result
    }

    /**
     * The text includes the full bodyText, so it can be long.
     */
    override fun toString(): String {
        return "StoryVM(audioDuration=$audioDuration, " +
                "uid=$uid, " +
                "audioRestricted=$audioRestricted, " +
                "bodyText=$bodyText, " +
                "displayDate=$displayDate, " +
                "hasAudio=$hasAudio, " +
                "hasImage=$hasImage, " +
                "hasVideo=$hasVideo, " +
                "imageCaption=$imageCaption, " +
                "imageCredit=$imageCredit, " +
                "imageRightsUrl=$imageRightsUrl, " +
                "imageUrl=$imageUrl, " +
                "origin=$origin, " +
                "orgId=$orgId, " +
                "orgName=$orgName, " +
                "slugTagLink=$slugTagLink, " +
                "slugTagText=$slugTagText, " +
                "slugTitle=$slugTitle, " +
                "slugUrl=$slugUrl, " +
                "title=$title)"
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int = 0

    /**
     * Booleans are written as 1 or 0 ints and read back as nonzero tests; nullable image strings
     * are written as they stand, so null survives the round trip.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(audioDuration)
        out.writeString(uid)
        out.writeString(audioRestricted)
        out.writeString(bodyText)
        out.writeString(displayDate)
        out.writeInt(if (hasAudio) 1 else 0)
        out.writeInt(if (hasImage) 1 else 0)
        out.writeInt(if (hasVideo) 1 else 0)
        out.writeString(imageCaption)
        out.writeString(imageCredit)
        out.writeString(imageRightsUrl)
        out.writeString(imageUrl)
        out.writeString(origin)
        out.writeInt(orgId)
        out.writeString(orgName)
        out.writeString(slugTagLink)
        out.writeString(slugTagText)
        out.writeString(slugTitle)
        out.writeString(slugUrl)
        out.writeString(title)
    }
}
