package org.peltalia.one.listening.viewmodel

import android.os.Parcelable
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * ContentVM is the base class for all of the content view models.
 */
sealed class ContentVM(open val origin: String) : Parcelable {
  companion object {

    /**
     * Callers change this shared instance's pattern, so set one before each parse or format.
     */
    @JvmField
    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz", Locale.US)

    // hours plus remaining minutes, else only minutes, else seconds when under a minute
    fun formatAudioDuration(duration: Int): String {
      val secs = duration.toLong()
      var brokenAt = 0L
      val minutesText = StringBuilder()
      val hours = secs / 3600

      // Zero gives "". Leftover seconds are dropped once there is a minute: 3725 gives "1 hr 2
      // min", 7200 gives "2 hrs", 45 gives "45 sec".
      return if (secs == 0L) ""
      else {
        if (hours >= 1) {
          minutesText.append(hours.toString() + " " + if (hours == 1L) "hr" else "hrs")
          brokenAt = secs - hours * 3600
          val remainingMinutes: String? = formatAbbreviatedMinutes(brokenAt)
          remainingMinutes?.apply {
            minutesText.append(" $this")
          }
        } else {
          val allMins = formatAbbreviatedMinutes(secs)

          allMins?.apply {
            minutesText.append(this)
          }
          if (allMins == null) {
            minutesText.append(secs.toString() + " sec")
          }
        }
        return minutesText.toString().trim()
      }
    }
  }
}
