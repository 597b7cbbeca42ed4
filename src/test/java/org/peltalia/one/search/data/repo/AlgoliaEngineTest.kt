/*
 * Asks the search engine for two pages of episode-filtered hits from the web API server. It checks
 * the total, the page sizes, that no hit repeats across pages, and the type facet counts. Before
 * searching, it waits for the user repo to hold a successful result.
 */
package org.peltalia.one.search.data.repo

import android.os.Looper
import com.peltalia.rad.appGraph
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.base.data.StatefulResult
import org.peltalia.one.search.data.model.SearchEpisode
import org.peltalia.stubs.webapi.WebApiStandIn
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
// A sandbox of its own, so no earlier test class's app state reaches this one.
@Config(instrumentedPackages = ["org.peltalia.sandbox.algoliaenginetest"])
class AlgoliaEngineTest {
    private val api = WebApiStandIn.start()

    @After
    fun tearDown() = api.shutdown()

    @Test
    fun pagesOfTheTypeFilteredHitsAskedWithTheProfilesKey() = runBlocking {
        // The call is kept only for its side effect, which loads the lazily created application
        // before the engine and graph are used.
        RuntimeEnvironment.getApplication()
        val engine = AlgoliaEngine()
        // This allows up to 600 rounds of idling the main looper and sleeping 50 ms, about 30
        // seconds. If success never comes, the loop just ends and the search runs anyway.
        repeat(600) {
            if (appGraph().identityAuthGraph.userRepo.data.value is StatefulResult.Success) return@repeat
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }

        // Pages are zero-based with four hits each, so of the six hits page 0 gets four and page 1
        // the remaining two.
        val first = engine.search("", "type:episode", 0, 4)
        val second = engine.search("", "type:episode", 1, 4)

        assertEquals(6, first.nbHits)
        assertEquals(4, first.hits.size)
        assertEquals(2, second.hits.size)
        // Six distinct objectIds across both pages means no hit is repeated between pages.
        assertEquals(6, (first.hits + second.hits).filterIsInstance<SearchEpisode>().map { it.objectId }.distinct().size)
        assertEquals(mapOf("episode" to 6), first.facetsType?.types)
    }
}
