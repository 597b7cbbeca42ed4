/*
 * Carries a channel's settings between Android components as a Parcelable written by hand.
 * writeToParcel and createFromParcel must use the same field order and the same types. The two
 * enums travel as their name strings and are rebuilt with valueOf.
 */
package org.peltalia.listening.data.model

import android.os.Parcel
import android.os.Parcelable

data class Channel(
    val href: String,
    val id: String,
    val fullName: String,
    val description: String,
    val displayType: DisplayType,
    val emptyText: String?,
    val refreshRule: RefreshRule,
    val position: Int
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }
    
    /**
     * This order is the parcel layout: href, id, fullName, description, displayType name,
     * emptyText, refreshRule name, position.
     */
    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeString(href)
        out.writeString(id)
        out.writeString(fullName)
        out.writeString(description)
        out.writeString(displayType.name)
        out.writeString(emptyText)
        out.writeString(refreshRule.name)
        out.writeInt(position)
    }
    
    companion object {
        
        @JvmField
        val CREATOR: Parcelable.Creator<Channel> = object : Parcelable.Creator<Channel> {
            override fun createFromParcel(parcel: Parcel): Channel {
                // Each !! throws NullPointerException if a required string is absent. emptyText is
                // the only field read without !!, so it may come back null. valueOf throws
                // IllegalArgumentException on an unknown name.
                return Channel(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    DisplayType.valueOf(parcel.readString()!!),
                    parcel.readString(),
                    RefreshRule.valueOf(parcel.readString()!!),
                    parcel.readInt()
                )
            }
            
            override fun newArray(size: Int): Array<Channel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
