package org.peltalia.one.listening.viewmodel

import android.text.format.DateUtils
import java.util.Calendar
import java.util.Date
import org.peltalia.util.data.isSameYear

/**
 * Various methods for formatting dates
 */
interface ContentFormatter {

  /**
   * Formats a date into the desired output to be used within view model
   */
  fun formatDisplayDate(parsedDate: Date): String {
    // This is the shared formatter; each branch calls applyPattern before formatting, and that
    // pattern stays set for later users.
    val dateFormat = ContentVM.simpleDateFormat
    // A calendar holding the given date.
    val earlier = Calendar.getInstance().apply { time = parsedDate }
    val later = Calendar.getInstance()

    // 86,400,000 ms. If a date plus one day falls today, the date was yesterday.
    val ONE_DAY = 1000 * 60 * 60 * 24L

    // Checked from narrowest to widest: today, yesterday, same week, same year, then full date.
    return if (DateUtils.isToday(parsedDate.time)) {
      dateFormat.applyPattern("h:mm a z")
      dateFormat.format(parsedDate)
    } else if (DateUtils.isToday(parsedDate.time + ONE_DAY)) {
      "Yesterday"
    } else if (earlier.get(Calendar.YEAR) == later.get(Calendar.YEAR) &&
      earlier.get(Calendar.WEEK_OF_YEAR) == later.get(Calendar.WEEK_OF_YEAR)
    ) {
      dateFormat.applyPattern("EEEE")
      dateFormat.format(parsedDate)
    } else if (earlier.isSameYear(later)) {
      dateFormat.applyPattern("MMMM d")
      dateFormat.format(parsedDate)
    } else {
      dateFormat.applyPattern("MMMM d, yyyy")
      dateFormat.format(parsedDate)
    }
  }

  /**
   * Formats a date string into a String which requires a parse of the date format
   * as well as the typical date formatting.
   */
  fun formatDisplayDate(displayDate: String): String {

    val dateFormat = ContentVM.simpleDateFormat
    dateFormat.applyPattern("yyyy-MM-dd'T'HH:mm:ssz")
    val parsedDate = dateFormat.parse(displayDate)

    return formatDisplayDate(parsedDate)
  }
}
