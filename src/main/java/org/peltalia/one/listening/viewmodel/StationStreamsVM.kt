/*
 * Holds a station search result as flat display fields, built from a SearchStationStreams by
 * newInstance and passed through Android Parcels. newInstance takes the first org and at most the
 * first two streams, and throws if the station has no org. writeToParcel and CREATOR must keep the
 * same field order, with a 1 or 0 presence flag before each optional stream. equals, hashCode and
 * toString all cover the same eleven constructor fields.
 */
package org.peltalia.one.listening.viewmodel

import android.os.Parcel
import android.os.Parcelable
import org.peltalia.one.search.data.model.SearchStationStreams
import org.peltalia.one.search.data.model.SearchStream

class StationStreamsVM(
        val bodyText: String,
        val objectId: String,
        val teaser: String,
        val title: String,
        val orgId: Int,
        val orgLogo: String?,
        val orgUrl: String,
        val orgName: String,
        val nestedStream: SearchStream?,
        val nestedStream2: SearchStream?,
        val logoContentDescription: String?) : ContentVM("SEARCH") {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Two instances are equal only when all eleven fields match, nullable ones included, so the
     * same station converted twice compares equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StationStreamsVM) return false

        if (bodyText != other.bodyText) return false
        if (objectId != other.objectId) return false
        if (teaser != other.teaser) return false
        if (title != other.title) return false
        if (orgId != other.orgId) return false
        if (orgLogo != other.orgLogo) return false
        if (orgUrl != other.orgUrl) return false
        if (orgName != other.orgName) return false
        if (nestedStream != other.nestedStream) return false
        if (nestedStream2 != other.nestedStream2) return false
        if (logoContentDescription != other.logoContentDescription) return false

        return true
    }

    /**
     * Combines the fields in the same order as equals with the usual 31 multiplier and counts a
     * null field as 0, so equal objects always give equal hashes.
     */
    override fun hashCode(): Int {
        var result = bodyText.hashCode()
        result = 31 * result + objectId.hashCode()
        result = 31 * result + teaser.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + orgId
        result = 31 * result + (orgLogo?.hashCode() ?: 0)
        result = 31 * result + orgUrl.hashCode()
        result = 31 * result + orgName.hashCode()
        result = 31 * result + (nestedStream?.hashCode() ?: 0)
        result = 31 * result + (nestedStream2?.hashCode() ?: 0)
        result = 31 * result + (logoContentDescription?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "StationStreamsVM(bodyText=$bodyText, objectId=$objectId, teaser=$teaser, title=$title, orgId=$orgId, orgLogo=$orgLogo, orgUrl=$orgUrl, orgName=$orgName, nestedStream=$nestedStream, nestedStream2=$nestedStream2, logoContentDescription=$logoContentDescription)"
    }

    /**
     * CREATOR reads the values back in exactly this sequence, so adding, removing or moving a
     * field here must be mirrored there or every later field is read wrongly.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(bodyText)
        out.writeString(objectId)
        out.writeString(teaser)
        out.writeString(title)
        out.writeInt(orgId)
        out.writeString(orgLogo)
        out.writeString(orgUrl)
        out.writeString(orgName)
        // A presence flag goes before each stream; for example, when nestedStream is null only a 0
        // is written, and the reader then skips createFromParcel for that slot.
        if (nestedStream != null) {
            out.writeInt(1)
            nestedStream.writeToParcel(out, flags)
        } else {
            out.writeInt(0)
        }
        if (nestedStream2 != null) {
            out.writeInt(1)
            nestedStream2.writeToParcel(out, flags)
        } else {
            out.writeInt(0)
        }
        out.writeString(logoContentDescription)
    }

    companion object : ContentFormatter {

        @JvmField
        val CREATOR = object : Parcelable.Creator<StationStreamsVM> {
            override fun createFromParcel(parcel: Parcel): StationStreamsVM {
                // Reads in the write order; each nonzero flag means a SearchStream's own parcel
                // data follows.
                return StationStreamsVM(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readInt(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() != 0) SearchStream.CREATOR.createFromParcel(parcel) else null,
                        if (parcel.readInt() != 0) SearchStream.CREATOR.createFromParcel(parcel) else null,
                        parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<StationStreamsVM?> {
                return arrayOfNulls(size)
            }
        }


        /**
         * Org id, name and logo description come from the first org only, and streams after the
         * second are dropped. With streams [a], nestedStream is a and nestedStream2 is null; with
         * [a, b, c], c is not kept.
         */
        fun newInstance(station: SearchStationStreams): StationStreamsVM {
            val org = station.orgs.firstOrNull()
            val stationStream = org?.let {

                StationStreamsVM(
                        station.bodyText,
                        station.objectId,
                        station.teaser,
                        station.title,
                        org.id,
                        station.image?.url,
                        "@TODO: DEEPLINK URI FOR STATION PAGE",
                        org.name,
                        station.streams.firstOrNull(),
                        try {
                            // Indexing past the end throws, so a station with fewer than two
                            // streams leaves the second slot null.
                            station.streams[1]
                        } catch (e: Exception) {
                            null
                        },
                        "${org.name} logo, tap to view station page"
                )
            }

            // This is null only when station.orgs is empty, so a station without an org fails here
            // and no partial view model is returned.
            if (stationStream == null) {
                throw Exception("Couldn't find required fields")
            } else {
                return stationStream
            }
        }
    }
}
