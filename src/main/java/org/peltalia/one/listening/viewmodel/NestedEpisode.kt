/*
 * Carries one episode's display fields and moves them through a Parcel, without extending
 * NestedContentVM. writeToParcel and CREATOR handle eleven values in one fixed order, so a new
 * field must be added at the same position in both.
 */
package org.peltalia.one.listening.viewmodel

import android.os.Parcel
import android.os.Parcelable

data class NestedEpisode(
    val audioDuration: String,
    val uid: String,
    val audioRestricted: String,
    val displayDate: Pair<String, String>,
    val hasAudio: Boolean,
    val imageUrl: String?,
    val imageCredit: String?,
    val isExplicit: Boolean,
    val origin: String,
    val title: String,
    val aggId: String? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(audioDuration)
        out.writeString(uid)
        out.writeString(audioRestricted)
        // displayDate is written as one serialized Pair, and on read it is cast back to
        // Pair<String, String> without a type check on its contents.
        out.writeSerializable(displayDate)
        out.writeInt(if (hasAudio) 1 else 0)
        out.writeString(imageUrl)
        out.writeString(imageCredit)
        // Like hasAudio, this flag travels as an int, and any nonzero value reads back as true.
        out.writeInt(if (isExplicit) 1 else 0)
        out.writeString(origin)
        out.writeString(title)
        // aggId is written even when it is null, so the reader still finds an eleventh string slot
        // to consume.
        out.writeString(aggId)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NestedEpisode> {
            override fun createFromParcel(parcel: Parcel): NestedEpisode = parcel.run {
                NestedEpisode(
                    audioDuration = readString(),
                    uid = readString(),
                    audioRestricted = readString(),
                    displayDate = readSerializable() as Pair<String, String>,
                    hasAudio = readInt() != 0,
                    imageUrl = readString(),
                    imageCredit = readString(),
                    isExplicit = readInt() != 0,
                    origin = readString(),
                    title = readString(),
                    aggId = readString()
                )
            }

            override fun newArray(size: Int): Array<NestedEpisode?> = arrayOfNulls(size)
        }
    }
}
