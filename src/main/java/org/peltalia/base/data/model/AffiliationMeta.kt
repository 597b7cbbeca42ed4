/*
 * Carries an affiliation's fields across Android component boundaries as a Parcelable, with each
 * notification setting flattened to one optional string. writeToParcel and
 * CREATOR.createFromParcel must write and read the same fields in the same order, because a parcel
 * holds no field names. equals and hashCode cover every property, including the mutable following
 * flag.
 */
package org.peltalia.base.data.model

import android.os.Parcel
import android.os.Parcelable

class AffiliationMeta(
    val id: String,
    val href: String,
    val title: String?,
    val rating: Float?,
    val daysSinceLastListen: Int?,
    val notifFollowing: String?,
    val notifRated: String?,
    var following: Boolean
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AffiliationMeta) return false

        if (id != other.id) return false
        if (href != other.href) return false
        if (title != other.title) return false
        if (rating != other.rating) return false
        if (daysSinceLastListen != other.daysSinceLastListen) return false
        if (notifFollowing != other.notifFollowing) return false
        if (notifRated != other.notifRated) return false
        if (following != other.following) return false

        return true
    }

    /**
     * Because following is a var and feeds the hash, changing it after an instance is stored in a
     * hash-based set or used as a map key leaves the instance under its old hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + href.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (rating?.hashCode() ?: 0)
        result = 31 * result + (daysSinceLastListen?.hashCode() ?: 0)
        result = 31 * result + (notifFollowing?.hashCode() ?: 0)
        result = 31 * result + (notifRated?.hashCode() ?: 0)
        result = 31 * result + (if (following) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "AffiliationMeta(id=$id, href=$href, title=$title, rating=$rating, daysSinceLastListen=$daysSinceLastListen, notifFollowing=$notifFollowing, notifRated=$notifRated, following=$following)"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(href)
        out.writeString(title)

        // Nullable primitives get a presence marker first: a rating of 2.5 writes int 1 and then
        // float 2.5, while null writes only int 0.
        if (rating == null) {
            out.writeInt(0)
        } else  {
            out.writeInt(1)
            out.writeFloat(rating)
        }

        if (daysSinceLastListen == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(daysSinceLastListen)
        }

        // writeString accepts null, so the nullable strings need no presence marker.
        out.writeString(notifFollowing)
        out.writeString(notifRated)
        out.writeInt(if (following) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AffiliationMeta> {
            override fun createFromParcel(parcel: Parcel): AffiliationMeta {
                // The two !! reads rely on writeToParcel writing id and href first as non-null
                // strings. Each 0/1 marker is read before its value, so a 0 marker skips the value
                // read, mirroring the writer.
                return AffiliationMeta (
                    id = parcel.readString()!!,
                    href = parcel.readString()!!,
                    title = parcel.readString(),
                    rating = if (parcel.readInt() == 0) null else parcel.readFloat(),
                    daysSinceLastListen = if (parcel.readInt() == 0) null else parcel.readInt(),
                    notifFollowing = parcel.readString(),
                    notifRated = parcel.readString(),
                    following = parcel.readInt() != 0,
                )
            }

            override fun newArray(size: Int): Array<AffiliationMeta?> {
                return arrayOfNulls(size)
            }
        }
    }
}
