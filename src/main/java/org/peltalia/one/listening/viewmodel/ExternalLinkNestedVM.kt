/*
 * Describes a nested entry that links to an external action, exposing a spoken description and a
 * uid taken from its rec. It is parcelled in field order, and rec and trackingChannel are written
 * as nested Parcelables that are read back with this class's class loader. Required strings become
 * "" if the parcel holds null, while the logo and glyph URLs keep null.
 */
package org.peltalia.one.listening.viewmodel

import android.os.Parcel
import android.os.Parcelable
import org.peltalia.listening.data.model.Rec
import org.peltalia.one.analytics.data.InteractionCtx

/**
 * Nested entry linking out to an external action.
 */
data class ExternalLinkNestedVM(
    override val rec: Rec?,
    val title: String,
    val desc: String,
    val logoUrl: String?,
    val glyphUrl: String?,
    val actionUrl: String,
    override val trackingChannel: InteractionCtx?
) : NestedContentVM(), Parcelable {

    /**
     * Joins the title and description into a phrase, so "News" and "Daily" give "Play News Daily
     * button".
     */
    override val contentDescription: String
        get() = "Play $title $desc button"

    /**
     * Needs rec to be non-null; reading uid when rec is null throws.
     */
    override val uid: String
        get() = rec!!.uid

    // Display type of external link entries
    override fun displayType() = 5

    /**
     * The write order must match the reads in createFromParcel, because the values are read back
     * by position.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(rec, flags)
        out.writeString(title)
        out.writeString(desc)
        out.writeString(logoUrl)
        out.writeString(glyphUrl)
        out.writeString(actionUrl)
        out.writeParcelable(trackingChannel, flags)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ExternalLinkNestedVM> {
            // The class loader lets Rec and InteractionCtx be found when they are unparcelled.
            override fun createFromParcel(parcel: Parcel) = ExternalLinkNestedVM(
                parcel.readParcelable<Rec>(ExternalLinkNestedVM::class.java.classLoader),
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString(),
                parcel.readString(),
                parcel.readString() ?: "",
                parcel.readParcelable<InteractionCtx>(ExternalLinkNestedVM::class.java.classLoader)
            )

            override fun newArray(size: Int) = arrayOfNulls<ExternalLinkNestedVM>(size)
        }
    }
}
