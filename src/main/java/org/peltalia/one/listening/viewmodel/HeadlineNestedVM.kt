/*
 * Holds the data for one headline item in a nested list, fills in the shared NestedContentVM
 * contract, and can be flattened into a Parcel and rebuilt from it. writeToParcel and
 * CREATOR.createFromParcel must handle the same ten fields in the same order, because a Parcel is
 * read back by position, not by name.
 */
package org.peltalia.one.listening.viewmodel

import android.os.Parcel
import android.os.Parcelable
import org.peltalia.listening.data.model.Rec
import org.peltalia.one.analytics.data.InteractionCtx
import org.peltalia.reading.data.model.RenderType

data class HeadlineNestedVM(
    val title: String,
    override val rec: Rec?,
    override val uid: String,
    val image: String?,
    val time: String?,
    val storyUrl: String?,
    val hasAudio: Boolean,
    val renderType: RenderType,
    val description: String?,
    val wideImage: String?
) : NestedContentVM(), Parcelable {

    /**
     * Returns 8 only when the item is PRIMARY and also has a wide image; for example, PRIMARY with
     * a null wideImage falls back to 7.
     */
    override fun displayType(): Int =
        if (renderType == RenderType.PRIMARY && wideImage != null) 8 else 7

    override val contentDescription: String
        get() = "Read $title button"

    override val trackingChannel: InteractionCtx?
        get() = TODO("not implemented")

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeParcelable(rec, flags)
        out.writeString(uid)
        out.writeString(image)
        out.writeString(time)
        out.writeString(storyUrl)
        // The Boolean is stored as an int, 1 or 0, and reading treats any nonzero value as true.
        out.writeInt(if (hasAudio) 1 else 0)
        // The enum is stored by its name, so renaming a RenderType constant makes
        // RenderType.valueOf fail when the item is read back.
        out.writeString(renderType.name)
        out.writeString(description)
        out.writeString(wideImage)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<HeadlineNestedVM> {
            override fun createFromParcel(parcel: Parcel): HeadlineNestedVM = parcel.run { HeadlineNestedVM(
                title = readString(),
                rec = readParcelable(HeadlineNestedVM::class.java.classLoader),
                uid = readString(),
                image = readString(),
                time = readString(),
                storyUrl = readString(),
                hasAudio = readInt() != 0,
                renderType = RenderType.valueOf(readString()),
                description = readString(),
                wideImage = readString()
            ) }

            override fun newArray(size: Int): Array<HeadlineNestedVM?> = arrayOfNulls(size)
        }
    }
}
