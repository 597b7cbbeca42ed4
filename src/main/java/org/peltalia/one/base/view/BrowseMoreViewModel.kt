/*
 * Loads one collection module for a browse-more screen on an IO coroutine and exposes it as a flow
 * that is combined with the player state. The url "history" takes its own path: it fetches
 * recommendations and builds a "Recently Heard" podcast list. Any other url is fetched as a module
 * document and converted. Only a Success result is stored in _moduleFlow; otherwise it stays null.
 * Values from _contentFlow are forwarded to groupVmLivedata on the main thread.
 */
package org.peltalia.one.base.view

import android.app.Application

import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine

import org.peltalia.base.data.model.standardDateFormatter
import org.peltalia.base.data.repo.remote.Success
import org.peltalia.home.data.model.ModuleDocument
import org.peltalia.home.data.model.toAppModel
import org.peltalia.listening.data.model.toAppModel
import org.peltalia.listening.data.repo.remote.ListeningService
import org.peltalia.one.base.data.model.NPRItemVM
import org.peltalia.one.base.data.model.defaultButtonState
import org.peltalia.one.base.data.model.defaultRelationButtonState
import org.peltalia.one.explore.viewmodel.ContentGroupVM
import org.peltalia.one.listening.data.repo.ActiveRecRepo
import org.peltalia.one.listening.viewmodel.PodcastVM
import org.peltalia.one.modules.data.model.toEpisodeVM
import org.peltalia.one.modules.data.model.toModuleVM
import org.peltalia.one.modules.module.CollectionModuleVM
import org.peltalia.one.modules.module.PodcastSecondaryVM
import org.peltalia.one.modules.viewmodel.updateStates
import org.peltalia.util.ScreenUtils

class BrowseMoreViewModel(application: Application, url: String) : BaseBrowseViewModel(application) {

  private val _contentFlow = MutableStateFlow<ContentGroupVM?>(null)
  private val _moduleFlow = MutableStateFlow<CollectionModuleVM<NPRItemVM>?>(null)

  /**
   * Each emission of either the module or _playerState re-runs updateStates with the player's uid,
   * so item play states follow playback; a null module yields null.
   */
  override val moduleVmFlow = _moduleFlow.combine(_playerState) { vm, uid ->
    vm?.updateStates(uid, null) as CollectionModuleVM<NPRItemVM>?
  }

  init {
    viewModelScope.launch(Dispatchers.IO) {
      // The literal "history" is not fetched as a module URL but appended as a path segment to the
      // recommendations endpoint.
      if (url != "history") {
        val result =
          ListeningService.ModuleWithUrl2(url, ModuleDocument.serializer()).authenticatedResult()
        if (result is Success) {
          val activeRec = ActiveRecRepo.getInstance(application).activeRecFlow.value
          val module = result.data.toAppModel("")
          _moduleFlow.value = module.toModuleVM(
            defaultButtonState(),
            shortDf,
            fullDf,
            handlePlaybackClick,
            viewModelScope,
            ScreenUtils.isWide(application),
            isTitled = false,
            buttonState = defaultRelationButtonState()
          ) as CollectionModuleVM<NPRItemVM>
        }
      } else {
        // For example, this requests ListeningService.url followed by "/history".
        val result = ListeningService.recommendationsWithUrl(ListeningService.url + "/" + url)
        if (result is Success) {
          val dateFormat = standardDateFormatter()
          _moduleFlow.value = PodcastSecondaryVM(
            "Recently Heard",
            "Recently Heard",
            subTitle = null,
            rating = null,
            ratingUrl = null,
            moreLink = null,
            moreClick = null,
            pendRating = null,
            items = result.data.items.map {
              it.toAppModel(
                dateFormat
              )
            }.map {
              // Newscast items show their formatted date where other items show their program
              // name; a newscast with no date gets a null program.
              val program = if (it.isNewscast()) {
                it.date?.let { date -> PodcastVM.formatDisplayDate(date) }
              } else it.program
              it.toEpisodeVM(
                showLogo = false,
                program,
                shortDf,
                fullDf,
                handlePlaybackClick
              )
            }
          ) as CollectionModuleVM<NPRItemVM>
        }
      }
    }

    // The LiveData source is collected in viewModelScope's context, and each value is assigned on
    // Dispatchers.Main because LiveData.value must be set on the main thread.
    groupVmLivedata.addSource(_contentFlow.asLiveData(viewModelScope.coroutineContext)) {
      viewModelScope.launch(Dispatchers.Main) {
        groupVmLivedata.value = it
      }
    }
  }
}
