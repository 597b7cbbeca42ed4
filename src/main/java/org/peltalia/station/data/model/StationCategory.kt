/*
 * A hand-written Parcelable that holds a titled list of Rec items, with equals, hashCode and
 * toString over all six fields. writeToParcel and CREATOR must handle the fields in the same
 * order: type, orgId, title, the displayType name, moreLink, then a presence flag for items
 * followed by its size and each Rec. Each Rec is written by its own writeToParcel and read back
 * through the parcelize creator for Rec, so those two must agree.
 */
package org.peltalia.station.data.model

import android.os.Parcel
import android.os.Parcelable
import org.peltalia.listening.data.model.DisplayType
import org.peltalia.listening.data.model.Rec
import kotlinx.parcelize.parcelableCreator

class StationCategory(
    val type: String,
    val orgId: String,
    val title: String,
    val displayType: DisplayType,
    val moreLink: String?,
    val items: List<Rec>?,
) : Parcelable {

    /**
     * Zero means the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StationCategory) return false

        if (type != other.type) return false
        if (orgId != other.orgId) return false
        if (title != other.title) return false
        if (displayType != other.displayType) return false
        if (moreLink != other.moreLink) return false
        // List equality compares the Rec items element by element, in order.
        if (items != other.items) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the same fields as equals, combined with multiplier 31; a null moreLink or null
        // items adds 0.
        var result = type.hashCode()
        result = 31 * result + orgId.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + displayType.hashCode()
        result = 31 * result + (moreLink?.hashCode() ?: 0)
        result = 31 * result + (items?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "StationCategory(type=$type, orgId=$orgId, title=$title, displayType=$displayType, moreLink=$moreLink, items=$items)"

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(type)
        writeString(orgId)
        writeString(title)
        // The enum is stored by name, so reading depends on that name still existing in
        // DisplayType.
        writeString(displayType.name)
        writeString(moreLink)
        // Flag 0 marks a null list; for two items the parcel gets 1, 2, then both Recs.
        if (items == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(items.size)
            items.forEach {
                it.writeToParcel(this, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StationCategory> {
            override fun createFromParcel(source: Parcel): StationCategory {
                val type = source.readString()
                val orgId = source.readString()
                val title = source.readString()
                // valueOf throws IllegalArgumentException if the stored name matches no
                // DisplayType constant.
                val displayType = DisplayType.valueOf(source.readString())
                val moreLink = source.readString()
                val items =
                    if (source.readInt() == 0) null else {
                        // The size is read only after a nonzero flag, matching the writer.
                        val size = source.readInt()
                        // Capacity is preset to the known size, and the items are read in their
                        // written order.
                        ArrayList<Rec>(size).apply {
                            repeat(size) {
                                add(parcelableCreator<Rec>().createFromParcel(source))
                            }
                        }
                    }

                return StationCategory(type, orgId, title, displayType, moreLink, items)
            }

            override fun newArray(size: Int) = arrayOfNulls<StationCategory?>(size)
        }
    }
}
