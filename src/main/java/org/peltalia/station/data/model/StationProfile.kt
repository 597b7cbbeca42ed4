/*
 * Carries a station's profile and categories across Android Parcels. writeToParcel writes the
 * fourteen strings in constructor order, then a category count and each category's own record.
 * CREATOR reads them back by position in that same order, so the two must change together.
 */
package org.peltalia.station.data.model

import android.os.Parcel
import android.os.Parcelable

data class StationProfile constructor(
    val href: String,
    val type: String,
    val orgId: String,
    val band: String?,
    val callLetters: String,
    val frequency: String?,
    val marketCity: String,
    val marketState: String?,
    val name: String,
    val tagLine: String,
    val webLink: String?,
    val liveStreamLink: String?,
    val donateLink: String?,
    val logoURL: String?,
    val categories: List<StationCategory>
) : Parcelable {

    /**
     * Returns 0, declaring no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(href)
        out.writeString(type)
        out.writeString(orgId)
        out.writeString(band)
        out.writeString(callLetters)
        out.writeString(frequency)
        out.writeString(marketCity)
        out.writeString(marketState)
        out.writeString(name)
        out.writeString(tagLine)
        out.writeString(webLink)
        out.writeString(liveStreamLink)
        out.writeString(donateLink)
        out.writeString(logoURL)
        // The count tells the reader how many category records follow: two categories write 2 and
        // then two records, while an empty list writes only 0.
        out.writeInt(categories.size)
        for (category in categories) {
            category.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StationProfile> {
            override fun createFromParcel(parcel: Parcel): StationProfile {
                // Fields written as non-null are read with !!, so a null there throws.
                return StationProfile(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    mutableListOf<StationCategory>().apply {
                        // The range end is evaluated once, so the count is read before any
                        // category record.
                        for (index in 0 until parcel.readInt()) {
                            add(StationCategory.CREATOR.createFromParcel(parcel))
                        }
                    }
                )
            }

            // Returns a null-filled array of the requested size.
            override fun newArray(size: Int): Array<StationProfile?> {
                return arrayOfNulls(size)
            }
        }
    }
}
