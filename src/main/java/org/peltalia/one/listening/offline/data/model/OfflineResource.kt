/*
 * Room row for one offline download, keyed by uid, that can also be passed in intents as a
 * Parcelable. writeToParcel and CREATOR read and write the fields in one fixed order: uid,
 * origUrl, fileUri, downloadId, then isComplete as an int.
 */
package org.peltalia.one.listening.offline.data.model

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "offline_resource")
data class OfflineResource(
    @field:PrimaryKey
    val uid: String,
    val origUrl: String?,
    val fileUri: String?,
    val downloadId: Long,
    val isComplete: Boolean
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(uid)
        dest.writeString(origUrl)
        dest.writeString(fileUri)
        dest.writeLong(downloadId)
        // The Boolean is written as 1 or 0, and the reader treats any nonzero value as true.
        dest.writeInt(if (isComplete) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OfflineResource> = object : Parcelable.Creator<OfflineResource> {
            override fun createFromParcel(source: Parcel): OfflineResource {
                // uid is asserted non-null, so a parcel whose first string is null throws here.
                return OfflineResource(
                    source.readString()!!,
                    source.readString(),
                    source.readString(),
                    source.readLong(),
                    source.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<OfflineResource?> {
                return arrayOfNulls(size)
            }
        }
    }
}
