/*
 * Feeds SearchResultParser.fromJson a page with one full podcast hit and two hits holding only a
 * type. It checks that only the podcast survives, that its episodes without audio are dropped, and
 * that facets and nbHits are read. It runs under Robolectric because org.json needs Android's
 * implementation in JVM tests.
 */
package org.peltalia.one.search.data.repo.parser

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.one.search.data.model.SearchPodcast
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchResultParserTest {

    @Test
    fun keepsParsableHitsAndSkipsBrokenOrUnknownOnes() {
        // The second episode has hasAudio false, so only episode 7 is expected after parsing.
        val podcast = """{"type":"podcast","url":"u","title":"Pod","bodyText":"b","teaser":"t",
            "objectID":"p1","displayDate":{"dateTime":"2020-01-01"},
            "podcast":{"id":1,"name":"n","url":"u","image":"i"},
            "episodes":[{"hasAudio":true,"id":7,"title":"e","displayDate":{"dateTime":"d"},
              "audio":{"duration":60,"id":3,"restricted":"no"}},
              {"hasAudio":false,"id":8,"title":"x","displayDate":{"dateTime":"d"},
              "audio":{"duration":1,"id":4,"restricted":"no"}}]}"""
        // nbHits is read from the page as 3 even though two of the three hits are dropped.
        val page = JSONObject("""{"hits":[$podcast,{"type":"story"},{"type":"video"}],
            "page":0,"query":"q","params":"p","facets":{"type":{"podcast":1}},"nbHits":3}""")

        val result = SearchResultParser.fromJson(page)

        val hit = result.hits.single() as SearchPodcast
        assertEquals(listOf(7), hit.episodes.map { it.id })
        assertEquals(mapOf("podcast" to 1), result.facetsType?.types)
        assertEquals(3, result.nbHits)
    }
}
