/*
 * Builds the view model for a podcast search result, holding the podcast's details and up to two
 * preview episodes, and parcels it for passing between Android components. newInstance turns a
 * SearchPodcast into this model, formatting each episode's date through the companion's
 * formatDateParts and its length through formatAudioDuration. Both date helpers reuse
 * ContentVM.simpleDateFormat and change its pattern, so each use applies the pattern it needs
 * before parsing or formatting.
 */
package org.peltalia.one.listening.viewmodel

import android.os.Parcel
import android.os.Parcelable
import java.text.ParseException
import java.util.Calendar
import java.util.Date
import org.peltalia.one.search.data.model.SearchPodcast

/**
 * The base ContentVM receives the first episode's origin, or an empty string when there is no
 * first episode.
 */
data class PodcastVM(
  val bodyText: String,
  val objectId: String,
  val isExplicit: Boolean,
  val teaser: String,
  val title: String,
  val url: String,
  val podcastId: Int,
  val podcastImage: String,
  val podcastName: String,
  val podcastOwner: String,
  val podcastUrl: String,
  val nestedEpisode1: NestedEpisode?,
  val nestedEpisode2: NestedEpisode?,
  val logoContentDescription: String
) : ContentVM(nestedEpisode1?.origin ?: "") {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(bodyText)
    out.writeString(objectId)
    out.writeInt(if (isExplicit) 1 else 0)
    out.writeString(teaser)
    out.writeString(title)
    out.writeString(url)
    out.writeInt(podcastId)
    out.writeString(podcastImage)
    out.writeString(podcastName)
    out.writeString(podcastOwner)
    out.writeString(podcastUrl)
    // Each optional episode is written as a presence flag: 0 when absent, or 1 followed by the
    // episode's own fields. createFromParcel reads the flag before deciding whether to read an
    // episode.
    if (nestedEpisode1 == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      nestedEpisode1.writeToParcel(out, flags)
    }
    if (nestedEpisode2 == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      nestedEpisode2.writeToParcel(out, flags)
    }
    // This is written last, so it must stay the last value read back.
    out.writeString(logoContentDescription)
  }

  companion object : ContentFormatter {
    @JvmField
    val CREATOR: Parcelable.Creator<PodcastVM> = object : Parcelable.Creator<PodcastVM> {
      override fun createFromParcel(parcel: Parcel): PodcastVM {
        return PodcastVM(
          parcel.readString()!!,
          parcel.readString()!!,
          parcel.readInt() != 0,
          parcel.readString()!!,
          parcel.readString()!!,
          parcel.readString()!!,
          parcel.readInt(),
          parcel.readString()!!,
          parcel.readString()!!,
          parcel.readString()!!,
          parcel.readString()!!,
          if (parcel.readInt() == 0) null else NestedEpisode.CREATOR.createFromParcel(parcel),
          if (parcel.readInt() == 0) null else NestedEpisode.CREATOR.createFromParcel(parcel),
          parcel.readString()!!
        )
      }

      override fun newArray(size: Int): Array<PodcastVM?> {
        return arrayOfNulls(size)
      }
    }

    @Throws(ParseException::class)
    fun formatDateParts(dateString: String): Pair<String, String> {
      val simpleDateFormat = ContentVM.simpleDateFormat
      // The input must be a timestamp ending in a time zone; a string that doesn't match throws
      // ParseException.
      simpleDateFormat.applyPattern("yyyy-MM-dd'T'HH:mm:ssz")
      val parsedDate = simpleDateFormat.parse(dateString)
      return formatDateParts(parsedDate)
    }

    @Throws(ParseException::class)
    fun newInstance(podcast: SearchPodcast): PodcastVM {
      // Only the first two episodes are shown; an empty list gives no nested episode and an empty
      // origin for ContentVM.
      val individualEpisode = if (podcast.episodes.isNotEmpty()) {
        val episode = podcast.episodes[0]
        val date = formatDateParts(episode.displayDate.dateTime)
        val duration = formatAudioDuration(episode.audio.duration)
        // The episode key joins the episode and audio ids with a colon, so episode 12 with audio
        // 34 gives "12:34".
        NestedEpisode(
          duration,
          "${episode.id}:${episode.audio.id}",
          episode.audio.restricted,
          date, episode.hasAudio,
          episode.image?.url,
          episode.image?.credit,
          episode.isExplicit,
          "SEARCH", episode.title, podcast.objectId
        )
      } else {
        null
      }

      // This needs at least two episodes; with exactly one, only the first slot is filled.
      val individualEpisode2 = if (podcast.episodes.size >= 2) {
        val episode = podcast.episodes[1]
        val date = formatDateParts(episode.displayDate.dateTime)
        val duration = formatAudioDuration(episode.audio.duration)
        NestedEpisode(
          duration,
          "${episode.id}:${episode.audio.id}",
          episode.audio.restricted,
          date, episode.hasAudio,
          episode.image?.url,
          episode.image?.credit,
          episode.isExplicit,
          "SEARCH", episode.title, podcast.objectId
        )
      } else {
        null
      }

      // The logo description appends " view details and episodes" to the podcast name, so a
      // podcast named News reads "News view details and episodes".
      return PodcastVM(
        podcast.bodyText,
        podcast.objectId,
        podcast.isExplicit,
        podcast.teaser,
        podcast.title,
        podcast.url,
        podcast.podcastMeta.id,
        podcast.podcastMeta.image,
        podcast.podcastMeta.name,
        podcast.podcastMeta.owner,
        podcast.podcastMeta.url,
        individualEpisode,
        individualEpisode2,
        "${podcast.podcastMeta.name} view details and episodes"
      )
    }

    fun formatDateParts(parsedDate: Date): Pair<String, String> {
      val simpleDateFormat = ContentVM.simpleDateFormat
      // Formatting sets the formatter's calendar to the given date
      simpleDateFormat.format(parsedDate)
      // In the current year the pair is (day, month), such as ("5", "MAR") in an English locale.
      // In any other year it is (month, year), such as ("MAR", four-digit year). Months are
      // uppercased in both branches.
      return if (simpleDateFormat.calendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
        simpleDateFormat.applyPattern("d")
        val day = simpleDateFormat.format(parsedDate)
        simpleDateFormat.applyPattern("MMM")
        val month = simpleDateFormat.format(parsedDate).uppercase()
        Pair(day, month)
      } else {
        simpleDateFormat.applyPattern("MMM")
        val month = simpleDateFormat.format(parsedDate).uppercase()
        // The formatter keeps this last pattern afterwards, which is why each caller applies its
        // own pattern first.
        simpleDateFormat.applyPattern("yyyy")
        val year = simpleDateFormat.format(parsedDate).uppercase()
        Pair(month, year)
      }
    }
  }
}
