/*
 * Checks SearchRepoImpl's paging against a fake engine. The engine returns one podcast whose id is
 * "p" plus the startIndex asked for, or throws IOException once fail is set.
 */
package org.peltalia.one.search.data.repo

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.peltalia.one.search.data.model.SearchDisplayDate
import org.peltalia.one.search.data.model.SearchPodcast
import org.peltalia.one.search.data.model.SearchPodcastMeta
import org.peltalia.one.search.data.model.SearchResult

class SearchRepoImplTest {

  /**
   * Only the id varies; every other field is fixed filler.
   */
  private fun podcast(id: String) = SearchPodcast("", SearchDisplayDate("2020-01-01T00:00:00+0000"), id,
    false, SearchPodcastMeta(1, "", "name", "owner", ""), "", "title", "", emptyArray())

  @Test
  fun firstPageReplacesLaterPagesAppendAndFailureKeepsList() = runBlocking {
    var fail = false
    val repo = SearchRepoImpl(object : SearchEngine {
      override suspend fun search(query: String, filter: String?, startIndex: Int, pageSize: Int): SearchResult {
        if (fail) throw java.io.IOException("offline")
        return SearchResult(listOf(podcast("p$startIndex")), startIndex, query, "", null, 1)
      }
    })
    // A second page-0 search must replace the list, not add a second p0.
    repo.search("q", null, 0, 10)
    repo.search("q", null, 0, 10)
    // Page 1 is appended after p0.
    repo.search("q", null, 1, 10)
    fail = true
    // The engine throws here. The repo must not pass the exception on, or runBlocking would fail
    // the test, and the list must stay [p0, p1].
    repo.search("q", null, 2, 10)
    val ids = repo.searchResult.first().map { (it as org.peltalia.one.listening.viewmodel.PodcastVM).objectId }
    assertEquals(listOf("p0", "p1"), ids)
  }
}
