/*
 * Feeds configurations to WideLayoutLiveData and reads back its value, checking when a layout
 * counts as wide.
 */
package org.peltalia.util.data

import android.content.res.Configuration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WideLayoutLiveDataTest {

    @Test
    fun wideInLandscapeOrOnALargeScreenOnly() {
        val live = WideLayoutLiveData(RuntimeEnvironment.getApplication())
        // Applies a configuration with only the layout size and the dp dimensions set, then
        // returns the value that results.
        fun wide(layout: Int, widthDp: Int, heightDp: Int): Boolean? {
            live.applyConfiguration(Configuration().apply {
                screenLayout = layout; screenWidthDp = widthDp; screenHeightDp = heightDp
            })
            return live.value
        }
        // A normal screen at 400×800 dp is portrait and so not wide, the same screen at 800×400 is
        // landscape and wide, and a large screen is wide even in portrait at 600×900.
        assertEquals(false, wide(Configuration.SCREENLAYOUT_SIZE_NORMAL, 400, 800))
        assertEquals(true, wide(Configuration.SCREENLAYOUT_SIZE_NORMAL, 800, 400))
        assertEquals(true, wide(Configuration.SCREENLAYOUT_SIZE_LARGE, 600, 900))
    }
}
