/*
 * Turns an incoming deep link into two actions: it posts an Intent for HomeActivity with the
 * player sheet expanded through intentData, and it starts PlayerService with either a
 * recommendation request or a fetched live-stream recommendation. processAppInviteReferral takes
 * the query of a link's URI and hands it to processDeepLink. processDeepLink picks one of three
 * argument keys in a fixed order, and posts null when none of them is present, so an observer can
 * tell there is nothing to open.
 */
package org.peltalia.one.deeplink.viewmodel

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import androidx.core.os.bundleOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.peltalia.R
import org.peltalia.one.OneApp
import org.peltalia.one.home.view.HomeActivity
import org.peltalia.one.player.PlayerService
import org.peltalia.one.station.detail.repo.StationProfileRepo
import org.peltalia.util.trackPlayerDebug

class DeepLinkViewModel(application: Application) : AndroidViewModel(application) {
  /**
   * Starts as the loading message, and nothing in this class changes it afterwards.
   */
  val topText: LiveData<String> =
    MutableLiveData<String>().also { it.value = application.getString(R.string.deeplink_loading) }

  val tosText: LiveData<Spanned> =
    MutableLiveData<Spanned>().also { it.value = Html.fromHtml(application.getString(R.string.authenticator_terms)) }

  /**
   * Written only with postValue, so the Default-dispatcher coroutine can also set it; observers
   * receive the value later on the main thread. Every branch that opens home posts the home Intent
   * before it starts the service.
   */
  private val _intentData = MutableLiveData<Intent>()
  val intentData: MutableLiveData<Intent> = _intentData

  fun processAppInviteReferral(intent: Intent) {
    val data: Uri? = intent.data
    // Uses the raw, still-encoded query, e.g. "abc=1&x=2" for a link ending in ?abc=1&x=2. A
    // missing URI or an empty query posts null instead.
    val dataPart1: String? = data?.encodedQuery
    if (!dataPart1.isNullOrEmpty()) {
      processDeepLink(bundleOf("KeyDeepLinkParams" to dataPart1))
    } else {
      _intentData.postValue(null)
    }
  }

  fun processDeepLink(arguments: Bundle) {
    // The keys are checked in this order, so a bundle holding both KeyDeepLinkParams and
    // streamStationId follows only the first branch.
    if (arguments.containsKey("KeyDeepLinkParams")) {
      val params: String = arguments.getString("KeyDeepLinkParams")
        ?: return
      val homeIntent = Intent(getApplication<Application>(), HomeActivity::class.java)
        .apply { putExtra("KEY_PLAYER_SHEET_STATE", BottomSheetBehavior.STATE_EXPANDED) }
      _intentData.postValue(homeIntent)
      val deepLinkParams = params.processParams()
      with(Intent(getApplication<Application>(), PlayerService::class.java)) {
        action = "org.peltalia.one.player.GET_RECOMMENDATION"
        putExtra("org.peltalia.one.player.KEY_GET_RECOMMENDATION_PARAMS", deepLinkParams)
        trackPlayerDebug("DeepLinkViewModel startService parseDeepLinkUri1")
        getApplication<OneApp>().startService(this)
      }
    } else if (arguments.containsKey("streamStationId")) {
      val stationId: String = arguments.getString("streamStationId")
        ?: return
      // The live-stream lookup runs off the main thread. When it returns null, nothing is posted,
      // so observers get no value at all, unlike the explicit null posted for unknown arguments.
      viewModelScope.launch(Dispatchers.Default) {
        val rec = StationProfileRepo.instance.fetchStationLiveStream(stationId)
        // do nothing when no live stream was found
        if (rec != null) {
          val homeIntent = Intent(getApplication<Application>(), HomeActivity::class.java)
            .apply { putExtra("KEY_PLAYER_SHEET_STATE", BottomSheetBehavior.STATE_EXPANDED) }
          _intentData.postValue(homeIntent)
          with(Intent(getApplication<Application>(), PlayerService::class.java)) {
            action = "org.peltalia.one.player.ACTIVATE_RECOMMENDATION"
            putExtra("org.peltalia.one.player.KEY_RECOMMENDATION", rec)
            trackPlayerDebug("DeepLinkViewModel startService parseDeepLinkUri2")
            getApplication<OneApp>().startService(this)
          }
        }
      }
    } else if (arguments.containsKey("android-support-nav:controller:deepLinkIntent")) {
      val openingIntent = arguments.get("android-support-nav:controller:deepLinkIntent") as Intent

      val homeIntent = Intent(getApplication<Application>(), HomeActivity::class.java)
        .apply { putExtra("KEY_PLAYER_SHEET_STATE", BottomSheetBehavior.STATE_EXPANDED) }
      _intentData.postValue(homeIntent)

      // A missing URI, missing query or empty query gives null here; home still opens, but
      // PlayerService is not started.
      val deepLinkParams = openingIntent.data?.encodedQuery?.takeIf { it.isNotEmpty() }?.processParams()
      if (deepLinkParams != null) {
        with(Intent(getApplication<Application>(), PlayerService::class.java)) {
          action = "org.peltalia.one.player.GET_RECOMMENDATION"
          putExtra("org.peltalia.one.player.KEY_GET_RECOMMENDATION_PARAMS", deepLinkParams)
          trackPlayerDebug("DeepLinkViewModel startService parseDeepLinkUri1")
          getApplication<OneApp>().startService(this)
        }
      }
    } else {
      _intentData.postValue(null)
    }
  }

  /**
   * Reads the first character, so the receiver must not be empty; both callers that pass an
   * encodedQuery filter out empty strings first. For example, "abc=1" is returned unchanged, while
   * "123" becomes "sharedMediaId=123".
   */
  fun String.processParams() =
    // params that don't start with a letter are passed on as a shared media id
    if (!this[0].isLetter()) "sharedMediaId=$this"
    else this
}
