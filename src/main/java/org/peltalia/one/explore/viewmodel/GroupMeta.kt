package org.peltalia.one.explore.viewmodel

import android.os.Parcel
import android.os.Parcelable

data class GroupMeta(
    val fullName: String,
    val moreMeta: String?,
    val emptyText: String? = null,
    val isEmptyState: Boolean = false,
    var tintColor: Int? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Fields are written in constructor order, and createFromParcel reads them back in the
        // same order, so both must change together.
        out.writeString(fullName)
        out.writeString(moreMeta)
        out.writeString(emptyText)
        out.writeInt(if (isEmptyState) 1 else 0)
        // A nullable Int is written as a presence flag followed by the value, so null survives the
        // round trip instead of turning into 0.
        if (tintColor != null) {
            out.writeInt(1)
            out.writeInt(tintColor!!)
        } else {
            out.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<GroupMeta> {
        override fun createFromParcel(`in`: Parcel) = GroupMeta(
                `in`.readString()!!,
                `in`.readString(),
                `in`.readString(),
                `in`.readInt() != 0,
                if (`in`.readInt() == 0) null else `in`.readInt()
        )

        override fun newArray(size: Int) = arrayOfNulls<GroupMeta>(size)
    }
}
