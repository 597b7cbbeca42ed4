/*
 * Runs an onboarding screen that waits for two things: an access token from HttpClient's channel
 * and an active Rec from ActiveRecRepo. Connectivity is tracked by a network callback registered
 * in init and removed in onCleared. isReady merges the token subscription and the activeRec
 * LiveData through ready(), which also posts a step message to status and starts activation when
 * only the Rec is missing. retry restarts whichever of the two steps is still pending.
 */
@file:Suppress("DEPRECATION_ERROR") // ConflatedBroadcastChannel, still present in current coroutines

package org.peltalia.one.onboard.viewmodel

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.peltalia.rad.appGraph

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch

import org.peltalia.base.data.repo.remote.HttpClient
import org.peltalia.listening.data.model.Rec
import org.peltalia.one.OneAppBase
import org.peltalia.one.listening.data.repo.ActiveRecRepo
import org.peltalia.util.data.monitoringRequest

class OnboardViewModel(application: Application) : AndroidViewModel(application) {
  private val _isConnected = MutableLiveData<Boolean>()

  val isConnected: LiveData<Boolean>
    get() = _isConnected

  val isReady = MediatorLiveData<Boolean>()

  private val _status = MutableLiveData<String>()

  val status: LiveData<String>
    get() = _status

  val errorCount: LiveData<Int>

  /**
   * Each callback launches in viewModelScope, which runs on the main dispatcher, before it sets
   * the LiveData value.
   */
  private val netCallback = object : ConnectivityManager.NetworkCallback() {
    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
      super.onCapabilitiesChanged(network, networkCapabilities)
      viewModelScope.launch {
        // Connected here means the network advertises internet capability; validation is not
        // checked.
        _isConnected.value =
          networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
      }
    }

    override fun onLost(network: Network) {
      super.onLost(network)
      // Another network may still carry the connection, so the active one is read again.
      viewModelScope.launch {
        _isConnected.value = (getApplication<Application>().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
            .activeNetworkInfo?.isConnected ?: false
      }
    }
  }

  init {
    val activeRecRepo = ActiveRecRepo.getInstance(application)
    errorCount = activeRecRepo.errorCount

    (application.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)
      ?.registerNetworkCallback(monitoringRequest(), netCallback)

    // Seeds a value before any callback has fired.
    _isConnected.value = (application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        .activeNetworkInfo?.isConnected ?: false

    // The starting message reads "Initializing: 0 / 2"; the 2 is appended as a number.
    var topicStatusMessage = "Initializing: 0 / "
    _status.value = topicStatusMessage + 2
    val rec = activeRecRepo
    viewModelScope.launch(Dispatchers.IO) {
      // Every token emitted is checked with a null Rec, so this path never makes isReady true. It
      // only updates status and, once a token exists, requests activation.
      HttpClient.accessTokenChannel.openSubscription().consumeEach { value ->
        isReady.postValue(ready(value, null))
      }
    }

    // The current token is combined with each new activeRec, so this is the only source that can
    // set isReady to true.
    isReady.addSource(rec.activeRec) { rec ->
      isReady.setValue(ready(HttpClient.accessTokenChannel.valueOrNull, rec))
    }
  }

  override fun onCleared() {
    (getApplication<OneAppBase>().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.unregisterNetworkCallback(netCallback)
  }

  /**
   * Uses postValue because it is called from both the IO coroutine and the main-thread observer. A
   * null token gives the step-1 message. A token without a Rec gives the step-2 message plus an
   * activation request. With both present, status is left unchanged and the result is true.
   */
  fun ready(accessToken: String?, rec: Rec?): Boolean {
    if (accessToken == null) {
      _status.postValue("Finding your local NPR station...\n1 / 2")
    } else if (rec == null) {
      _status.postValue("Getting the latest news & stories...\n2 / 2")
      val rec = ActiveRecRepo.getInstance(getApplication<Application>())
      // Runs again on every pass through this branch, such as each token emission while no Rec
      // exists.
      rec.activateFromParams(null, false)

    }
    return accessToken != null && rec != null
  }

  /**
   * Mirrors the branches of ready: without a token it fetches one, otherwise it requests
   * activation of a Rec again.
   */
  fun retry() {
    if (HttpClient.accessTokenChannel.valueOrNull == null) {
      // Still no token: fetch the first one again.
      appGraph().identityAuthGraph.newAuthRepo.fetchTempToken()
    } else {
      val rec = ActiveRecRepo.getInstance(getApplication<Application>())
      rec.activateFromParams(null, false)
    }
  }
}
