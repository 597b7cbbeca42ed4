/*
 * Checks formatAudioDuration on counts of seconds. 3725 gives 1 hr 2 min with the 5 seconds
 * dropped, 7200 gives the plural hrs with no minutes, and 45 stays in seconds.
 */
package org.peltalia.one.listening.viewmodel

import org.junit.Assert.assertEquals
import org.junit.Test

class ContentVMTest {

  @Test
  fun audioDurationDropsSecondsOnceThereIsAMinute() {
    assertEquals("1 hr 2 min", ContentVM.formatAudioDuration(3725))
    assertEquals("2 hrs", ContentVM.formatAudioDuration(7200))
    assertEquals("45 sec", ContentVM.formatAudioDuration(45))
  }
}
