/*
 * On page load, reads the latest access token from HttpClient's channel and makes sure it has a
 * Bearer prefix. It then wraps the token as an "accessToken" bridge message and publishes it on
 * tokenLiveData for the page.
 */
@file:Suppress("DEPRECATION_ERROR") // ConflatedBroadcastChannel, still present in current coroutines

package org.peltalia.one.reading.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import org.peltalia.base.data.repo.remote.HttpClient
import org.peltalia.jsbridge.BridgeObject
import org.peltalia.jsbridge.BridgePayload
import org.peltalia.jsbridge.PageLoadedRoute
import org.peltalia.jsbridge.wrapBridgeMessage

class WebViewTokenViewModel(application: Application) : AndroidViewModel(application),
  PageLoadedRoute {
  private val _tokenLiveData = MutableLiveData<String?>()
  val tokenLiveData: LiveData<String?> = _tokenLiveData

  override fun handle(payload: BridgePayload.PageLoadedPayload) {
    // Only the current value is read: with no token nothing is sent, and a later token is not
    // pushed until the next page load.
    val accessToken = HttpClient.accessTokenChannel.value
    if (accessToken != null) {
      viewModelScope.launch {
        // For example, "abc" becomes "Bearer abc"; a token that already contains "Bearer "
        // anywhere is left unchanged.
        val fullToken =
          if (accessToken.contains("Bearer ")) accessToken else "Bearer $accessToken"
        val bridgeObject = BridgeObject("accessToken", BridgePayload.AccessToken(fullToken))
        val json = Json.encodeToString(BridgeObject.serializer(), bridgeObject)
        val token = wrapBridgeMessage(json)
        // setValue is allowed here because viewModelScope runs on the main dispatcher.
        _tokenLiveData.setValue(token)
      }
    }
  }
}
