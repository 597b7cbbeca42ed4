/*
 * Holds one rating of a media item with elapsed and total time, channel, timestamp and optional
 * fields, and implements Parcelable so it can cross Android component boundaries.
 */
package org.peltalia.listening.data.model

import android.os.Parcel
import android.os.Parcelable

data class Rating(
    val mediaId: String,
    val origin: String,
    val rating: String,
    val elapsed: Int,
    val duration: Int,
    val affiliations: List<String>?,
    val channel: String,
    val timestamp: String,
    val cohort: String?,
    val playlist: String?
) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them; each !! throws
     * NullPointerException if a required string was written as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.createStringArrayList(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(mediaId)
        out.writeString(origin)
        out.writeString(rating)
        out.writeInt(elapsed)
        out.writeInt(duration)
        // A null affiliations list is written as a null marker, which createStringArrayList turns
        // back into null.
        out.writeStringList(affiliations)
        out.writeString(channel)
        out.writeString(timestamp)
        out.writeString(cohort)
        out.writeString(playlist)
    }

    override fun describeContents() = 0

    /**
     * Named CREATOR so Android's Parcel machinery can find it when rebuilding Rating instances.
     */
    companion object CREATOR : Parcelable.Creator<Rating> {
        override fun createFromParcel(parcel: Parcel) = Rating(parcel)
        override fun newArray(size: Int) = arrayOfNulls<Rating>(size)
    }
}
