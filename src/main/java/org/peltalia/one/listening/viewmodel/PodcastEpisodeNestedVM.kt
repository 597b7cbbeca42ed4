/*
 * Holds one podcast episode shown nested inside other content and moves it between Android
 * components as a Parcelable. writeToParcel and CREATOR.createFromParcel must handle the ten
 * fields in the same order, since a Parcel is read back by position.
 */
package org.peltalia.one.listening.viewmodel

import android.os.Parcel
import android.os.Parcelable
import org.peltalia.listening.data.model.Rec
import org.peltalia.one.analytics.data.InteractionCtx

data class PodcastEpisodeNestedVM(
    override val rec: Rec?,
    val title: String,
    val logoUrl: String?,
    val date: String,
    val duration: String,
    val isExplicit: Boolean,
    val uplink: String?,
    override val uid: String,
    val origin: String,
    override val trackingChannel: InteractionCtx?
) : NestedContentVM(), Parcelable {
  // Display type of podcast episodes
  override fun displayType() = 1

  /**
   * With a rec this reads "Title, from Program" using the rec's program; without a rec it is just
   * the title.
   */
  override val contentDescription: String
    get() = rec?.let { "$title, from ${it.program}" } ?: title

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeParcelable(rec, flags)
    parcel.writeString(title)
    parcel.writeString(logoUrl)
    parcel.writeString(date)
    parcel.writeString(duration)
    // The Boolean is stored as an int, 1 or 0, and the reader treats any nonzero value as true.
    parcel.writeInt(if (isExplicit) 1 else 0)
    parcel.writeString(uplink)
    parcel.writeString(uid)
    parcel.writeString(origin)
    parcel.writeParcelable(trackingChannel, flags)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<PodcastEpisodeNestedVM> = object : Parcelable.Creator<PodcastEpisodeNestedVM> {
      override fun createFromParcel(parcel: Parcel): PodcastEpisodeNestedVM {
        // Non-null fields use !!, so a parcel missing one of those strings throws here rather than
        // building a partial object.
        return PodcastEpisodeNestedVM(
            parcel.readParcelable(PodcastEpisodeNestedVM::class.java.classLoader),
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readParcelable(PodcastEpisodeNestedVM::class.java.classLoader)
        )
      }

      override fun newArray(size: Int): Array<PodcastEpisodeNestedVM?> {
        return arrayOfNulls(size)
      }
    }
  }
}
