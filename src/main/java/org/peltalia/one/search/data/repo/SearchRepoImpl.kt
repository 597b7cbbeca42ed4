/*
 * Converts engine pages into the view-model list the search screen shows. Each search call marks
 * the status LOADING, fetches one page, converts its hits into a list this instance owns,
 * publishes a copy, and marks LOADED however the call ends.
 */
package org.peltalia.one.search.data.repo

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import org.peltalia.one.listening.viewmodel.ContentVM
import org.peltalia.one.listening.viewmodel.EpisodeVM
import org.peltalia.one.listening.viewmodel.PodcastVM
import org.peltalia.one.listening.viewmodel.ShowVM
import org.peltalia.one.listening.viewmodel.StationStreamsVM
import org.peltalia.one.listening.viewmodel.StoryVM
import org.peltalia.one.search.data.model.SearchEpisode
import org.peltalia.one.search.data.model.SearchItem
import org.peltalia.one.search.data.model.SearchPodcast
import org.peltalia.one.search.data.model.SearchShow
import org.peltalia.one.search.data.model.SearchStationStreams
import org.peltalia.one.search.data.model.SearchStory

/**
 * Page 0 (startIndex 0) starts a new list; later pages are appended to it. A hit that fails to
 * convert is dropped, and a failed request keeps the list as it was.
 */
class SearchRepoImpl(private val engine: SearchEngine) : SearchRepo {
    private val _searchStatus = MutableStateFlow(NetworkState.LOADED)
    override val searchStatus: StateFlow<NetworkState> = _searchStatus

    private val results = mutableListOf<ContentVM>()
    /**
     * Null until the first page arrives; filterNotNull hides it, so collectors get no empty list
     * before any search.
     */
    private val _searchResult = MutableStateFlow<List<ContentVM>?>(null)
    override val searchResult: Flow<List<ContentVM>> = _searchResult.filterNotNull()

    override suspend fun search(query: String, filter: String?, startIndex: Int, pageSize: Int) {
        _searchStatus.value = NetworkState.LOADING
        try {
            val page = engine.search(query, filter, startIndex, pageSize)
            // Cleared only after the page arrived: clearing before the call would wipe the shown
            // list when the request throws.
            if (startIndex == 0) {
                results.clear()
            }
            // Example: a page of 20 hits, one of which fails to convert, grows a 20-item list to
            // 39.
            page.hits.forEach { hit ->
                try {
                    results.add(hit.toContentVM())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // A copy is published: StateFlow skips a value equal to its current one, so
            // re-emitting the same mutated list would be dropped.
            _searchResult.value = results.toList()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            _searchStatus.value = NetworkState.LOADED
        }
    }

    /**
     * The when over the sealed SearchItem is exhaustive, so a new subclass will not compile until
     * it gets a branch here.
     */
    private fun SearchItem.toContentVM(): ContentVM = when (this) {
        is SearchEpisode -> EpisodeVM.newInstance(this)
        is SearchPodcast -> PodcastVM.newInstance(this)
        is SearchShow -> ShowVM.newInstance(this)
        is SearchStory -> StoryVM.newInstance(this)
        is SearchStationStreams -> StationStreamsVM.newInstance(this)
    }
}
