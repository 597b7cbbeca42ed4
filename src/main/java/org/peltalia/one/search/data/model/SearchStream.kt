/*
 * Holds one search stream entry as an immutable value that kotlinx.serialization can decode and
 * that Android can pass through a Parcel, with equality, hashing and toString written by hand over
 * all four fields.
 */
package org.peltalia.one.search.data.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
class SearchStream(
    val id: String,
    val title: String,
    val uid: String,
    val primary: Boolean
) : Parcelable {

    /**
     * Two streams are equal only when all four fields match, and hashCode below uses the same
     * fields, so equal objects hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchStream) return false

        if (id != other.id) return false
        if (title != other.title) return false
        if (uid != other.uid) return false
        if (primary != other.primary) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + uid.hashCode()
        result = 31 * result + if (primary) 1 else 0
        return result
    }

    override fun toString(): String {
        return "SearchStream(id=$id, title=$title, uid=$uid, primary=$primary)"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in id, title, uid, primary order, and createFromParcel reads them back in
     * that same order; primary is stored as 1 or 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.id)
        dest.writeString(this.title)
        dest.writeString(this.uid)
        dest.writeInt(if (this.primary) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchStream> = object : Parcelable.Creator<SearchStream> {
            override fun createFromParcel(source: Parcel): SearchStream {
                // A null string in the parcel makes the non-null assertion throw, because all
                // three text fields are non-nullable.
                val id = source.readString()!!
                val title = source.readString()!!
                val uid = source.readString()!!
                val primary = source.readInt() != 0
                return SearchStream(id, title, uid, primary)
            }

            override fun newArray(size: Int): Array<SearchStream?> = arrayOfNulls(size)
        }
    }
}
