/*
 * Checks that truncate keeps the first maxLen characters when style is true, the last ones when
 * false, and leaves shorter strings unchanged.
 */
package org.peltalia.one.di

import org.junit.Assert.assertEquals
import org.junit.Test

class StringTruncateTest {

  @Test
  fun keepsStartOrEndUpToMaxLen() {
    assertEquals("abc", "abcdef".truncate(maxLen = 3, style = true))
    assertEquals("def", "abcdef".truncate(maxLen = 3, style = false))
    assertEquals("ab", "ab".truncate(maxLen = 3, style = true))
  }
}
