/*
 * Holds one search episode's display data as a Parcelable data class that also extends ContentVM.
 * writeToParcel writes its 22 fields in a fixed order, and CREATOR reads them back in exactly that
 * order to rebuild an equal instance. The companion's newInstance maps a SearchEpisode into this
 * shape: it formats the duration and display date, builds a composite uid and sets origin to
 * "SEARCH".
 */
package org.peltalia.one.listening.viewmodel

import android.os.Parcel
import android.os.Parcelable
import java.text.ParseException
import org.peltalia.one.search.data.model.SearchEpisode

data class EpisodeVM constructor(
    val audioDuration: String,
    val uid: String,
    val audioRestricted: String,
    val bodyText: String,
    val displayDate: String,
    val hasAudio: Boolean,
    val isExplicit: Boolean,
    val orgId: Int,
    val orgName: String,
    override val origin: String,
    val podcastId: Int,
    val podcastImage: String,
    val podcastName: String,
    val podcastOwner: String,
    val podcastUrl: String,
    val slugTagLink: String,
    val slugTagText: String,
    val slugTitle: String,
    val slugUrl: String,
    val teaser: String,
    val title: String,
    val logoContentDescription: String
) : ContentVM(origin), Parcelable {

    /**
     * Writes the fields in constructor order; createFromParcel reads them positionally, so any
     * reordering or added field must change both sides together or later values shift into the
     * wrong slots.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(audioDuration)
        out.writeString(uid)
        out.writeString(audioRestricted)
        out.writeString(bodyText)
        out.writeString(displayDate)
        // Parcel writes each boolean as an int here; true becomes 1 and false 0, and the reader
        // maps any nonzero value back to true.
        out.writeInt(if (hasAudio) 1 else 0)
        out.writeInt(if (isExplicit) 1 else 0)
        out.writeInt(orgId)
        out.writeString(orgName)
        out.writeString(origin)
        out.writeInt(podcastId)
        out.writeString(podcastImage)
        out.writeString(podcastName)
        out.writeString(podcastOwner)
        out.writeString(podcastUrl)
        out.writeString(slugTagLink)
        out.writeString(slugTagText)
        out.writeString(slugTitle)
        out.writeString(slugUrl)
        out.writeString(teaser)
        out.writeString(title)
        out.writeString(logoContentDescription)
    }

    /**
     * Returns 0 to declare that the parcel holds no file descriptors.
     */
    override fun describeContents() = 0

    companion object : ContentFormatter {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EpisodeVM> {
            // Reads the fields back in the write order; each string read is asserted non-null, so
            // a null in any string slot throws instead of building the object.
            override fun createFromParcel(parcel: Parcel) = EpisodeVM(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )

            // Supplies an array of the requested size filled with nulls, which the Parcelable
            // machinery fills in.
            override fun newArray(size: Int) = arrayOfNulls<EpisodeVM>(size)
        }

        /**
         * The annotation lets Java callers catch ParseException from this factory. The uid joins
         * the episode objectId and the audio id with a colon, so "7" and "12" give "7:12".
         * logoContentDescription appends a fixed phrase to the podcast name.
         */
        @Throws(ParseException::class)
        fun newInstance(episode: SearchEpisode) = EpisodeVM(
            audioDuration = ContentVM.formatAudioDuration(episode.audio.duration),
            uid = "${episode.objectId}:${episode.audio.id}",
            audioRestricted = episode.audio.restricted,
            bodyText = episode.bodyText,
            displayDate = formatDisplayDate(episode.displayDate.dateTime),
            hasAudio = episode.hasAudio,
            isExplicit = episode.isExplicit,
            orgId = episode.orgs.id,
            orgName = episode.orgs.name,
            origin = "SEARCH",
            podcastId = episode.podcastMeta.id,
            podcastImage = episode.podcastMeta.image,
            podcastName = episode.podcastMeta.name,
            podcastOwner = episode.podcastMeta.owner,
            podcastUrl = episode.podcastMeta.url,
            slugTagLink = episode.slug.tagLink,
            slugTagText = episode.slug.tagText,
            slugTitle = episode.slug.title,
            slugUrl = episode.slug.url,
            teaser = episode.teaser,
            title = episode.title,
            logoContentDescription = "${episode.podcastMeta.name} view details and episodes"
        )
    }

}
