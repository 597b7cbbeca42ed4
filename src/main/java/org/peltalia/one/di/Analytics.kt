/*
 * Defines the analytics calls the app makes: user and screen tracking, user properties, named
 * events with an optional Bundle, and sponsorship events. It also takes playback-location, network
 * and cast state, which an implementation can attach to later events. In AnalyticsInstance,
 * initialize must run before any other call.
 */
package org.peltalia.one.di

import android.app.Activity
import android.content.Context
import android.os.Bundle
import org.peltalia.identity.data.models.UserEntity
import org.peltalia.identity.data.models.UserOrgEntity
import org.peltalia.listening.data.model.Rec

interface Analytics {

  @Suppress("EnumEntryName")
  enum class PlaybackLocation {
    Headphones, BluetoothA2DP, BuiltInSpeaker, ChromeCast
  }

  /**
   * AnalyticsInstance sends these names as they stand, e.g. "wifi", as the network_connection
   * event value.
   */
  enum class NetworkType {
    mobile, wifi, none
  }

  fun defaultEventParameters(bundle: Bundle?)

  fun playbackLocation(playbackLocation: PlaybackLocation)

  fun networkType(networkType: NetworkType)

  fun hasCastAvailable(castAvailable: Boolean)

  fun setUserProperty(property: String, value: String?)

  fun setUserProperty(property: String, value: Boolean)

  fun screen(activity: Activity, name: String?, className: String?)

  fun setUser(user: UserEntity?)

  fun setPrimaryOrg(org: UserOrgEntity?)

  fun event(name: String, bundle: Bundle?, ignore: Boolean = false)

  fun sponsorshipEvent(rec: Rec)

  fun initialize(ctx: Context)

}
