/*
 * Formats a date as relative text against a reference date: minutes or hours ago within a day,
 * "Yesterday" for the next day, and otherwise a short month date with or without the year. Short
 * month names come from customShortMonths once they are applied to the given formats.
 */
package org.peltalia.util.data

import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

@JvmField
val customShortMonths = arrayOf(
    "Jan.", "Feb.", "March", "April", "May", "June",
    "July", "Aug.", "Sept.", "Oct.", "Nov.", "Dec."
)

/**
 * Applies [customShortMonths] as the short month names of this format.
 */
fun SimpleDateFormat.applyCustomShortMonths() {
    val dateFormatSymbols = DateFormatSymbols(Locale("en", "US"))
    dateFormatSymbols.shortMonths = customShortMonths
    this.dateFormatSymbols = dateFormatSymbols
}

fun Date.toFormattedTime(
    compareDate: Date, shortMonthDate: SimpleDateFormat, shortMonthYear: SimpleDateFormat,
    calendarCompareDate: Calendar
): String {
    // The value is positive for past dates; toHours truncates, so 119 minutes gives 1.
    val elapsedHours = TimeUnit.MILLISECONDS.toHours(compareDate.time - time)

    return if (elapsedHours in 0..1) {
        val minutes = TimeUnit.MILLISECONDS.toMinutes(compareDate.time - time)
        // Inside 0..1 hours minutes run 0..119; 60..119 read "1 hour ago".
        when (minutes) {
            1L -> "$minutes minute ago"
            0L, in 2..59L -> "$minutes minutes ago"
            else -> "1 hour ago"
        }
    } else if (elapsedHours in 2..24) {
        "${elapsedHours.toInt()} hours ago"
    } else {
        // more than 24 hours, or a date in the future
        when (elapsedHours.toInt() / 24) {
            // Days count as whole 24-hour blocks: 25 hours gives 25 / 24 = 1, which reads
            // "Yesterday", and 48 hours gives 2 and falls through to a date.
            1 -> "Yesterday"
                else -> {
                    // thisCal is built only so that isSameYear can compare this date against
                    // calendarCompareDate.
                    val thisCal = Calendar.getInstance()
                    thisCal.time = this

                    when (thisCal.isSameYear(calendarCompareDate)) {
                      true -> {
                       shortMonthDate.format(this)
                      }
                      false -> {
                        shortMonthYear.format(this)
                      }
                    }
                }
        }
    }
}
