/*
 * Turns a recommendation into a parcelable show tile that a nested list can display and hand
 * between Android components. `fromRecommendation` builds a tile from a `Rec` and an optional
 * interaction context. `writeToParcel` and `CREATOR` rebuild the same five fields, so both must
 * keep the same field order. The uid and content description are derived from the stored values
 * when they are read, not kept as separate state.
 */
package org.peltalia.one.listening.viewmodel

import android.os.Parcel
import android.os.Parcelable
import org.peltalia.listening.data.model.Rec
import org.peltalia.one.analytics.data.InteractionCtx

data class ShowTileNestedVM(
    override val rec : Rec?,
    val title: String,
    val logoUrl: String?,
    val uplink: String?,
    override val trackingChannel : InteractionCtx?
): NestedContentVM(),  Parcelable {

    // Display type of show tiles
    override fun displayType() = 2

    /**
     * Always read from `rec`, so reading it on a tile whose `rec` is null throws a
     * NullPointerException.
     */
    override val uid: String
        get() = rec!!.uid

    override val contentDescription: String
        get() = "$title podcast, view details and episodes"

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in constructor order, and `createFromParcel` reads them back in exactly
     * this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(rec, flags)
        dest.writeString(title)
        dest.writeString(logoUrl)
        dest.writeString(uplink)
        dest.writeParcelable(trackingChannel, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ShowTileNestedVM> {
            override fun createFromParcel(parcel: Parcel): ShowTileNestedVM {
                val rec : Rec? = parcel.readParcelable(ShowTileNestedVM::class.java.classLoader)
                // A null title read back is turned into an empty string because `title` is
                // non-null.
                val title = parcel.readString() ?: ""
                val logoUrl = parcel.readString()
                val upLink = parcel.readString()
                val trackingChannel : InteractionCtx? = parcel.readParcelable(ShowTileNestedVM::class.java.classLoader)
                return ShowTileNestedVM(rec, title, logoUrl, upLink, trackingChannel)
            }

            override fun newArray(size: Int): Array<ShowTileNestedVM?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * A missing program name gives an empty title, while the logo, uplink and context stay
         * nullable.
         */
        fun fromRecommendation(rec: Rec, ctx: InteractionCtx?): ShowTileNestedVM {
            return with(rec) {
                ShowTileNestedVM(rec, rec.program ?: "", rec.logoUrl, rec.upLinkUrl, ctx)
            }
        }
    }
}
