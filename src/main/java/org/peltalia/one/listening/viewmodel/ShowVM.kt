/*
 * Builds a search-result view model for a show, with up to two preview episodes, and makes it
 * parcelable. `newInstance` maps a `SearchShow`, choosing the display date from the first episode
 * or from the show itself. It also builds a `NestedEpisode` for each of the first two episodes and
 * an accessibility description. `writeToParcel` and `CREATOR` must stay in matching field order.
 * The companion object also serves as the `ContentFormatter`, and it turns ISO timestamps into
 * relative labels through the `simpleDateFormat` that it shares with `ContentVM`.
 */
package org.peltalia.one.listening.viewmodel

import android.os.Parcel
import android.os.Parcelable
import org.peltalia.one.search.data.model.SearchShow

/**
 * Show result built from a search hit with up to two preview episodes; the first episode's origin,
 * or an empty string, is passed to ContentVM.
 */
data class ShowVM(
    val bodyText: String,
    val displayDate: String?,
    val objectId: String,
    val teaser: String,
    val title: String,
    val logoUrl: String?,
    val artUrl: String?,
    val url: String,
    val nestedEpisode1: NestedEpisode?,
    val nestedEpisode2: NestedEpisode?,
    val logoContentDescription: String
) : ContentVM(nestedEpisode1?.origin ?: "") {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order here must match `createFromParcel` field by field. `writeTypedObject` records
     * whether each episode is null, so a show with zero or one episode round-trips intact.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(bodyText)
        dest.writeString(displayDate)
        dest.writeString(objectId)
        dest.writeString(teaser)
        dest.writeString(title)
        dest.writeString(logoUrl)
        dest.writeString(artUrl)
        dest.writeString(url)
        dest.writeTypedObject(nestedEpisode1, flags)
        dest.writeTypedObject(nestedEpisode2, flags)
        dest.writeString(logoContentDescription)
    }

    /**
     * Because the companion implements `ContentFormatter`, `newInstance` can call
     * `formatDisplayDate` directly.
     */
    companion object : ContentFormatter {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ShowVM> {
            override fun createFromParcel(parcel: Parcel): ShowVM {
                val bodyText = parcel.readString() ?: ""
                val displayDate = parcel.readString()
                val objectId = parcel.readString() ?: ""
                val teaser = parcel.readString() ?: ""
                val title = parcel.readString() ?: ""
                val logoUrl = parcel.readString()
                val artUrl = parcel.readString()
                val url = parcel.readString() ?: ""
                val nestedEpisode1 = parcel.readTypedObject(NestedEpisode.CREATOR)
                val nestedEpisode2 = parcel.readTypedObject(NestedEpisode.CREATOR)
                val logoContentDescription = parcel.readString() ?: ""
                return ShowVM(bodyText, displayDate, objectId, teaser, title, logoUrl, artUrl, url, nestedEpisode1, nestedEpisode2, logoContentDescription)
            }

            override fun newArray(size: Int): Array<ShowVM?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Episodes beyond the second are ignored. For example, a show with three episodes yields
         * previews of episodes 0 and 1 only, and its date comes from episode 0.
         */
        fun newInstance(searchShow: SearchShow): ShowVM {
            var firstEpisode: NestedEpisode? = null
            var secondEpisode: NestedEpisode? = null

            val displayDate : String?
            if(searchShow.episodes.isNotEmpty()) {
                val firstSearchEpisode = searchShow.episodes[0]
                // When episodes exist, the first episode's date is shown instead of the show's own
                // date.
                displayDate = formatDisplayDate(firstSearchEpisode.displayDate.dateTime)
                // The id joins the episode id and the audio id with a colon. For example, episode
                // "e7" with audio "a3" gives "e7:a3".
                firstEpisode = NestedEpisode(
                    ContentVM.formatAudioDuration(firstSearchEpisode.audio.duration),
                    "${firstSearchEpisode.id}:${firstSearchEpisode.audio.id}",
                    firstSearchEpisode.audio.restricted,
                    Pair("", ""),
                    firstSearchEpisode.hasAudio,
                    firstSearchEpisode.image?.url,
                    firstSearchEpisode.image?.credit,
                    firstSearchEpisode.isExplicit,
                    "SEARCH",
                    firstSearchEpisode.title
                )
            } else {
                // With no episodes, the show's own date is used, and the result stays null if the
                // show has none.
                displayDate = searchShow.displayDate?.let { formatDisplayDate(it.dateTime) }
            }


            // The second preview exists only when the list holds at least two episodes, so
            // `nestedEpisode2` may be null even when `nestedEpisode1` is set.
            if(searchShow.episodes.size >= 2) {
                val secondSearchEpisode = searchShow.episodes[1]
                secondEpisode = NestedEpisode(
                    ContentVM.formatAudioDuration(secondSearchEpisode.audio.duration),
                    "${secondSearchEpisode.id}:${secondSearchEpisode.audio.id}",
                    secondSearchEpisode.audio.restricted,
                    Pair("", ""),
                    secondSearchEpisode.hasAudio,
                    secondSearchEpisode.image?.url,
                    secondSearchEpisode.image?.credit,
                    secondSearchEpisode.isExplicit,
                    "SEARCH",
                    secondSearchEpisode.title
                )
            }

            val contentDescription = searchShow.title + " view details and stories"
            return ShowVM(
                searchShow.bodyText,
                displayDate,
                searchShow.objectId,
                searchShow.teaser,
                searchShow.title,
                searchShow.logoUrl,
                searchShow.artUrl,
                searchShow.url,
                firstEpisode,
                secondEpisode,
                contentDescription
            )
        }

        // "TODAY", "YESTERDAY", or else the weekday and date
        override fun formatDisplayDate(displayDate: String): String {
            val relativeDateStr: String
            // The pattern is reapplied on every call because the shared formatter may have been
            // left on the weekday pattern by an earlier call. `parse` throws if the input does not
            // match this pattern.
            ContentVM.simpleDateFormat.applyPattern("yyyy-MM-dd'T'HH:mm:ssz")
            val formattedDate = ContentVM.simpleDateFormat.parse(displayDate)
            if(android.text.format.DateUtils.isToday(formattedDate.time)) {
                relativeDateStr = "TODAY"
            } else if(android.text.format.DateUtils.isToday(formattedDate.time + 24*60*60*1000)) {
                relativeDateStr = "YESTERDAY"
            } else {
                // Older dates get the full weekday name, the month name and the day number. This
                // leaves the shared formatter on this pattern until the next call.
                ContentVM.simpleDateFormat.applyPattern("EEEE, MMMM d")
                relativeDateStr = ContentVM.simpleDateFormat.format(formattedDate)
            }
            return relativeDateStr
        }
    }
}
