/*
 * A Parcelable view model for one nested episode row. It reports display type 1, builds a content
 * description, and writes its eight fields to a Parcel in a fixed order that CREATOR reads back in
 * the same order.
 */
package org.peltalia.one.listening.viewmodel

import android.os.Parcel
import android.os.Parcelable
import org.peltalia.listening.data.model.Rec
import org.peltalia.one.analytics.data.InteractionCtx

data class AggEpisodeVM(
  override val rec: Rec?,
  val title: String,
  val date: Pair<String, String>,
  val duration: String,
  val isExplicit: Boolean,
  override val uid: String,
  val origin: String,
  override val trackingChannel: InteractionCtx?
) : NestedContentVM(), Parcelable {

  // Display type of podcast episodes
  override fun displayType() = 1

  /**
   * With a rec, the title is followed by the rec's program, so title "Ep 5" and program "Weekly"
   * give "Ep 5, from Weekly"; without a rec, only the title is used.
   */
  override val contentDescription: String
    get() = (if (rec == null) null else "$title, from ${rec.program}") ?: title

  override fun describeContents() = 0

  /**
   * The write order here must match the read order in createFromParcel, and the boolean is written
   * as the int 1 or 0.
   */
  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeParcelable(rec, flags)
    out.writeString(title)
    // Kotlin's Pair is Serializable, so the date goes through Java serialization.
    out.writeSerializable(date)
    out.writeString(duration)
    out.writeInt(if (isExplicit) 1 else 0)
    out.writeString(uid)
    out.writeString(origin)
    out.writeParcelable(trackingChannel, flags)
  }

  companion object {

    @JvmField
    val CREATOR = object : Parcelable.Creator<AggEpisodeVM> {

      override fun createFromParcel(parcel: Parcel): AggEpisodeVM? {
        return AggEpisodeVM(
          parcel.readParcelable<Rec>(AggEpisodeVM::class.java.classLoader),
          parcel.readString()!!,
          parcel.readSerializable() as Pair<String, String>,
          parcel.readString()!!,
          parcel.readInt() != 0,
          parcel.readString()!!,
          parcel.readString()!!,
          parcel.readParcelable(AggEpisodeVM::class.java.classLoader)
        )
      }

      override fun newArray(size: Int): Array<AggEpisodeVM?> = arrayOfNulls(size)
    }
  }
}
