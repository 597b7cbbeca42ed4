/*
 * Holds a playable nested item, with a title, duration, explicit flag and optional links, and
 * passes it through a Parcel. Its uid comes from rec instead of being stored, and
 * contentDescription reuses the title. Writing and reading keep eight values in the same order.
 */
package org.peltalia.one.listening.viewmodel

import android.os.Parcel
import android.os.Parcelable
import org.peltalia.listening.data.model.Rec
import org.peltalia.one.analytics.data.InteractionCtx

data class PlayableNestedVM(
    override val rec: Rec?,
    val title: String,
    val duration: String,
    val isExplicit: Boolean,
    val logoUrl: String?,
    val uplink: String?,
    val actionUrl: String?,
    override val trackingChannel: InteractionCtx?
) : NestedContentVM(), Parcelable {

    override val contentDescription: String
        get() = title
    /**
     * Every playable item reports display type 4, whatever its fields hold.
     */
    override fun displayType(): Int = 4
    override val uid: String
        get() = rec!!.uid

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(rec, flags)
        out.writeString(title)
        out.writeString(duration)
        out.writeInt(if (isExplicit) 1 else 0)
        out.writeString(logoUrl)
        out.writeString(uplink)
        out.writeString(actionUrl)
        // trackingChannel is written last, as a Parcelable, so it must be read last.
        out.writeParcelable(trackingChannel, flags)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PlayableNestedVM> {
            override fun createFromParcel(parcel: Parcel): PlayableNestedVM = parcel.run {
                // Both nested Parcelables are read with this class's class loader, and the fields
                // come back in write order, from rec first to trackingChannel last.
                PlayableNestedVM(
                    rec = readParcelable(PlayableNestedVM::class.java.classLoader),
                    title = readString(),
                    duration = readString(),
                    isExplicit = readInt() != 0,
                    logoUrl = readString(),
                    uplink = readString(),
                    actionUrl = readString(),
                    trackingChannel = readParcelable(PlayableNestedVM::class.java.classLoader)
                )
            }

            override fun newArray(size: Int): Array<PlayableNestedVM?> = arrayOfNulls(size)
        }
    }
}
