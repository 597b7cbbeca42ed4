/*
 * Implements a LiveData observer whose behaviour depends on the constructor used to build it: one
 * for a search view model and one for a recommendation detail view model. For search, each hit is
 * turned into its matching content view model and appended to the view model's internalList, and
 * then the whole list is posted. A null result posts an empty list. For recommendation detail, the
 * observer posts an explicit-content flag derived from the content's type.
 */
package org.peltalia.one.base.view

import androidx.lifecycle.Observer

import org.peltalia.one.listening.viewmodel.ContentVM
import org.peltalia.one.listening.viewmodel.EpisodeVM
import org.peltalia.one.listening.viewmodel.PodcastVM
import org.peltalia.one.listening.viewmodel.RecDetailViewModel
import org.peltalia.one.listening.viewmodel.ShowVM
import org.peltalia.one.listening.viewmodel.StationStreamsVM
import org.peltalia.one.listening.viewmodel.StoryVM
import org.peltalia.one.search.data.model.SearchEpisode
import org.peltalia.one.search.data.model.SearchPodcast
import org.peltalia.one.search.data.model.SearchResult
import org.peltalia.one.search.data.model.SearchShow
import org.peltalia.one.search.data.model.SearchStationStreams
import org.peltalia.one.search.data.model.SearchStory
import org.peltalia.one.search.viewmodel.SearchViewModel

class ModelObserver : Observer<Any?> {
  private val target: Any
  /**
   * This is set by the constructor and decides, in onChanged, which branch runs and how target is
   * cast.
   */
  private val classId: Int

  override fun onChanged(params: Any?) {
    when (classId) {
      CLASS_ID_SEARCH_VM -> {
        val viewModel = target as SearchViewModel
        val searchResult = params as SearchResult?
        var isResultEmpty: SearchResult? = null
        searchResult?.let {
          // Hits are appended without clearing internalList here. A hit whose conversion throws is
          // logged and skipped, and hit types not matched add nothing.
          searchResult.hits.forEach { searchHit ->
            try {
              when (searchHit) {
                is SearchEpisode -> viewModel.internalList.add(EpisodeVM.newInstance(searchHit))
                is SearchPodcast -> viewModel.internalList.add(PodcastVM.newInstance(searchHit))
                is SearchShow -> viewModel.internalList.add(ShowVM.newInstance(searchHit))
                is SearchStory -> viewModel.internalList.add(StoryVM.newInstance(searchHit))
                is SearchStationStreams -> viewModel.internalList.add(StationStreamsVM.newInstance(searchHit))
              }
            } catch (e: Exception) {
              e.printStackTrace()
            }
          }
          viewModel.resultList.postValue(viewModel.internalList)
          // The value is non-null only when a result arrived, so a null params value falls through
          // to posting an empty list.
          isResultEmpty = searchResult
        }
        if (isResultEmpty == null) {
          viewModel.resultList.postValue(arrayListOf())
        }
      }
      CLASS_ID_REC_DETAIL_BAR -> {
        val viewModel = target as RecDetailViewModel
        (params as ContentVM?)?.let {
          // Podcasts and shows take the flag from their first nested episode and may post null;
          // station streams and stories always post false.
          viewModel.isExplicit.postValue(
            when (it) {
              is EpisodeVM -> it.isExplicit
              is PodcastVM -> it.nestedEpisode1?.isExplicit
              is ShowVM -> it.nestedEpisode1?.isExplicit
              is StationStreamsVM -> false
              is StoryVM -> false
            }
          )
        }
      }
    }
  }

  constructor(viewModel: SearchViewModel) {
    target = viewModel
    classId = CLASS_ID_SEARCH_VM
  }

  constructor(viewModel: RecDetailViewModel) {
    target = viewModel
    classId = CLASS_ID_REC_DETAIL_BAR
  }

  /**
   * The two ids only need to differ, since each one selects a branch in onChanged.
   */
  companion object {
    private const val CLASS_ID_SEARCH_VM = 2
    private const val CLASS_ID_REC_DETAIL_BAR = 1
  }
}
