/*
 * Represents a recommended story as a nested content item whose date and duration are already
 * formatted for display. An instance comes either from a Rec and interaction context through
 * fromRecommendation, or from a Parcel through CREATOR. The constructor is private, so no other
 * code can build one. writeToParcel and createFromParcel use the same field order: rec and
 * trackingChannel go in as nested Parcelables and the rest as strings.
 */
package org.peltalia.one.listening.viewmodel

import android.os.Parcel
import android.os.Parcelable
import org.peltalia.listening.data.model.CardType
import org.peltalia.listening.data.model.Rec
import org.peltalia.one.analytics.data.InteractionCtx

class StoryNestedVM private constructor(
        override val rec: Rec?,
        val title: String,
        val date: String,
        val duration: String,
        override val uid: String,
        val origin: String,
        override val trackingChannel: InteractionCtx?) : NestedContentVM(), Parcelable {

    /**
     * The title alone serves as the content description.
     */
    override val contentDescription: String
            get() = title


    /**
     * Equality covers all seven constructor fields, including the source rec and the tracking
     * context.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StoryNestedVM) return false

        if (rec != other.rec) return false
        if (title != other.title) return false
        if (date != other.date) return false
        if (duration != other.duration) return false
        if (uid != other.uid) return false
        if (origin != other.origin) return false
        if (trackingChannel != other.trackingChannel) return false

        return true
    }

    override fun hashCode(): Int {
        var result = rec?.hashCode() ?: 0
        result = 31 * result + title.hashCode()
        result = 31 * result + date.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + uid.hashCode()
        result = 31 * result + origin.hashCode()
        result = 31 * result + (trackingChannel?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "StoryNestedVM(rec=$rec, title=$title, date=$date, duration=$duration, uid=$uid, origin=$origin, trackingChannel=$trackingChannel)"
    }

    override fun describeContents(): Int {
        return 0
    }

    // Display type code for a playable story
    override fun displayType(): Int = 1


    /**
     * This order must match createFromParcel. The two nested Parcelables are read back with this
     * class's class loader.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(rec, flags)
        out.writeString(title)
        out.writeString(date)
        out.writeString(duration)
        out.writeString(uid)
        out.writeString(origin)
        out.writeParcelable(trackingChannel, flags)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<StoryNestedVM> {
            override fun createFromParcel(parcel: Parcel): StoryNestedVM {
                return StoryNestedVM(
                        parcel.readParcelable(StoryNestedVM::class.java.classLoader),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readParcelable(StoryNestedVM::class.java.classLoader)                )
            }

            override fun newArray(size: Int): Array<StoryNestedVM?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Missing values become empty strings rather than nulls, and origin is taken from the
         * rec's rating.
         */
        fun fromRecommendation(rec: Rec, ctx: InteractionCtx): StoryNestedVM {
            val date = rec.date


            // A STREAM rec never shows a date, and neither does a rec without one; both get an
            // empty string.
            val formattedDate = if (rec.type != CardType.STREAM && date != null) {
                PodcastVM.formatDisplayDate(date)
            } else ""

            // The duration is truncated to an Int before formatting. A null duration stays null
            // here and becomes an empty string in the constructor call below.
            val duration = rec.duration?.let { ContentVM.formatAudioDuration(it.toInt()) }

            return StoryNestedVM(
                    rec,
                    rec.title,
                    formattedDate,
                    duration ?: "",
                    rec.uid,
                    rec.rating.origin,
                    ctx
            )
        }
    }
}
