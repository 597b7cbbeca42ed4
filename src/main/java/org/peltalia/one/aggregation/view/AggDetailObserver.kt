/*
 * One observer type serves four LiveData streams, and each constructor fixes how the untyped value
 * is cast and applied. For the detail fragment it stores the episode list and tries to build the
 * adapter. For the aggregation model it maps affiliation meta to a follow button state. For the
 * bottom sheet it toggles the explicit label, and for the rec detail model it posts an audio
 * duration. A value of the wrong type throws ClassCastException at the cast.
 */
package org.peltalia.one.aggregation.view

import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import org.peltalia.base.data.model.AffiliationMeta
import org.peltalia.one.aggregation.viewmodel.AggregationDetailViewModel
import org.peltalia.one.listening.view.RecDetailBottomSheet
import org.peltalia.one.listening.viewmodel.AggEpisodeVM
import org.peltalia.one.listening.viewmodel.ContentVM
import org.peltalia.one.listening.viewmodel.EpisodeVM
import org.peltalia.one.listening.viewmodel.PodcastVM
import org.peltalia.one.listening.viewmodel.RecDetailViewModel
import org.peltalia.one.listening.viewmodel.ShowVM
import org.peltalia.one.listening.viewmodel.StationStreamsVM
import org.peltalia.one.listening.viewmodel.StoryVM

class AggDetailObserver : Observer<Any?> {
  private val fragment: AggDetailFragment?
  private val aggModel: AggregationDetailViewModel?
  private val sheet: RecDetailBottomSheet?
  private val recModel: RecDetailViewModel?

  constructor(fragment: AggDetailFragment) {
    this.fragment = fragment
    this.aggModel = null
    this.sheet = null
    this.recModel = null
  }

  constructor(aggModel: AggregationDetailViewModel) {
    this.fragment = null
    this.aggModel = aggModel
    this.sheet = null
    this.recModel = null
  }

  constructor(sheet: RecDetailBottomSheet) {
    this.fragment = null
    this.aggModel = null
    this.sheet = sheet
    this.recModel = null
  }

  constructor(recModel: RecDetailViewModel) {
    this.fragment = null
    this.aggModel = null
    this.sheet = null
    this.recModel = recModel
  }

  @Suppress("UNCHECKED_CAST")
  override fun onChanged(value: Any?) {
    when {
      fragment != null -> {
        val nestedEpisodes = value as List<AggEpisodeVM>
        Log.d("AggDebug", "observing episodes")
        fragment.episodes = nestedEpisodes
        fragment.maybeUpdateAdapter()
      }

      aggModel != null -> {
        val meta = value as AffiliationMeta?
        aggModel._followBtnState.value =
          if (meta?.following == true) aggModel.followedState else aggModel.unfollowedState
      }

      sheet != null -> {
        val isExplicit = value as Boolean
        // True shows the explicit label, and false sets it to GONE so it takes no layout space.
        sheet.explicit.visibility = if (isExplicit) View.VISIBLE else View.GONE
      }

      recModel != null -> {
        val vm = value as ContentVM?
        if (vm != null) {
          recModel.duration.postValue(
            when (vm) {
              is EpisodeVM -> vm.audioDuration
              is StoryVM -> vm.audioDuration
              is PodcastVM -> vm.nestedEpisode1?.audioDuration
              is ShowVM -> vm.nestedEpisode1?.audioDuration
              is StationStreamsVM -> ""
            }
          )
        }
      }
    }
  }
}
