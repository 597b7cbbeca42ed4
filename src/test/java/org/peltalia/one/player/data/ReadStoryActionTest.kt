/*
 * Checks how ReadStoryAction routes a recommendation's readStoryUrl. A link on the app's own site
 * goes to HomeActivity with the reading destination and the link as extras, and any other link
 * goes to a plain ACTION_VIEW intent. One rec is built with mostly null fields and varied per case
 * through copy. After each invoke, the started intent is taken from the shadow application, which
 * removes it from the queue.
 */
package org.peltalia.one.player.data

import android.content.Intent
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.R
import org.peltalia.listening.data.model.CardType
import org.peltalia.listening.data.model.Rating
import org.peltalia.listening.data.model.Rec
import org.peltalia.one.home.view.HomeActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReadStoryActionTest {
    private val app = RuntimeEnvironment.getApplication()
    private val rating = Rating("m1", "STORY", "START", 0, 120, listOf("a1"), "npr", "2024-01-05T09:30:00-0500", null, null)
    private val rec = Rec(
        CardType.AUDIO, "r1", false, "Rec r1", true, "why", rating, null, null, null, null, 120, Date(1000L),
        null, null, null, "https://audio/r1.mp3", null, null, null, null, null, null, null, null, null, null,
        null, null, null, listOf("https://imp"), null, null, null, null, null, null, null, null, null, null,
        null, null, null, null, null, null, null,
    )

    @Test
    fun storiesOnTheSiteOpenInTheReadingScreenAndOthersInAViewer() {
        ReadStoryAction(rec.copy(readStoryUrl = "https://www.peltalia.org/story/1"), app).invoke()
        val home = shadowOf(app).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        // The default of 0 makes a missing extra fail the comparison.
        assertEquals(R.id.dest_readStory, home.getIntExtra("navigation_destination", 0))
        assertEquals("https://www.peltalia.org/story/1", home.getStringExtra("contentLink"))

        ReadStoryAction(rec.copy(readStoryUrl = "https://example.org/story/2"), app).invoke()
        val viewer = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, viewer.action)
        assertEquals("https://example.org/story/2", viewer.dataString)
    }
}
